// Stand-in for the GPUImage library's GPU renderer (no OpenGL here): filters are colour matrices applied on the CPU.
package jp.co.cyberagent.android.gpuimage;

/** Stretches each channel around its middle: (c - 0.5) * contrast + 0.5 on 0..1 values. */
public class GPUImageContrastFilter extends GPUImageFilter {
    public GPUImageContrastFilter(float contrast) {
        setRgb(contrast, 127.5f * (1 - contrast));
    }
}
