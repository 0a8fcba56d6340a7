// Stand-in for GPUImage's GPUImageContrastFilter: (c - 0.5) * contrast + 0.5 (0..4); 1.0 = unchanged.
package jp.co.cyberagent.android.gpuimage.filter

/**
 * The level is fixed at construction; unlike GPUImage, there is no setContrast.
 */
class GPUImageContrastFilter(private val contrast: Float = 1.2f) : GPUImageFilter() {
    override fun apply(rgb: FloatArray, w: Int, h: Int) {
        for (i in rgb.indices) rgb[i] = ((rgb[i] - 0.5f) * contrast + 0.5f).coerceIn(0f, 1f)
    }
}
