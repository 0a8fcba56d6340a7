// Stand-in for GPUImage's GPUImageFilterGroup: applies its filters in order.
package jp.co.cyberagent.android.gpuimage.filter

class GPUImageFilterGroup : GPUImageFilter() {
    val filters = mutableListOf<GPUImageFilter>()

    fun addFilter(filter: GPUImageFilter) {
        filters.add(filter)
    }

    override fun apply(rgb: FloatArray, w: Int, h: Int) = filters.forEach { it.apply(rgb, w, h) }
}
