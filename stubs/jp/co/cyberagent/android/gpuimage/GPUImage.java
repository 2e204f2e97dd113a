// Stand-in for the GPUImage library's GPU renderer (no OpenGL here): filters are colour matrices applied on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImage {
    Bitmap image;
    GPUImageFilter filter = new GPUImageFilter();

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /** A new bitmap: every pixel of the image put through the filter's colour matrix. */
    public Bitmap getBitmapWithFilterApplied() {
        int w = image.getWidth(), h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        float[] m = filter.colorMatrix.getArray();
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            float r = c >> 16 & 255, g = c >> 8 & 255, b = c & 255, a = c >>> 24;
            int out = 0;
            // rows r, g, b, a of the matrix give the channels at shifts 16, 8, 0, 24
            for (int row = 0; row < 4; row++) {
                int k = row * 5;
                int x = Math.round(m[k] * r + m[k + 1] * g + m[k + 2] * b + m[k + 3] * a + m[k + 4]);
                out |= Math.max(0, Math.min(255, x)) << (row == 3 ? 24 : 16 - 8 * row);
            }
            pixels[i] = out;
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
