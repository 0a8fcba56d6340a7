// Stand-in for SmartCropper 2.x's me.pqpo.smartcropperlib.view.CropImageView: shows the image fitted in the
// centre with four draggable corner points; crop() cuts out the quadrilateral and straightens it (a
// perspective transform, sampled bilinearly); where the library returns null (no image, or points that
// do not form a convex quadrilateral) this stand-in throws IllegalStateException, which a caller storing
// the result sees alike. setImageToCrop scans for the corners as the library does (auto scan on).
package me.pqpo.smartcropperlib.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import me.pqpo.smartcropperlib.SmartCropper
import kotlin.math.floor
import kotlin.math.hypot
import kotlin.math.roundToInt

class CropImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    private var bitmap: Bitmap? = null
    private var points: Array<Point>? = null
    private var dragging = -1
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF0079FF"); strokeWidth = 4f }

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    fun setImageToCrop(bmp: Bitmap) {
        bitmap = bmp
        setImageBitmap(bmp)
        points = SmartCropper.scan(bmp)
        invalidate()
    }

    fun setCropPoints(cropPoints: Array<Point>) {
        points = cropPoints.map { Point(it) }.toTypedArray()
        invalidate()
    }

    fun getCropPoints(): Array<Point>? = points

    fun setFullImgCrop() {
        val b = bitmap ?: return
        points = SmartCropper.full(b.width, b.height)
        invalidate()
    }

    fun crop(): Bitmap {
        val b = checkNotNull(bitmap) { "no image" }
        val p = checkNotNull(points) { "no points" }
        check(convex(p)) { "points do not form a convex quadrilateral" }
        val ow = maxOf(dist(p[0], p[1]), dist(p[3], p[2])).roundToInt().coerceAtLeast(2)
        val oh = maxOf(dist(p[0], p[3]), dist(p[1], p[2])).roundToInt().coerceAtLeast(2)
        val hm = homography(ow - 1.0, oh - 1.0, p)
        val w = b.width
        val h = b.height
        val src = IntArray(w * h)
        b.getPixels(src, 0, w, 0, 0, w, h)
        val out = IntArray(ow * oh)
        for (v in 0 until oh) for (u in 0 until ow) {
            val d = hm[6] * u + hm[7] * v + 1
            val x = ((hm[0] * u + hm[1] * v + hm[2]) / d).coerceIn(0.0, w - 1.0)
            val y = ((hm[3] * u + hm[4] * v + hm[5]) / d).coerceIn(0.0, h - 1.0)
            out[v * ow + u] = sample(src, w, h, x, y)
        }
        return Bitmap.createBitmap(out, ow, oh, Bitmap.Config.ARGB_8888)
    }

    /**
     * By default the library's view also darkens the area outside the quadrilateral and shows
     * guide lines and a magnifier while dragging; this one draws only the four edges and a circle
     * on each corner.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val p = points ?: return
        val v = p.map { toView(it) }
        for (i in 0..3) {
            val a = v[i]
            val b = v[(i + 1) % 4]
            canvas.drawLine(a[0], a[1], b[0], b[1], paint)
            canvas.drawCircle(a[0], a[1], 16f, paint)
        }
    }

    /**
     * Only the corners can be dragged here, while the library's view also lets the user drag the
     * midpoints of the edges.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val p = points ?: return false
        val b = bitmap ?: return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                dragging = p.indices.minByOrNull { val q = toView(p[it]); hypot(q[0] - event.x, q[1] - event.y) } ?: -1
                val q = toView(p[dragging])
                if (hypot(q[0] - event.x, q[1] - event.y) > 80f) dragging = -1
            }
            MotionEvent.ACTION_MOVE -> if (dragging >= 0) {
                val (s, dx, dy) = fit()
                p[dragging] = Point(((event.x - dx) / s).roundToInt().coerceIn(0, b.width - 1),
                    ((event.y - dy) / s).roundToInt().coerceIn(0, b.height - 1))
                invalidate()
            }
            else -> dragging = -1
        }
        return true
    }

    /** scale and offsets of the fitted, centred image */
    private fun fit(): Triple<Float, Float, Float> {
        val b = bitmap ?: return Triple(1f, 0f, 0f)
        val s = minOf(width.toFloat() / b.width, height.toFloat() / b.height)
        return Triple(s, (width - b.width * s) / 2, (height - b.height * s) / 2)
    }

    private fun toView(p: Point): FloatArray {
        val (s, dx, dy) = fit()
        return floatArrayOf(p.x * s + dx, p.y * s + dy)
    }

    private fun dist(a: Point, b: Point) = hypot((a.x - b.x).toDouble(), (a.y - b.y).toDouble())

    private fun convex(p: Array<Point>): Boolean {
        if (p.size != 4) return false
        var sign = 0
        for (i in 0..3) {
            val a = p[i]; val b = p[(i + 1) % 4]; val c = p[(i + 2) % 4]
            val cross = (b.x - a.x).toLong() * (c.y - b.y) - (b.y - a.y).toLong() * (c.x - b.x)
            if (cross == 0L) return false
            val s = if (cross > 0) 1 else -1
            if (sign != 0 && s != sign) return false
            sign = s
        }
        return true
    }

    /** h with x = (h0 u + h1 v + h2) / (h6 u + h7 v + 1), y likewise, mapping the output rectangle to p */
    private fun homography(uw: Double, vh: Double, p: Array<Point>): DoubleArray {
        val uv = arrayOf(doubleArrayOf(0.0, 0.0), doubleArrayOf(uw, 0.0), doubleArrayOf(uw, vh), doubleArrayOf(0.0, vh))
        val m = Array(8) { DoubleArray(9) }
        for (i in 0..3) {
            val (u, v) = uv[i][0] to uv[i][1]
            val x = p[i].x.toDouble(); val y = p[i].y.toDouble()
            m[2 * i] = doubleArrayOf(u, v, 1.0, 0.0, 0.0, 0.0, -u * x, -v * x, x)
            m[2 * i + 1] = doubleArrayOf(0.0, 0.0, 0.0, u, v, 1.0, -u * y, -v * y, y)
        }
        for (c in 0..7) {
            val piv = (c..7).maxByOrNull { Math.abs(m[it][c]) }!!
            val t = m[c]; m[c] = m[piv]; m[piv] = t
            for (r in 0..7) if (r != c) {
                val f = m[r][c] / m[c][c]
                for (k in c..8) m[r][k] -= f * m[c][k]
            }
        }
        return DoubleArray(8) { m[it][8] / m[it][it] }
    }

    private fun sample(src: IntArray, w: Int, h: Int, x: Double, y: Double): Int {
        val x0 = floor(x).toInt(); val y0 = floor(y).toInt()
        val x1 = minOf(x0 + 1, w - 1); val y1 = minOf(y0 + 1, h - 1)
        val fx = x - x0; val fy = y - y0
        var out = 0
        for (shift in intArrayOf(24, 16, 8, 0)) {
            fun ch(i: Int) = (src[i] ushr shift and 0xFF).toDouble()
            val top = ch(y0 * w + x0) * (1 - fx) + ch(y0 * w + x1) * fx
            val bottom = ch(y1 * w + x0) * (1 - fx) + ch(y1 * w + x1) * fx
            out = out or ((top * (1 - fy) + bottom * fy).roundToInt() shl shift)
        }
        return out
    }
}
