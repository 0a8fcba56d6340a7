package com.velritec.scanner2.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * The ScrollView of the OCR text (activity_text) and of the purchase screen; scrolling is
 * observed through ScrollView's own setOnScrollChangeListener.
 */
class MyScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ScrollView(context, attrs, defStyleAttr)
