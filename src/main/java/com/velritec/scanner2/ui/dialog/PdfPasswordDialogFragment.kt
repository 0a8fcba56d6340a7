/*
 * Toggles and edits the open document's PDF password, kept in ScanDocMgr.password, for the editor
 * activity passed in. The view is prefilled from ScanDocMgr: the switch is on when a password
 * exists, and its listener shows or hides the edit row. The finish button validates the input,
 * writes the new value, queues every task id in the activity's needSaveIds and calls needSave.
 * Cancel closes without any change.
 */
package com.velritec.scanner2.ui.dialog

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Switch
import com.velritec.scanner2.R
import com.velritec.scanner2.mgr.ScanDocMgr
import com.velritec.scanner2.ui.activity.ScanEditActivity
import com.velritec.scanner2.utils.Utils
import com.priratra.globallibs.base.BaseFragmentDialog
import com.priratra.globallibs.ui.dialog.Tips

/**
 * Sets or clears the PDF password (4 to 16 characters) of the open document. A change marks every saved
 * page for update, so the next save writes the password into each task's query_data.
 */
class PdfPasswordDialogFragment(private val activity: ScanEditActivity) : BaseFragmentDialog() {
    /** The system's way back to a dialog it restores; the copy has none of the dialog's data and closes. */
    constructor() : this(ScanEditActivity())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only an instance created fresh, with no saved state, stays shown.
        if (savedInstanceState != null) BaseFragmentDialog.safeHide(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.activity_pdf_password, container, false)
        dialog?.let { Utils.setDialog(it) }
        val switch = root.requireViewById<Switch>(R.id.passwordSwitch)
        val password = root.requireViewById<EditText>(R.id.password)
        val edit = root.requireViewById<View>(R.id.edirPasswordText)
        val canSee = root.requireViewById<View>(R.id.canSee)
        val notSee = root.requireViewById<View>(R.id.notSee)
        // The listener is set before isChecked, so a stored password that turns the switch on also
        // shows the edit row at once.
        switch.setOnCheckedChangeListener { _, on -> if (on) Utils.visible(edit) else Utils.gone(edit) }
        switch.isChecked = ScanDocMgr.password.isNotEmpty()
        password.setText(ScanDocMgr.password)
        // see(true) shows the text in plain form and swaps the eye icons: canSee is shown and
        // notSee hidden, and tapping either icon flips back.
        fun see(visible: Boolean) {
            password.inputType = InputType.TYPE_CLASS_TEXT or
                    if (visible) InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_TEXT_VARIATION_PASSWORD
            if (visible) { Utils.visible(canSee); Utils.gone(notSee) } else { Utils.gone(canSee); Utils.visible(notSee) }
        }
        notSee.setOnClickListener { see(true) }
        canSee.setOnClickListener { see(false) }
        root.requireViewById<View>(R.id.cancel).setOnClickListener { close() }
        root.requireViewById<View>(R.id.finish).setOnClickListener {
            // With the switch off the value is empty, which clears the password.
            val pwd = if (switch.isChecked) password.text.toString() else ""
            when {
                switch.isChecked && pwd.isEmpty() -> Tips.tip(activity, R.string.pls_input_password)
                // Examples: "abc" (3 characters) fails, "abcd" passes, 17 characters fail, and "ab
                // cd" fails because of the space.
                switch.isChecked && (pwd.length !in 4..16 || pwd.any { it.isWhitespace() }) ->
                    Tips.tip(activity, R.string.invalid_password)
                else -> {
                    // An unchanged value marks no page, so no needless save is triggered.
                    if (pwd != ScanDocMgr.password) {
                        ScanDocMgr.password = pwd
                        // The contains check keeps each task id only once in needSaveIds.
                        ScanDocMgr.taskids.forEach { if (!activity.needSaveIds.contains(it)) activity.needSaveIds.add(it) }
                        activity.needSave()
                    }
                    close()
                }
            }
        }
        return root
    }
}
