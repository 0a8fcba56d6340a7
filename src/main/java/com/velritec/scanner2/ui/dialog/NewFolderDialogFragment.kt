/*
 * Asks for a folder name and creates the folder on the server unless the name is blank or already
 * taken. The finish button passes the trimmed text to create. create checks for an empty name
 * first, then works in a coroutine on the fragment's lifecycle scope: it fetches the current
 * folder list, compares titles, and only then adds the folder. Each failure shows a tip and leaves
 * the dialog open.
 */
package com.velritec.scanner2.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.priratra.globallibs.base.BaseFragmentDialog
import com.priratra.globallibs.ui.dialog.Tips
import com.priratra.langlibs.R.string as IDS
import com.velritec.scanner2.R
import com.velritec.scanner2.databinding.DialogFragmentNewFolderBinding
import com.velritec.scanner2.mgr.RequestMgr
import com.velritec.scanner2.utils.Utils
import kotlinx.coroutines.launch

/**
 * Creates a folder with the name typed in; listener.onOK() once the server has it.
 */
class NewFolderDialogFragment : BaseFragmentDialog() {
    lateinit var binding: DialogFragmentNewFolderBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The full-screen style is set in onCreate, before the dialog window is built.
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogFragmentNewFolderBinding.inflate(inflater, container, false)
        // false makes the dialog fill the screen, and a tap outside does not close it.
        dialog?.let { Utils.setDialog(it, false) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.clear.setOnClickListener { binding.edit.setText("") }
        binding.cancel.setOnClickListener { close() }
        binding.finish.setOnClickListener { create(binding.edit.text.toString().trim()) }
    }

    private fun create(name: String) {
        // A name of only spaces arrives here empty, because the click handler trims it.
        if (name.isEmpty()) {
            Tips.tip(requireActivity(), R.string.input_new_folder_name)
            return
        }
        lifecycleScope.launch {
            // names is null when the list request throws a RuntimeException; any other exception
            // is not caught here.
            val names = try {
                RequestMgr.getTagList().map { it.title }
            } catch (e: RuntimeException) {
                null
            }
            when {
                names == null -> Tips.tip(requireActivity(), IDS.lb_operation_failed)
                // The comparison is exact and case-sensitive, so "Scans" and "scans" count as
                // different names.
                name in names -> Tips.tip(requireActivity(), R.string.filename_already_exists)
                // addTag runs only after both checks pass; a false result shows the same generic
                // failure tip.
                !RequestMgr.addTag(name) -> Tips.tip(requireActivity(), IDS.lb_operation_failed)
                else -> {
                    listener?.onOK()
                    close()
                }
            }
        }
    }
}
