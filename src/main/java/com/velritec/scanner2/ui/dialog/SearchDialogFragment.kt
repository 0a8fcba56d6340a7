/*
 * A full-screen search over the server's document list. onViewCreated builds a SearchAdapter,
 * refilters on every text change through show, and loads the list once and again on each
 * pull-to-refresh. load fetches either all documents or those of one folder into list. show hands
 * list and the keyword to the adapter, which reports whether nothing matched. Picking a result
 * resets ScanDocMgr and refills it with that document's pages on a background thread before
 * opening the editor.
 */
package com.velritec.scanner2.ui.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.priratra.globallibs.AppUtil
import com.priratra.globallibs.base.BaseFragmentDialog
import com.priratra.globallibs.entity.JobItemEntity
import com.priratra.globallibs.ui.dialog.Loading
import com.priratra.globallibs.ui.dialog.Tips
import com.priratra.langlibs.R.string as IDS
import com.velritec.scanner2.R
import com.velritec.scanner2.adapter.SearchAdapter
import com.velritec.scanner2.databinding.DialogFragmentSearchBinding
import com.velritec.scanner2.mgr.RequestMgr
import com.velritec.scanner2.mgr.ScanDocMgr
import com.velritec.scanner2.mgr.SceneMgr
import com.velritec.scanner2.utils.Utils
import kotlinx.coroutines.launch

/**
 * Searches document titles: those of folder [tagId], or every document with the default -1.
 * A document picked opens in the editor.
 */
class SearchDialogFragment(private val tagId: Int = -1) : BaseFragmentDialog() {
    lateinit var binding: DialogFragmentSearchBinding
    private lateinit var adapter: SearchAdapter
    /**
     * Each successful load replaces list as a whole; nothing is merged.
     */
    private var list: List<JobItemEntity> = listOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogFragmentSearchBinding.inflate(inflater, container, false)
        dialog?.let { Utils.setDialog(it, false) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter starts with the empty list and is filled once load finishes.
        adapter = SearchAdapter(list, object : SearchAdapter.Listener {
            override fun itemClick(doc: JobItemEntity) = open(doc)
        })
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        binding.recycler.adapter = adapter
        binding.finish.setOnClickListener { close() }
        binding.edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Every edit refilters the loaded list locally; typing sends no request.
            override fun afterTextChanged(s: Editable?) = show()
        })
        // finishRefresh receives whether the load succeeded.
        binding.refreshLayout.setOnRefreshListener { lifecycleScope.launch { it.finishRefresh(load()) } }
        lifecycleScope.launch { load() }
    }

    private suspend fun load(): Boolean {
        try {
            // tagId -1 fetches every document; tagId 5, for example, fetches getJobListByTag([5]).
            list = if (tagId == -1) RequestMgr.getJobList() else RequestMgr.getJobListByTag(intArrayOf(tagId))
        } catch (e: RuntimeException) {
            AppUtil.e(e.message)
            return false
        }
        show()
        return true
    }

    /** the documents whose title holds the keyword, matches highlighted */
    private fun show() {
        // updateData returns true when no document matches, which shows the noContent view.
        val empty = adapter.updateData(list, binding.edit.text.toString())
        binding.noContent.visibility = if (empty) View.VISIBLE else View.GONE
    }

    /** loads the pages from their image URLs into ScanDocMgr and opens the editor */
    private fun open(doc: JobItemEntity) {
        val activity = requireActivity() as AppCompatActivity
        Loading.show(activity)
        // Clearing before id and title are set keeps pages of a previously opened document out of
        // this one.
        ScanDocMgr.clear()
        ScanDocMgr.id = doc.id
        ScanDocMgr.title = doc.title
        AppUtil.newThread {
            try {
                // a document with no tasks has no page to open and fails here
                val password = doc.tasks.first().query_data.optString("password")
                // Only the first task's query_data supplies the password; an empty value leaves
                // ScanDocMgr.password untouched.
                if (!password.isNullOrEmpty()) ScanDocMgr.password = password
                for (task in doc.tasks) {
                    val img = task.query_data.optString("img")
                    // Tasks without an img are skipped in both lists, so pages and taskids stay
                    // aligned by index. Tasks with img, none, img give 2 pages.
                    if (img.isEmpty()) continue
                    // submit().get() blocks this background thread until the bitmap loads; a
                    // failed load throws into the catch below.
                    ScanDocMgr.add(Glide.with(activity).asBitmap().load(img).submit().get())
                    ScanDocMgr.taskids.add(task.id)
                }
                // initialSize records the page count at open, 2 in the example above.
                ScanDocMgr.initialSize = ScanDocMgr.taskids.size
                SceneMgr.goScanEdit(activity)
            } catch (e: Exception) {
                Tips.tip(activity, IDS.lb_operation_failed)
            }
            Loading.hide()
        }
    }
}
