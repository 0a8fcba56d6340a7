/*
 * Shows the loading layout as a titleless dialog in the BottomDialog style.
 */
package com.velritec.scanner2.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.priratra.globallibs.base.BaseFragmentDialog

class LoadingView : BaseFragmentDialog() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, com.priratra.globallibs.R.style.BottomDialog)
        // Back presses and outside taps cannot dismiss it, so the code that shows it must also
        // hide it.
        this.isCancelable = false

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return LayoutInflater.from(requireContext())
            .inflate(com.velritec.scanner2.R.layout.loading, container, false)
    }
}
