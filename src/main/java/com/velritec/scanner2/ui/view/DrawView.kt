/*
 * Collects touch strokes into one Path and tracks their bounding box. onTouchEvent starts a
 * subpath on each down and extends it on each move, growing bounds as it goes, and onDraw paints
 * the whole path. isTouched flips on the first down, when the listener hears true. clear resets
 * the path, bounds and flag and reports false. resizeBitmap uses the path and bounds to render
 * only the drawn area.
 */
package com.velritec.scanner2.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/** The signature pad: a finger draws strokes; the listener hears whether something is drawn. */
class DrawView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /**
     * Round caps and joins turn a single tap into a dot and smooth the corners of a stroke.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        color = Color.BLACK
        strokeWidth = 6f
    }
    private val path = Path()
    private val bounds = RectF()
    private var listener: ((Boolean?) -> Unit)? = null

    var isTouched: Boolean = false
        private set

    fun setPaintColor(color: Int) {
        paint.color = color
        // A single paint serves the whole path, so a new color recolors all strokes, old ones
        // included.
        invalidate()
    }

    fun setPaintWidth(width: Int) {
        paint.strokeWidth = width.toFloat()
        invalidate()
    }

    fun setListener(l: (Boolean?) -> Unit) {
        listener = l
    }

    fun clear() {
        path.reset()
        bounds.setEmpty()
        isTouched = false
        invalidate()
        listener?.invoke(false)
    }

    /** The drawing cropped to its strokes, on a transparent background; null when nothing is drawn. */
    val resizeBitmap: Bitmap?
        get() {
            if (!isTouched) return null
            val pad = paint.strokeWidth
            // A pad of one stroke width on each side keeps the stroke's outer edge in the image;
            // bounds of 200×50 with a stroke of 6 give 212×62.
            val w = (bounds.width() + 2 * pad).toInt().coerceAtLeast(1)
            val h = (bounds.height() + 2 * pad).toInt().coerceAtLeast(1)
            val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            val c = Canvas(bmp)
            // The translation moves the top-left corner of bounds to (pad, pad) in the bitmap.
            c.translate(pad - bounds.left, pad - bounds.top)
            c.drawPath(path, paint)
            return bmp
        }

    override fun onDraw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                path.moveTo(e.x, e.y)
                // The tiny segment makes a tap without movement draw a round dot.
                path.lineTo(e.x + 0.1f, e.y)
                // An empty RectF is set directly, because union on it would stretch the box to
                // include 0,0.
                if (bounds.isEmpty) bounds.set(e.x, e.y, e.x + 0.1f, e.y + 0.1f) else bounds.union(e.x, e.y)
                if (!isTouched) {
                    isTouched = true
                    listener?.invoke(true)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                path.lineTo(e.x, e.y)
                // bounds follow the touch points only, not the stroke width; resizeBitmap adds
                // that padding.
                bounds.union(e.x, e.y)
            }
        }
        invalidate()
        // Returning true claims the gesture, so move events keep arriving.
        return true
    }
}
