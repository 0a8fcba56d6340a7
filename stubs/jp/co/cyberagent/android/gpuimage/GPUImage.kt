// Stand-in for GPUImage 2.1.0's jp.co.cyberagent.android.gpuimage.GPUImage (jp.co.cyberagent.android:gpuimage).
// The real one filters with OpenGL ES, which Robolectric lacks; this one applies the same filters to the
// pixels in software (see GPUImageFilter).
package jp.co.cyberagent.android.gpuimage

import android.content.Context
import android.graphics.Bitmap
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter

/**
 * The context goes unused here, whereas the library's constructor checks it for OpenGL ES 2.0
 * support and throws IllegalStateException without it.
 */
class GPUImage(context: Context) {
    private var image: Bitmap? = null
    private var filter: GPUImageFilter = GPUImageFilter()

    fun setImage(bitmap: Bitmap) {
        image = bitmap
    }

    fun setFilter(filter: GPUImageFilter) {
        this.filter = filter
    }

    fun getBitmapWithFilterApplied(): Bitmap = getBitmapWithFilterApplied(image!!)

    fun getBitmapWithFilterApplied(bitmap: Bitmap): Bitmap {
        val w = bitmap.width
        val h = bitmap.height
        val px = IntArray(w * h)
        bitmap.getPixels(px, 0, w, 0, 0, w, h)
        val rgb = FloatArray(px.size * 3)
        for (i in px.indices) {
            rgb[3 * i] = (px[i] shr 16 and 0xFF) / 255f
            rgb[3 * i + 1] = (px[i] shr 8 and 0xFF) / 255f
            rgb[3 * i + 2] = (px[i] and 0xFF) / 255f
        }
        filter.apply(rgb, w, h)
        for (i in px.indices) {
            px[i] = (px[i] and 0xFF000000.toInt()) or (c(rgb[3 * i]) shl 16) or (c(rgb[3 * i + 1]) shl 8) or c(rgb[3 * i + 2])
        }
        val out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        out.setPixels(px, 0, w, 0, 0, w, h)
        return out
    }

    private fun c(v: Float): Int = Math.round(v.coerceIn(0f, 1f) * 255f)
}
