package com.velritec.scanner2.ui.dialog

import com.priratra.globallibs.listener.IDialogListener

/** After a purchase the Word share goes on; a dismissed purchase screen shares nothing. */
class WordPurchaseListener(val fragment: ShareDialogFragment) : IDialogListener {
    override fun onOK() {
        fragment.wordClick()
    }
}
