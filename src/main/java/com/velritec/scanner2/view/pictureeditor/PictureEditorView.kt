/*
 * Draws the page scaled to fit and centred, moved by a pan offset, with strokes and stickers on
 * top in page-pixel coordinates. Touches are mapped back through the same fit() result, so
 * drawing, hit-testing and moving all work in page pixels at any view size. A new stroke empties
 * the redo stack. Stickers are drawn in the order they were added, so later ones lie on top.
 * saveBitmap needs a page to have been loaded first.
 */
package com.velritec.scanner2.view.pictureeditor

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.hypot

/**
 * Shows a page to edit. GRAFFITI: a finger draws strokes in the pen colour, undo/redo per stroke, the pen
 * 4 / parentScale page pixels wide. STICKER: a finger moves the sticker it touches (else the page), two
 * fingers scale the last sticker. saveBitmap flattens strokes and stickers at the page's resolution.
 */
class PictureEditorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    enum class Mode { GRAFFITI, STICKER }

    private class Stroke(val path: Path, val paint: Paint)

    private var page: Bitmap? = null
    private var mode = Mode.GRAFFITI
    private var parentScale = 1f
    private var color = Color.BLACK
    private val strokes = mutableListOf<Stroke>()
    private val redo = mutableListOf<Stroke>()
    private val stickers = mutableListOf<StickerAttrs>()
    private var panX = 0f
    private var panY = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var lastDist = 0f
    private var moving: StickerAttrs? = null

    fun setBitmapPathOrUri(path: String?, uri: Uri?) {
        val bmp = if (path != null) BitmapFactory.decodeFile(path)
        else uri?.let { u -> context.contentResolver.openInputStream(u)?.use { BitmapFactory.decodeStream(it) } }
        // A failed decode, or a null path and null uri, leaves page null, and drawing and touch
        // handling then do nothing. Strokes are cleared, but stickers are kept.
        page = bmp?.copy(Bitmap.Config.ARGB_8888, false)
        strokes.clear()
        redo.clear()
        invalidate()
    }

    fun setParentScale(scale: Float) {
        parentScale = scale
    }

    fun setMode(mode: Mode) {
        this.mode = mode
    }

    fun setGraffitiColor(color: Int) {
        this.color = color
    }

    fun graffitiUndo() {
        if (strokes.isNotEmpty()) redo.add(strokes.removeAt(strokes.size - 1))
        invalidate()
    }

    fun graffitiRedo() {
        if (redo.isNotEmpty()) strokes.add(redo.removeAt(redo.size - 1))
        invalidate()
    }

    fun setSticker(attrs: StickerAttrs) {
        val p = page
        // Only an unplaced sticker (x is NaN) is centred on the page and scaled to a third of the
        // page width: on a 900-pixel-wide page, a 100-pixel sticker gets x 450 and scale 3. With
        // no page loaded, it is added unplaced.
        if (attrs.x.isNaN() && p != null) {
            attrs.x = p.width / 2f
            attrs.y = p.height / 2f
            attrs.scale = p.width / 3f / attrs.bitmap.width
        }
        stickers.add(attrs)
        invalidate()
    }

    fun saveBitmap(): Bitmap {
        val p = page!!
        // Draws onto a mutable copy, so the page shown on screen keeps no edits burned in.
        val out = p.copy(Bitmap.Config.ARGB_8888, true)
        drawEdits(Canvas(out))
        return out
    }

    private fun drawEdits(c: Canvas) {
        strokes.forEach { c.drawPath(it.path, it.paint) }
        stickers.forEach { c.drawBitmap(it.bitmap, stickerMatrix(it), null) }
    }

    private fun stickerMatrix(s: StickerAttrs) = Matrix().apply {
        postScale(s.scale, s.scale)
        // The sticker is scaled about the origin first, then shifted so its scaled centre lands on
        // (x, y).
        postTranslate(s.x - s.bitmap.width * s.scale / 2, s.y - s.bitmap.height * s.scale / 2)
    }

    /** page-to-view scale and offsets */
    private fun fit(): FloatArray {
        val p = page ?: return floatArrayOf(1f, 0f, 0f)
        // The smaller ratio makes the whole page fit: a 1000x2000 page in a 500x500 view gets
        // scale 0.25 and an x offset of (500-250)/2 = 125, plus panX. Before layout, a zero size
        // gives scale 1.
        val s = if (width == 0 || height == 0) 1f else minOf(width.toFloat() / p.width, height.toFloat() / p.height)
        return floatArrayOf(s, (width - p.width * s) / 2 + panX, (height - p.height * s) / 2 + panY)
    }

    override fun onDraw(canvas: Canvas) {
        val p = page ?: return
        val f = fit()
        canvas.save()
        canvas.translate(f[1], f[2])
        canvas.scale(f[0], f[0])
        canvas.drawBitmap(p, 0f, 0f, null)
        drawEdits(canvas)
        canvas.restore()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        if (page == null) return false
        val f = fit()
        // Inverts the fit transform, so px and py are in page pixels.
        val px = (e.x - f[1]) / f[0]
        val py = (e.y - f[2]) / f[0]
        if (mode == Mode.GRAFFITI) {
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                        style = Paint.Style.STROKE
                        strokeCap = Paint.Cap.ROUND
                        strokeJoin = Paint.Join.ROUND
                        color = this@PictureEditorView.color
                        // The width is 4 divided by parentScale, with a floor of 1: parentScale 2
                        // gives 2, and parentScale 8 gives 0.5, which is raised to 1.
                        strokeWidth = maxOf(1f, 4f / parentScale)
                    }
                    // The tiny first segment makes a tap without movement still leave a round dot.
                    strokes.add(Stroke(Path().apply { moveTo(px, py); lineTo(px + 0.1f, py) }, paint))
                    redo.clear()
                }
                MotionEvent.ACTION_MOVE -> strokes.lastOrNull()?.path?.lineTo(px, py)
            }
        } else {
            when (e.actionMasked) {
                // Takes the topmost sticker whose scaled box holds the point. null means a
                // one-finger drag pans the page instead.
                MotionEvent.ACTION_DOWN -> moving = stickers.lastOrNull { s ->
                    Math.abs(px - s.x) <= s.bitmap.width * s.scale / 2 && Math.abs(py - s.y) <= s.bitmap.height * s.scale / 2
                }
                MotionEvent.ACTION_POINTER_DOWN -> lastDist = dist(e)
                MotionEvent.ACTION_MOVE -> if (e.pointerCount > 1) {
                    val d = dist(e)
                    // Scales the last added sticker, not the touched one, by the change in finger
                    // distance. A lastDist of 0 skips the step, which avoids dividing by zero.
                    stickers.lastOrNull()?.let { if (lastDist > 0) it.scale *= d / lastDist }
                    lastDist = d
                } else {
                    val m = moving
                    if (m != null) {
                        // Screen deltas are divided by the fit scale to move the sticker in page
                        // pixels. The pan uses raw deltas because it is kept in view pixels.
                        m.x += (e.x - lastX) / f[0]
                        m.y += (e.y - lastY) / f[0]
                    } else {
                        panX += e.x - lastX
                        panY += e.y - lastY
                    }
                }
            }
        }
        // Updated after every event, including ACTION_DOWN, so the first move is measured from the
        // touch-down point.
        lastX = e.x
        lastY = e.y
        invalidate()
        return true
    }

    private fun dist(e: MotionEvent) = hypot(e.getX(0) - e.getX(1), e.getY(0) - e.getY(1))
}
