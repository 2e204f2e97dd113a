// Stand-in for the GPUImage library's GPU renderer (no OpenGL here): filters are colour matrices applied on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageFilter {
    /** Android's 4x5 matrix on 0..255 channels; identity here. */
    final ColorMatrix colorMatrix = new ColorMatrix();

    /** Sets the matrix from rows r, g, b: each a scale and an offset added to all three channels. */
    void setRgb(float scale, float offset) {
        colorMatrix.set(new float[]{scale, 0, 0, 0, offset, 0, scale, 0, 0, offset, 0, 0, scale, 0, offset, 0, 0, 0, 1, 0});
    }
}
