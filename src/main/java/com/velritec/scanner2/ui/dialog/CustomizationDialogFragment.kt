/*
 * Asks for a custom width and height, usually scales the pair so its longer side becomes 1000
 * pixels, and passes the result to the hosting ScanEditActivity. Two text watchers keep the width
 * and height fields in step with the inputs, holding 0 for empty or unreadable text. finish
 * validates and scales those fields, resets the activity's sizeSelected to 0 and calls
 * changeBmpSize before closing. onResume widens the window to the full screen width each time the
 * dialog resumes.
 */
package com.velritec.scanner2.ui.dialog

import android.text.Editable
import android.text.TextWatcher
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.velritec.scanner2.databinding.DialogFragmentSizeCustomizationBinding
import com.velritec.scanner2.ui.activity.ScanEditActivity
import com.velritec.scanner2.utils.Utils
import com.priratra.globallibs.base.BaseFragmentDialog
import com.priratra.globallibs.ui.dialog.Tips
import com.priratra.langlibs.R
import kotlin.math.max

class CustomizationDialogFragment(private val activity: ScanEditActivity) : BaseFragmentDialog() {
    /** The system's way back to a dialog it restores; the copy has none of the dialog's data and closes. */
    constructor() : this(ScanEditActivity())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) BaseFragmentDialog.safeHide(this)
    }

    lateinit var binding: DialogFragmentSizeCustomizationBinding
    /**
     * These hold the last parsed values; finish overwrites them with the scaled size.
     */
    var width = 0
    var height = 0

    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View? {
        return DialogFragmentSizeCustomizationBinding.inflate(layoutInflater)
            .also { binding = it }.also {
                dialog?.apply {
                    Utils.setDialog(this)
                }
            }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.width.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                if (binding.width.text.isEmpty()) {
                    width = 0
                } else {
                    // Text that is not a plain Int, such as more digits than Int holds, counts as
                    // empty.
                    width = binding.width.text.toString().toIntOrNull() ?: 0
                }
            }
        })
        binding.height.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                if (binding.height.text.isEmpty()) {
                    height = 0
                } else {
                    height = binding.height.text.toString().toIntOrNull() ?: 0
                }
            }
        })

        binding.finish.setOnClickListener {
            finish()
        }
        binding.cancel.setOnClickListener {
            BaseFragmentDialog.safeHide(this)
        }
    }

    private fun finish() {
        // A side that is not positive, whether empty, unreadable, zero or negative, stops here
        // with a prompt and leaves the dialog open.
        if (width <= 0 || height <= 0) {
            Tips.tip(activity, R.string.msg_please_input)
            return
        }
        // 如果大于1000或小于1000则等比例缩放
        if (width > 1000 || height > 1000 || (width < 1000 && height < 1000)) {
            val longerSide = max(width, height)
            val scale = 1000f / longerSide
            // Equal sides take this branch. The shorter side is truncated and held at a minimum of
            // 1, so 5000x2 first yields a height of 0.4, which becomes 0 and then 1.
            if (longerSide == width) {
                width = 1000
                height = (height * scale).toInt()
                if (height < 1) {
                    height = 1
                }
            } else {
                height = 1000
                width = (width * scale).toInt()
                if (width < 1) {
                    width = 1
                }
            }
        }
        activity.sizeSelected = 0
        activity.changeBmpSize(width, height)
        close()
    }

    override fun onResume() {
        super.onResume()
        val window = dialog?.window
        // params is null when there is no dialog or no window, and then nothing is changed.
        val params = if (dialog != null && window != null) window.attributes else null
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes = params
    }
}
