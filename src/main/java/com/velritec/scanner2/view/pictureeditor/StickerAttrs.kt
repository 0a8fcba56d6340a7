package com.velritec.scanner2.view.pictureeditor

import android.graphics.Bitmap
import android.graphics.Color

/** A sticker on the page: its image, centre (page pixels, NaN = not yet placed) and scale. */
class StickerAttrs(bitmap: Bitmap) {
    var bitmap: Bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true)
    var x = Float.NaN
    var y = Float.NaN
    var scale = 1f

    /** Recolours the strokes to (r, g, b) in place, keeping alpha and the transparent background. */
    fun dealBackground(r: Int, g: Int, b: Int) {
        val w = bitmap.width
        val h = bitmap.height
        val px = IntArray(w * h)
        bitmap.getPixels(px, 0, w, 0, 0, w, h)
        for (i in px.indices) {
            val a = Color.alpha(px[i])
            if (a != 0) px[i] = Color.argb(a, r, g, b)
        }
        bitmap.setPixels(px, 0, w, 0, 0, w, h)
    }
}
