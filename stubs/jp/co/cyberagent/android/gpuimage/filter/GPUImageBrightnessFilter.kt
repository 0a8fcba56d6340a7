// Stand-in for GPUImage's GPUImageBrightnessFilter: adds brightness (-1..1) to each channel; 0 = unchanged.
package jp.co.cyberagent.android.gpuimage.filter

class GPUImageBrightnessFilter(private val brightness: Float = 0f) : GPUImageFilter() {
    override fun apply(rgb: FloatArray, w: Int, h: Int) {
        for (i in rgb.indices) rgb[i] = (rgb[i] + brightness).coerceIn(0f, 1f)
    }
}
