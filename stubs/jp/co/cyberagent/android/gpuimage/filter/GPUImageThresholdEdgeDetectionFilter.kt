// Stand-in for GPUImage's GPUImageThresholdEdgeDetectionFilter: grayscale, then the Sobel magnitude of each
// pixel's 3x3 luminance neighbourhood; white where 1 - magnitude >= threshold, black on edges.
package jp.co.cyberagent.android.gpuimage.filter

import kotlin.math.sqrt

class GPUImageThresholdEdgeDetectionFilter : GPUImageFilter() {
    private var threshold = 0.9f

    fun setThreshold(threshold: Float) {
        this.threshold = threshold
    }

    /**
     * Neighbours are always one pixel away; GPUImage's setLineSize, which widens that step, has no
     * counterpart here.
     */
    override fun apply(rgb: FloatArray, w: Int, h: Int) {
        val l = FloatArray(w * h) { luminance(rgb, it) }
        fun at(x: Int, y: Int) = l[y.coerceIn(0, h - 1) * w + x.coerceIn(0, w - 1)]
        for (y in 0 until h) for (x in 0 until w) {
            val tl = at(x - 1, y - 1); val t = at(x, y - 1); val tr = at(x + 1, y - 1)
            val le = at(x - 1, y); val r = at(x + 1, y)
            val bl = at(x - 1, y + 1); val b = at(x, y + 1); val br = at(x + 1, y + 1)
            val hx = -tl - 2 * le - bl + tr + 2 * r + br
            val vy = -bl - 2 * b - br + tl + 2 * t + tr
            val v = if (1f - sqrt(hx * hx + vy * vy) >= threshold) 1f else 0f
            val i = 3 * (y * w + x)
            rgb[i] = v; rgb[i + 1] = v; rgb[i + 2] = v
        }
    }
}
