// Stand-in for the GPUImage library's GPU renderer (no OpenGL here): filters are colour matrices applied on the CPU.
package jp.co.cyberagent.android.gpuimage;

/** saturation 0 is grey, 1 unchanged, above 1 more vivid. */
public class GPUImageSaturationFilter extends GPUImageFilter {
    public GPUImageSaturationFilter(float saturation) {
        colorMatrix.setSaturation(saturation);
    }
}
