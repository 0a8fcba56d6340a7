/*
 * Shows one folder's documents in a full-screen dialog, as a three-column grid or a list. From
 * here the user can select documents to move or delete, rename the folder, search inside it, or
 * open a document in the scan editor. getData loads the folder's documents into folder.childs and
 * hands the same list to FolderAdapter, so adapter positions index folder.childs. The adapter
 * reports selection changes through FolderAdapterListener.mapChanged, and inSel/outSel slide the
 * selection bars in and out alongside adapter.changeSel. When the dialog is destroyed, its
 * listener is told through onOK.
 */
package com.velritec.scanner2.ui.dialog

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.velritec.scanner2.R
import com.velritec.scanner2.adapter.FolderAdapter
import com.velritec.scanner2.adapter.HomeAdapter
import com.velritec.scanner2.databinding.DialogFragmentFolderBinding
import com.velritec.scanner2.listener.CallBackListener
import com.velritec.scanner2.mgr.RequestMgr
import com.velritec.scanner2.mgr.ScanDocMgr
import com.velritec.scanner2.mgr.SceneMgr
import com.velritec.scanner2.utils.Utils
import com.priratra.globallibs.AppUtil
import com.priratra.globallibs.base.BaseFragmentDialog
import com.priratra.globallibs.entity.JobItemEntity
import com.priratra.globallibs.listener.IDialogListener
import com.priratra.globallibs.ui.dialog.Loading
import com.priratra.globallibs.ui.dialog.TipDialog
import com.priratra.globallibs.ui.dialog.Tips
import com.priratra.langlibs.StringFunc
import kotlinx.coroutines.launch
import org.json.JSONObject

class FolderDialogFragment(
    private val folderList: MutableList<JobItemEntity>,
    private val docList: MutableList<JobItemEntity>,
    val folder: JobItemEntity
) : BaseFragmentDialog() {
    /** The system's way back to a dialog it restores; the copy has none of the dialog's data and closes. */
    constructor() : this(mutableListOf(), mutableListOf(), JobItemEntity(JSONObject()))

    lateinit var binding: DialogFragmentFolderBinding
    private val folderAdapterListener by lazy { FolderAdapterListener() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) BaseFragmentDialog.safeHide(this)
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogFragmentFolderBinding.inflate(inflater, container, false)
        dialog?.let { Utils.setDialog(it, false) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.title1Text.text = folder.title

        // The order matters: setClick attaches a handler to popupMenu and uses adapter, and
        // inSel/outSel need the animators, so initMenu, initRecycler and initAnim must all run
        // first.
        initMenu()
        initRecycler()
        initAnim()
        setClick()
        setListener()
    }

    private lateinit var popupMenu: PopupMenu
    private fun initMenu() {
        popupMenu = PopupMenu(requireContext(), binding.menu)
        popupMenu.menuInflater.inflate(R.menu.folder_title_menu, popupMenu.menu)

        // setForceShowIcon exists only from Android 10 (API 29), so on older versions the menu
        // shows without icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            popupMenu.setForceShowIcon(true)
        }
    }

    private lateinit var recycler: RecyclerView
    private lateinit var adapter: FolderAdapter
    private fun initRecycler() {
        recycler = binding.recycler
        // Three columns is the starting icon mode; the meunIcon menu item restores this same
        // layout.
        recycler.layoutManager = GridLayoutManager(requireContext(), 3)

        // A null childs list becomes an empty list. getData later replaces the adapter's data
        // through updateDocList.
        adapter =
            FolderAdapter(folder.childs ?: mutableListOf(), folderAdapterListener)
        recycler.adapter = adapter

        // This only ever shows the empty image; getData is what shows or hides it after each load.
        if (folder.childs.isNullOrEmpty()) {
            binding.nullImg.visibility = View.VISIBLE
        }
    }

    private lateinit var title2InAnim: ValueAnimator
    private lateinit var title2OutAnim: ValueAnimator
    private lateinit var btmTabInAnim: ValueAnimator
    private lateinit var btmTabOutAnim: ValueAnimator
    private fun initAnim() {
        // title2Height is how far title2 slides up out of view; btmTabHeight is the full height of
        // the bottom tab.
        val title2Height = resources.getDimension(com.priratra.globallibs.R.dimen.dp_44)
        val btmTabHeight = resources.getDimension(com.priratra.globallibs.R.dimen.dp_70)

        // The animator moves title2 from -title2Height (hidden above) down to 0 (its normal place)
        // over 300 ms; title2OutAnim runs the reverse.
        title2InAnim = ObjectAnimator.ofFloat(
            binding.title2,
            "translationY",
            -title2Height,
            0f
        ).setDuration(300)

        title2OutAnim = ObjectAnimator.ofFloat(
            binding.title2,
            "translationY",
            0f,
            -title2Height
        ).setDuration(300)
        // These animate a height, not a property; startValAnim applies each value to the view,
        // growing the tab from 0 to btmTabHeight or back.
        btmTabInAnim = ValueAnimator.ofFloat(0f, btmTabHeight).setDuration(300)
        btmTabOutAnim = ValueAnimator.ofFloat(btmTabHeight, 0f).setDuration(300)
    }

    private fun setClick() {
        binding.back.setOnClickListener { close() }
        binding.menu.setOnClickListener { popupMenu.show() }
        binding.title2Finih.setOnClickListener {
            // The Finish button leaves selection mode in the adapter, then slides the selection
            // bars away.
            adapter.changeSel(false)
            outSel()
        }
        binding.title2All.setOnClickListener {
            if (adapter.itemCount == 1) {
                // 只有一个元素的时候就不改变了
                return@setOnClickListener
            }
            // Swaps the Select All button for the Unselect All button; mapChanged swaps them back
            // whenever the selected count stops matching itemCount.
            binding.title2All.visibility = View.GONE
            binding.title2Unall.visibility = View.VISIBLE
            adapter.selAll()
        }
        binding.title2Unall.setOnClickListener {
            binding.title2All.visibility = View.VISIBLE
            binding.title2Unall.visibility = View.GONE
            adapter.unselAll()
        }
        binding.title1Search.setOnClickListener {
            SearchDialogFragment(folder.id).pop(requireActivity())
        }
        binding.move.setOnClickListener {
            val selDocIds = mutableListOf<Int>()
            // The keys of selMap are adapter positions, which are turned into document ids through
            // folder.childs. This works because getData updates folder.childs and the adapter
            // together.
            for ((position) in adapter.selMap) {
                selDocIds.add(folder.childs!![position].id)
            }
            MoveDialogFragment(folderList, docList, selDocIds).pop(
                requireActivity(),
                moveDialogListener()
            )
        }
        binding.delete.setOnClickListener {
            // Deletion runs only if the user confirms through deleteDialogListener's onOK.
            TipDialog.show(
                getString(com.priratra.langlibs.R.string.btn_confirm_deletion),
                this,
                deleteDialogListener()
            )
        }
        popupMenu.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.meunChoose -> {
                    // The bars are animated in first, then the adapter enters selection mode.
                    inSel()
                    adapter.changeSel(true)
                }

                R.id.rename -> RenameDialogFragment(
                    folder.id, folder.title!!, null, false, renameDialogListener()
                ).pop(requireActivity())

                R.id.meunIcon -> {
                    // changeList is called only when the mode really changes, so choosing the mode
                    // already shown does nothing.
                    if (!adapter.isIcon) {
                        recycler.layoutManager = GridLayoutManager(requireContext(), 3)
                        adapter.changeList()
                    }
                }

                R.id.meunList -> {
                    if (adapter.isIcon) {
                        recycler.layoutManager = LinearLayoutManager(requireContext())
                        adapter.changeList()
                    }
                }
            }
            // Returning true marks every menu click as handled.
            true
        }
    }

    // 移动完成后退出选择并刷新列表
    private fun moveDialogListener(): IDialogListener = object : IDialogListener {
        override fun onOK() {
            adapter.changeSel(false)
            outSel()
            // getData is a suspend function, so the reload runs in the fragment's lifecycleScope.
            lifecycleScope.launch {
                getData()
            }
        }
    }

    // 确认删除后删除选中的文档
    private fun deleteDialogListener(): IDialogListener = object : IDialogListener {
        override fun onOK() {
            // del collects the selected ids right away, before changeSel(false) leaves selection
            // mode; only the server call runs later.
            del()
            adapter.changeSel(false)
            outSel()
        }
    }

    // 重命名后更新标题
    private fun renameDialogListener(): CallBackListener<String> = object : CallBackListener<String> {
        override fun callBack(result: String) {
            // Updating folder.title means a later rename starts from the new name, and any caller
            // holding the same folder object sees it too.
            folder.title = result
            binding.title1Text.text = result
        }
    }

    private fun setListener() {
        this.dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK && adapter.isSel) {
                adapter.changeSel(false)
                outSel()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }

        binding.refreshLayout.setOnRefreshListener { refreshLayout ->
            lifecycleScope.launch {
                // finishRefresh gets getData's Boolean, so a failed load ends the pull-to-refresh
                // as unsuccessful.
                refreshLayout.finishRefresh(getData())
            }
        }
    }

    fun del() {
        val delDocsIds = mutableListOf<Int>()
        for ((position) in adapter.selMap) {
            delDocsIds.add(folder.childs!![position].id)
        }
        lifecycleScope.launch {
            val res = RequestMgr.delJobs(delDocsIds.toIntArray())
            // If the delete succeeds, the list is reloaded from the server. If it fails, a tip is
            // shown and the list stays as it was.
            if (res) {
                getData()
            } else {
                Tips.tip(requireActivity(), com.priratra.langlibs.R.string.lb_delete_failed)
            }
        }
    }

    private fun inSel() {
        binding.title1.visibility = View.GONE
        // outSel never hides title2; it only slides it up by title2Height, behind title1.
        binding.title2.visibility = View.VISIBLE
        title2InAnim.start()
        startValAnim(btmTabInAnim, binding.btmTab)
    }

    private fun outSel() {
        binding.title1.visibility = View.VISIBLE
        title2OutAnim.start()
        startValAnim(btmTabOutAnim, binding.btmTab)
    }

    private fun startValAnim(valueAnimator: ValueAnimator, view: View) {
        // The same animator is reused on every toggle, so the old update listener is removed
        // first; otherwise listeners would pile up and each frame would run all of them.
        valueAnimator.removeAllUpdateListeners()
        valueAnimator.addUpdateListener { animation ->
            val height = animation.animatedValue as Float
            // The float height is cut to an int, for example 35.7 becomes 35, and requestLayout is
            // needed so the new height is actually laid out.
            view.layoutParams.height = height.toInt()
            view.requestLayout()
        }
        valueAnimator.start()
    }

    suspend fun getData(): Boolean {
        var success = false
        try {
            // The folder's id is used as the tag filter, and the result replaces folder.childs
            // entirely.
            folder.childs = RequestMgr.getJobListByTag(intArrayOf(folder.id))
            adapter.updateDocList(folder.childs ?: mutableListOf())
            if (folder.childs.isNullOrEmpty()) {
                binding.nullImg.visibility = View.VISIBLE
            } else {
                binding.nullImg.visibility = View.GONE
            }
            success = true
        } catch (e: RuntimeException) {
            AppUtil.e(e.message)
        }
        return success
    }

    override fun onResume() {
        super.onResume()
        // Reloads every time the dialog comes back to the foreground, for example after returning
        // from the scan editor or the search dialog.
        lifecycleScope.launch {
            getData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // listener comes from BaseFragmentDialog; calling onOK here lets whoever opened this
        // dialog react when it goes away.
        listener?.onOK()
    }


    /**
     * Receives the adapter's callbacks for a tapped document and for changes to the selection map.
     */
    inner class FolderAdapterListener : FolderAdapter.Listener {
        override fun docClick(doc: JobItemEntity) {
            val activity = requireActivity() as AppCompatActivity
            // Every way out of the background block below calls Loading.hide, whether it succeeds
            // or fails.
            Loading.show(activity)

            // ScanDocMgr is shared state read by the scan editor, so it is cleared and then filled
            // with this document's id, title, bitmaps and task ids before goScanEdit is called.
            ScanDocMgr.clear()
            ScanDocMgr.needSave = false
            ScanDocMgr.id = doc.id
            ScanDocMgr.title = doc.title

            // Glide's submit().get() blocks until the image is ready, so the loading runs on a new
            // thread instead of the main thread.
            AppUtil.newThread {
                // A document with no tasks has no page to open.
                if (doc.tasks.isEmpty()) {
                    Tips.tip(requireActivity(), com.priratra.langlibs.R.string.lb_operation_failed)
                    Loading.hide()
                    return@newThread
                }
                // The password is read only from the first task.
                val password = doc.tasks[0].query_data.optString("password")
                if (!password.isNullOrEmpty()) {
                    // An empty password leaves ScanDocMgr.password as clear() left it.
                    ScanDocMgr.password = password
                }

                // 保存每一个文件
                for (task in doc.tasks) {
                    val imgUrl = task.query_data.optString("img")!!
                    // Tasks with no image are skipped, so they appear in neither the bitmaps nor
                    // taskids.
                    if (imgUrl.isNotEmpty()) {
                        // 加载图片为Bitmap
                        val img: Bitmap?
                        try {
                            img = Glide.with(requireContext()).asBitmap()
                                .load(imgUrl).submit().get()
                        } catch (e: Exception) {
                            Tips.tip(
                                requireActivity(),
                                com.priratra.langlibs.R.string.lb_operation_failed
                            )
                            Loading.hide()
                            return@newThread
                        }
                        if (img == null) {
                            Tips.tip(
                                requireActivity(),
                                com.priratra.langlibs.R.string.lb_operation_failed
                            )
                            Loading.hide()
                            return@newThread
                        }
                        // 映射到bitmap传递到编辑界面吧
                        ScanDocMgr.add(img)
                        ScanDocMgr.taskids.add(task.id)
                    }
                }
                // Records how many pages were loaded. For example, three tasks with one missing
                // image gives 2.
                ScanDocMgr.initialSize = ScanDocMgr.taskids.size
                SceneMgr.goScanEdit(requireContext())
                Loading.hide()
            }
        }

        override fun mapChanged() {
            binding.title2SelItems.text =
                StringFunc.getString(
                    com.priratra.langlibs.R.string.lb_selected_item_singular,
                    adapter.selMap.size.toString()
                )
            val haveSel = adapter.selMap.isNotEmpty()
            // canMove starts true only if something is selected, and it becomes false if any
            // selected entry is a FOLDER. For example, selMap {0: document, 2: FOLDER} enables
            // Delete but disables Move.
            var canMove = adapter.selMap.isNotEmpty()

            for ((_, value) in adapter.selMap) {
                if (value == HomeAdapter.FOLDER) {
                    canMove = false
                    break
                }
            }
            if (haveSel) {
                binding.delete.alpha = 1f
                binding.delete.isClickable = true
            } else {
                // A disabled button is drawn at half opacity and stops taking clicks.
                binding.delete.alpha = .5f
                binding.delete.isClickable = false
            }
            if (canMove) {
                binding.move.alpha = 1f
                binding.move.isClickable = true
            } else {
                binding.move.alpha = .5f
                binding.move.isClickable = false
            }
            // When every item is selected, for example 4 out of 4, Unselect All is shown;
            // otherwise Select All is shown.
            if (adapter.selMap.size == adapter.itemCount) {
                binding.title2All.visibility = View.GONE
                binding.title2Unall.visibility = View.VISIBLE
            } else {
                binding.title2All.visibility = View.VISIBLE
                binding.title2Unall.visibility = View.GONE
            }
        }


    }

}
