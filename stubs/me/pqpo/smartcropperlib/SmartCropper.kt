// Stand-in for SmartCropper 2.x (com.github.pqpo:SmartCropper, JitPack, native code; served by no registry
// here): me.pqpo.smartcropperlib.SmartCropper, with the members the app calls. scan() finds a document's
// corners from the pixels: Otsu threshold of the luminance on a grid of at most 200 x 200 samples, the class
// that holds less of the border is the document, its largest connected region gives the corners as the
// extremes of x+y and x-y.
package me.pqpo.smartcropperlib

import android.graphics.Bitmap
import android.graphics.Point

object SmartCropper {
    /** Corners in bitmap pixels: left-top, right-top, right-bottom, left-bottom. */
    @JvmStatic
    fun scan(bmp: Bitmap): Array<Point> {
        val w = bmp.width
        val h = bmp.height
        val s = maxOf(1, maxOf(w, h) / 200)
        val gw = (w + s - 1) / s
        val gh = (h + s - 1) / s
        val px = IntArray(w * h)
        bmp.getPixels(px, 0, w, 0, 0, w, h)
        val g = IntArray(gw * gh) {
            val c = px[(it / gw) * s * w + (it % gw) * s]
            ((c shr 16 and 0xFF) * 2125 + (c shr 8 and 0xFF) * 7154 + (c and 0xFF) * 721) / 10000
        }
        val t = otsu(g)
        var borderHigh = 0
        var border = 0
        for (i in g.indices) {
            val x = i % gw
            val y = i / gw
            if (x == 0 || y == 0 || x == gw - 1 || y == gh - 1) {
                border++
                if (g[i] > t) borderHigh++
            }
        }
        val docHigh = borderHigh * 2 < border
        val fg = BooleanArray(g.size) { (g[it] > t) == docHigh }
        val region = largestRegion(fg, gw, gh)
        if (region.size < g.size / 20) return full(w, h)
        var tl = region[0]; var br = region[0]; var tr = region[0]; var bl = region[0]
        for (i in region) {
            val sum = i % gw + i / gw
            val diff = i % gw - i / gw
            if (sum < tl % gw + tl / gw) tl = i
            if (sum > br % gw + br / gw) br = i
            if (diff > tr % gw - tr / gw) tr = i
            if (diff < bl % gw - bl / gw) bl = i
        }
        return arrayOf(tl, tr, br, bl).map { Point(minOf(it % gw * s, w - 1), minOf(it / gw * s, h - 1)) }.toTypedArray()
    }

    internal fun full(w: Int, h: Int) = arrayOf(Point(0, 0), Point(w - 1, 0), Point(w - 1, h - 1), Point(0, h - 1))

    private fun otsu(g: IntArray): Int {
        val hist = IntArray(256)
        g.forEach { hist[it]++ }
        val total = g.size.toDouble()
        val sumAll = (0..255).sumOf { it.toDouble() * hist[it] }
        var sumB = 0.0
        var wB = 0.0
        var best = 0.0
        var t = 127
        for (i in 0..255) {
            wB += hist[i]
            if (wB == 0.0 || wB == total) continue
            sumB += i.toDouble() * hist[i]
            val mB = sumB / wB
            val mF = (sumAll - sumB) / (total - wB)
            val between = wB * (total - wB) * (mB - mF) * (mB - mF)
            if (between > best) { best = between; t = i }
        }
        return t
    }

    private fun largestRegion(fg: BooleanArray, gw: Int, gh: Int): List<Int> {
        val seen = BooleanArray(fg.size)
        var best: List<Int> = emptyList()
        for (start in fg.indices) {
            if (!fg[start] || seen[start]) continue
            val region = ArrayList<Int>()
            val stack = ArrayDeque(listOf(start))
            seen[start] = true
            while (stack.isNotEmpty()) {
                val i = stack.removeLast()
                region.add(i)
                val x = i % gw
                val y = i / gw
                for ((nx, ny) in listOf(x - 1 to y, x + 1 to y, x to y - 1, x to y + 1)) {
                    val n = ny * gw + nx
                    if (nx in 0 until gw && ny in 0 until gh && fg[n] && !seen[n]) { seen[n] = true; stack.add(n) }
                }
            }
            if (region.size > best.size) best = region
        }
        return best
    }
}
