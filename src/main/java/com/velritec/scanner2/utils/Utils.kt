package com.velritec.scanner2.utils

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.priratra.globallibs.AppUtil
import com.priratra.globallibs.listener.IDialogListener
import com.velritec.scanner2.ui.dialog.GooglePurchaseDialogFragment
import com.velritec.scanner2.ui.dialog.PurchaseDialogFragment

object Utils {
    private var lastClick = 0L

    /** True when the tap may proceed: no other tap passed within [ms] milliseconds. */
    fun isFastClick(ms: Int = 500): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClick != 0L && now - lastClick < ms) return false
        lastClick = now
        return true
    }

    /** The paywall: Google Play's on the Google build, else the CN one; onOK after a purchase. */
    fun purchaseShow(a: Activity, l: IDialogListener) {
        if (AppUtil.isGoogle()) GooglePurchaseDialogFragment().pop(a, l) else PurchaseDialogFragment().pop(a, l)
    }

    /**
     * A dialog window without frame or margins, filling the screen. [flag] true: a sheet anchored at
     * the bottom that a tap outside closes; false: a full screen that only its own buttons close.
     */
    fun setDialog(d: Dialog, flag: Boolean = true) {
        d.setCanceledOnTouchOutside(flag)
        val w = d.window ?: return
        w.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        w.decorView.setPadding(0, 0, 0, 0)
        w.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        w.setGravity(if (flag) Gravity.BOTTOM else Gravity.FILL)
    }

    /** [text] with every occurrence of [keyword] in [color]. */
    fun setColor(text: String, keyword: String, color: Int): CharSequence {
        val s = SpannableString(text)
        if (keyword.isEmpty()) return s
        var i = text.indexOf(keyword)
        while (i >= 0) {
            s.setSpan(ForegroundColorSpan(color), i, i + keyword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            i = text.indexOf(keyword, i + keyword.length)
        }
        return s
    }

    fun visible(v: View) {
        v.visibility = View.VISIBLE
    }

    fun gone(v: View) {
        v.visibility = View.GONE
    }

    fun invisible(v: View) {
        v.visibility = View.INVISIBLE
    }
}
