// Stand-in for the GPUImage library's GPU renderer (no OpenGL here): filters are colour matrices applied on the CPU.
package jp.co.cyberagent.android.gpuimage;

/** Adds brightness (-1..1) to each channel on 0..1 values. */
public class GPUImageBrightnessFilter extends GPUImageFilter {
    public GPUImageBrightnessFilter(float brightness) {
        setRgb(1, brightness * 255);
    }
}
