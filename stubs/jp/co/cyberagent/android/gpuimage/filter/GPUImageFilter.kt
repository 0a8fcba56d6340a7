// Stand-in for GPUImage's filter base class: the shader's arithmetic on r,g,b values in 0..1
// (rgb = 3 floats per pixel, rows of w pixels). The base filter leaves the image as it is.
package jp.co.cyberagent.android.gpuimage.filter

open class GPUImageFilter {
    open fun apply(rgb: FloatArray, w: Int, h: Int) {}

    internal fun luminance(rgb: FloatArray, i: Int): Float =
        rgb[3 * i] * 0.2125f + rgb[3 * i + 1] * 0.7154f + rgb[3 * i + 2] * 0.0721f
}
