// Stand-in for the GPUImage library's GPU renderer (no OpenGL here): filters are colour matrices applied on the CPU.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorInvertFilter extends GPUImageFilter {
    public GPUImageColorInvertFilter() {
        setRgb(-1, 255);
    }
}
