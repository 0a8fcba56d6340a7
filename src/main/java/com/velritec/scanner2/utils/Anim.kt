/*
 * Animates a view's layoutParams.height with a ValueAnimator. Each frame reassigns the params,
 * which asks the layout for a new pass.
 */
package com.velritec.scanner2.utils

import android.animation.ValueAnimator
import android.view.View

/** Height animations of the editor's tool bars. */
object Anim {
    fun heightAppearAnim(view: View, height: Float, duration: Int) {
        animHeight(view, 0f, height, duration)
    }

    fun heightDisappearAnim(view: View, duration: Int) {
        // Negative heights such as MATCH_PARENT (-1) or WRAP_CONTENT (-2) are treated as 0, so the
        // view does not animate and stays at height 0.
        animHeight(view, view.layoutParams.height.coerceAtLeast(0).toFloat(), 0f, duration)
    }

    private fun animHeight(view: View, from: Float, to: Float, duration: Int) {
        val anim = ValueAnimator.ofFloat(from, to)
        anim.duration = duration.toLong()
        anim.addUpdateListener {
            view.layoutParams = view.layoutParams.apply { height = (it.animatedValue as Float).toInt() }
        }
        anim.start()
    }
}
