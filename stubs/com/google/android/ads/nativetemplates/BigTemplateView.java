// Stand-in for com.google.android.ads.nativetemplates.BigTemplateView (the custom big/portrait template added
// to the copied native-templates module; class and layout absent): the TemplateView stand-in, taller.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;

public class BigTemplateView extends TemplateView {
    public BigTemplateView(Context context) {
        this(context, null);
    }

    public BigTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight((int) (300 * context.getResources().getDisplayMetrics().density));
    }
}
