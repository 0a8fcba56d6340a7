/*
 * Edits a title and applies it through RequestMgr, then reports it to callBackListener and closes.
 * onViewCreated shows either the document thumbnail or the folder icon and prefills the old title.
 * The complete button hands the trimmed text to rename, which runs the request in the lifecycle
 * coroutine scope. For documents, the shared ScanDocMgr.title follows the new name so the open
 * editor shows it.
 */
package com.velritec.scanner2.ui.dialog

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.priratra.globallibs.base.BaseFragmentDialog
import com.priratra.globallibs.ui.dialog.Tips
import com.priratra.langlibs.R.string as IDS
import com.velritec.scanner2.R
import com.velritec.scanner2.databinding.DialogFragmentRenameBinding
import com.velritec.scanner2.listener.CallBackListener
import com.velritec.scanner2.mgr.RequestMgr
import com.velritec.scanner2.mgr.ScanDocMgr
import com.velritec.scanner2.utils.Utils
import kotlinx.coroutines.launch

/**
 * Renames a document ([isDoc], shown by its first page [bmp]) or a folder on the server; a new
 * document (id -1) is renamed only in ScanDocMgr. The listener gets the new title on the main thread.
 */
class RenameDialogFragment(
    private val id: Int,
    private val title: String,
    private val bmp: Bitmap?,
    private val isDoc: Boolean,
    private val callBackListener: CallBackListener<String>
) : BaseFragmentDialog() {
    /** The system's way back to a dialog it restores; the copy has none of the dialog's data and closes. */
    constructor() : this(0, "", null, false, object : CallBackListener<String> {
        // The placeholder listener ignores the name.
        override fun callBack(data: String) {}
    })

    lateinit var binding: DialogFragmentRenameBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state means the system restored this copy, so it is hidden.
        if (savedInstanceState != null) BaseFragmentDialog.safeHide(this)
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogFragmentRenameBinding.inflate(inflater, container, false)
        // false makes the dialog fill the screen, and taps outside do not close it.
        dialog?.let { Utils.setDialog(it, false) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isDoc) {
            Utils.visible(binding.docImg)
            binding.docImg.setImageBitmap(bmp)
        } else {
            Utils.visible(binding.folderImg)
        }
        binding.edit.setText(title)
        binding.clear.setOnClickListener { binding.edit.setText("") }
        binding.titleCancel.setOnClickListener { close() }
        binding.titleComplete.setOnClickListener { rename(binding.edit.text.toString().trim()) }
    }

    private fun rename(name: String) {
        // A blank name is ignored silently, and the dialog stays open.
        if (name.isEmpty()) return
        lifecycleScope.launch {
            // For a document, id -1 short-circuits to true with no request; id 12 calls
            // renameJob(12, name). A folder always goes through renameTag.
            val ok = if (isDoc) id == -1 || RequestMgr.renameJob(id, name) else RequestMgr.renameTag(id, name)
            if (!ok) {
                Tips.tip(requireActivity(), IDS.lb_operation_failed)
                return@launch
            }
            // Only a document rename updates ScanDocMgr.title; a folder rename leaves it alone.
            if (isDoc) ScanDocMgr.title = name
            callBackListener.callBack(name)
            close()
        }
    }
}
