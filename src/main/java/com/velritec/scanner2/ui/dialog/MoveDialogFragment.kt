/*
 * Lets the user pick a folder and moves a fixed set of documents into it on the server. The lists
 * and ids come in through the constructor. Tapping a folder stores it in target and makes the move
 * button usable; the move button then sends docIds with that folder's id through
 * RequestMgr.moveJobs. Creating a folder from inside the dialog reloads the folder list from the
 * server and hands it to the adapter, replacing the list passed in.
 */
package com.velritec.scanner2.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.priratra.globallibs.base.BaseFragmentDialog
import com.priratra.globallibs.entity.JobItemEntity
import com.priratra.globallibs.listener.IDialogListener
import com.priratra.globallibs.ui.dialog.Tips
import com.priratra.langlibs.R.string as IDS
import com.velritec.scanner2.R
import com.velritec.scanner2.adapter.MoveAdapter
import com.velritec.scanner2.databinding.DialogFragmentMoveBinding
import com.velritec.scanner2.mgr.RequestMgr
import com.velritec.scanner2.utils.Utils
import kotlinx.coroutines.launch

/**
 * Moves the documents [docIds] into the folder picked from the list (folders, then the documents
 * for reference); listener.onOK() after the move.
 */
class MoveDialogFragment(
    private var folderList: List<JobItemEntity>,
    private val docList: List<JobItemEntity>,
    private val docIds: MutableList<Int>
) : BaseFragmentDialog() {
    /** The system's way back to a dialog it restores; the copy has none of the dialog's data and closes. */
    constructor() : this(listOf(), listOf(), mutableListOf())

    lateinit var binding: DialogFragmentMoveBinding
    private lateinit var adapter: MoveAdapter
    /**
     * Null until a folder row is tapped; the move button does nothing while it is null.
     */
    var target: JobItemEntity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a dialog restored from saved state reaches this branch, so it is hidden before a
        // view with empty lists can show.
        if (savedInstanceState != null) BaseFragmentDialog.safeHide(this)
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogFragmentMoveBinding.inflate(inflater, container, false)
        dialog?.let { Utils.setDialog(it, false) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // MoveAdapter takes the documents first (conflicts.md #3).
        adapter = MoveAdapter(docList, folderList, object : MoveAdapter.Listener {
            override fun folderClick(folder: JobItemEntity) {
                target = folder
                binding.textView.text = getString(R.string.move_to) + " " + folder.title
                // Full alpha marks the move button as usable once a target exists; its starting
                // look comes from the layout.
                binding.move.alpha = 1f
            }
        })
        binding.moveRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.moveRecycler.adapter = adapter
        binding.back.setOnClickListener { close() }
        binding.cancel.setOnClickListener { close() }
        binding.newFolder.setOnClickListener {
            NewFolderDialogFragment().pop(requireActivity(), object : IDialogListener {
                override fun onOK() {
                    lifecycleScope.launch {
                        try {
                            // The reloaded list replaces the constructor's folderList, while the
                            // document list is passed on unchanged. getTagList throws a
                            // RuntimeException on failure, which is caught below.
                            folderList = RequestMgr.getTagList()
                            adapter.updateData(folderList, docList)
                        } catch (e: RuntimeException) {
                            Tips.tip(requireActivity(), IDS.lb_operation_failed)
                        }
                    }
                }
            })
        }
        binding.move.setOnClickListener {
            val folder = target ?: return@setOnClickListener
            lifecycleScope.launch {
                // moveJobs answers false instead of throwing on a server error. Failure is handled
                // in the else branch, and the dialog stays open so the user can try again.
                if (RequestMgr.moveJobs(docIds.toIntArray(), folder.id)) {
                    // If no listener is set, the dialog simply closes after the move.
                    listener?.onOK()
                    close()
                } else {
                    Tips.tip(requireActivity(), IDS.lb_operation_failed)
                }
            }
        }
    }
}
