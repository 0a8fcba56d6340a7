// Stand-in for GPUImage's GPUImageGrayscaleFilter: luminance (0.2125, 0.7154, 0.0721) in every channel.
package jp.co.cyberagent.android.gpuimage.filter

class GPUImageGrayscaleFilter : GPUImageFilter() {
    override fun apply(rgb: FloatArray, w: Int, h: Int) {
        for (i in 0 until w * h) {
            val l = luminance(rgb, i)
            rgb[3 * i] = l; rgb[3 * i + 1] = l; rgb[3 * i + 2] = l
        }
    }
}
