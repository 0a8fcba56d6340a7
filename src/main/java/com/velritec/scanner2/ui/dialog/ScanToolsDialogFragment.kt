package com.velritec.scanner2.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velritec.scanner2.R
import com.velritec.scanner2.databinding.DialogFragmentScanToolsBinding
import com.velritec.scanner2.ui.activity.ScanEditActivity
import com.velritec.scanner2.utils.Utils
import com.priratra.globallibs.base.BaseFragmentDialog

/**
 * Paper sizes for the current page: a preset (1..8) resizes it to the paper's proportions with the long
 * side 1000 px; customization (0) opens CustomizationDialogFragment. The current choice is marked.
 */
class ScanToolsDialogFragment(private val activity: ScanEditActivity, private val sizeSelected: Int) :
    BaseFragmentDialog() {
    /** The system's way back to a dialog it restores; the copy has none of the dialog's data and closes. */
    constructor() : this(ScanEditActivity(), -1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) BaseFragmentDialog.safeHide(this)
    }

    lateinit var binding: DialogFragmentScanToolsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogFragmentScanToolsBinding.inflate(inflater, container, false)
        dialog?.let { Utils.setDialog(it) }
        val presets = listOf(binding.customization, binding.a3, binding.a4, binding.a5, binding.businessCard,
            binding.ledger, binding.legalDoc, binding.mail, binding.tabloid)
        presets.getOrNull(sizeSelected)?.setBackgroundResource(R.drawable.share_image_radius_selected)
        binding.customization.setOnClickListener {
            CustomizationDialogFragment(activity).pop(activity)
            close()
        }
        for (i in 1 until presets.size) {
            presets[i].setOnClickListener {
                val (w, h) = pixels(PAPERS[i - 1])
                activity.sizeSelected = i
                activity.changeBmpSize(w, h)
                close()
            }
        }
        return binding.root
    }

    companion object {
        /** width x height of A3, A4, A5 (mm), business card (mm), ledger, legal, letter ("mail"), tabloid (in) */
        val PAPERS = listOf(297f to 420f, 210f to 297f, 148f to 210f, 90f to 54f,
            17f to 11f, 8.5f to 14f, 8.5f to 11f, 11f to 17f)

        /** the paper's proportions with the long side 1000 px (the short side truncated, as a custom size) */
        fun pixels(paper: Pair<Float, Float>): Pair<Int, Int> {
            val (w, h) = paper
            return if (w >= h) 1000 to (h * 1000f / w).toInt() else (w * 1000f / h).toInt() to 1000
        }
    }
}
