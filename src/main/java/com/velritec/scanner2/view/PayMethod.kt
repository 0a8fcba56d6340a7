/*
 * Inflates the pay channel row into this horizontal LinearLayout and fills its logo and name from
 * XML attributes. isChecked swaps the check image: the checked image comes from check_src, or
 * check_box_true when that attribute is absent, and the unchecked image is check_box_false.
 */
package com.velritec.scanner2.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velritec.scanner2.R

/** A pay channel row (pay_method_item_view): logo, name and a check mark. */
class PayMethod(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val check: ImageView
    private val checkSrc: Int

    var isChecked = false
        set(value) {
            field = value
            check.setImageResource(if (value) checkSrc else R.drawable.check_box_false)
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        LayoutInflater.from(context).inflate(R.layout.pay_method_item_view, this, true)
        check = findViewById<ImageView>(R.id.check)!!
        val a = context.obtainStyledAttributes(attrs, R.styleable.PayMethod)
        checkSrc = a.getResourceId(R.styleable.PayMethod_check_src, R.drawable.check_box_true)
        findViewById<ImageView>(R.id.logo)!!.setImageResource(a.getResourceId(R.styleable.PayMethod_logo_src, 0))
        findViewById<TextView>(R.id.text)!!.text = a.getString(R.styleable.PayMethod_text)
        a.recycle()
        // Runs the setter only after checkSrc is read, so a new row starts with the unchecked
        // image showing.
        isChecked = false
    }
}
