// Stand-in for GPUImage's GPUImageSaturationFilter: mix(luminance, colour, saturation); 1.0 = unchanged.
package jp.co.cyberagent.android.gpuimage.filter

class GPUImageSaturationFilter(private val saturation: Float = 1f) : GPUImageFilter() {
    override fun apply(rgb: FloatArray, w: Int, h: Int) {
        for (i in 0 until w * h) {
            val l = luminance(rgb, i)
            // Unlike GPUImage, whose 8-bit output clamps, nothing here is clamped, so saturation
            // above 1 can pass values outside 0..1 on.
            for (k in 0..2) rgb[3 * i + k] = l + (rgb[3 * i + k] - l) * saturation
        }
    }
}
