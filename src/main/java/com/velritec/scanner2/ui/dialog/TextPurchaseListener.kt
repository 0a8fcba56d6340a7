package com.velritec.scanner2.ui.dialog

import com.priratra.globallibs.listener.IDialogListener

/** After a purchase the .txt share goes on; a dismissed purchase screen shares nothing. */
class TextPurchaseListener(val fragment: ShareDialogFragment) : IDialogListener {
    override fun onOK() {
        fragment.textClick()
    }
}
