/*
 * Shows the home screen's folders and documents in a grid or a list, opens a document for scan
 * editing, starts new scans, and lets the user select items to move or delete. getData fetches
 * folders and documents through RequestMgr, stores them in folderList and docList, and hands them
 * to HomeAdapter. The adapter reports taps and selection changes back through HomeAdapterListener.
 * Opening or creating a document first resets the shared ScanDocMgr state, then fills it, and only
 * then navigates away. Selection mode is entered from the popup menu through inSel and left
 * through the finish button or Back through outSel, and each path also switches the adapter with
 * changeSel.
 */
package com.velritec.scanner2.ui.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.velritec.scanner2.R
import com.velritec.scanner2.adapter.HomeAdapter
import com.velritec.scanner2.base.MyBaseActivity
import com.velritec.scanner2.databinding.ActivityHomeBinding
import com.velritec.scanner2.mgr.RequestMgr
import com.velritec.scanner2.mgr.ScanDocMgr
import com.velritec.scanner2.mgr.SceneMgr
import com.velritec.scanner2.ui.dialog.CameraDialogFragment
import com.velritec.scanner2.ui.dialog.FolderDialogFragment
import com.velritec.scanner2.ui.dialog.MoveDialogFragment
import com.velritec.scanner2.ui.dialog.SearchDialogFragment
import com.priratra.globallibs.AppUtil
import com.priratra.globallibs.R as MR
import com.priratra.globallibs.business.MainMgr
import com.priratra.globallibs.entity.JobItemEntity
import com.priratra.globallibs.permission.PermissionTool
import com.priratra.globallibs.ui.dialog.FilePickerDialog
import com.priratra.globallibs.ui.dialog.LoginDialog
import com.priratra.globallibs.ui.dialog.TipDialog
import com.priratra.globallibs.ui.dialog.Tips
import com.priratra.langlibs.R.string as IDS
import com.priratra.langlibs.StringFunc
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch

/**
 * Activity that owns the home list, its two title bars (normal and selection) and the bottom
 * action tab used while items are selected.
 */
class HomeActivity : MyBaseActivity() {
    private lateinit var recycler: RecyclerView
    private lateinit var binding: ActivityHomeBinding
    lateinit var adapter: HomeAdapter
    private lateinit var popupMenu: PopupMenu
    /**
     * Four animators, all created in initAnim. The title ones move title2 vertically, and the tab
     * ones animate a height value that startValAnim applies to btmTab.
     */
    private lateinit var title2InAnim: ValueAnimator
    private lateinit var title2OutAnim: ValueAnimator
    private lateinit var btmTabInAnim: ValueAnimator
    private lateinit var btmTabOutAnim: ValueAnimator

    /**
     * A single listener instance is shared with the adapter. It is created lazily on first use, in
     * initRecycler.
     */
    private val homeAdapterListener by lazy { HomeAdapterListener() }

    /**
     * getData replaces both lists with new instances rather than filling them in place, so the
     * adapter gets the new lists through updateData. Dialogs receive whichever lists are current
     * when they are opened.
     */
    var folderList: MutableList<JobItemEntity> = mutableListOf()
    var docList: MutableList<JobItemEntity> = mutableListOf()

    inner class HomeAdapterListener : HomeAdapter.Listener {

        // Resets ScanDocMgr to describe an existing, already saved document, then loads every page
        // image off the main thread before opening the edit screen.
        override fun docClick(doc: JobItemEntity) {
            this@HomeActivity.showLoading()
            ScanDocMgr.clear()
            ScanDocMgr.needSave = false
            ScanDocMgr.id = doc.id
            ScanDocMgr.title = doc.title
            val activity = this@HomeActivity
            AppUtil.newThread {
                // A document with no tasks has no page to open.
                if (doc.tasks.isEmpty()) {
                    tip(IDS.lb_operation_failed)
                    activity.hideLoading()
                    return@newThread
                }
                // The password is read only from the first task. An empty value leaves
                // ScanDocMgr.password as clear() left it.
                val password = doc.tasks[0].query_data.optString("password")
                if (!password.isNullOrEmpty()) {
                    ScanDocMgr.password = password
                }
                for (task in doc.tasks) {
                    val img = task.query_data.optString("img")
                    if (img.isNullOrEmpty()) {
                        continue
                    }
                    var bmp = try {
                        // submit().get() blocks until Glide has decoded the bitmap, which is why
                        // this loop runs on the thread started by AppUtil.newThread and not on the
                        // main thread.
                        Glide.with(activity).asBitmap().load(img).submit().get()
                    } catch (ex: Exception) {
                        tip(IDS.lb_operation_failed)
                        activity.hideLoading()
                        return@newThread
                    }
                    if (bmp == null) {
                        tip(IDS.lb_operation_failed)
                        activity.hideLoading()
                        return@newThread
                    }
                    ScanDocMgr.add(bmp)
                    ScanDocMgr.taskids.add(task.id)
                }
                // Counts only the pages actually added. For example, three tasks where one has no
                // img give an initialSize of 2.
                ScanDocMgr.initialSize = ScanDocMgr.taskids.count()

                SceneMgr.goScanEdit(activity)
                activity.hideLoading()
            }
        }

        // Runs after each selection change to refresh the counter text, the enabled state of
        // delete and move, and which of the select-all and unselect-all buttons is shown.
        override fun mapChanged() {
            binding.title2SelItems.text =
                StringFunc.getString(IDS.lb_selected_item_singular, adapter.selMap.size.toString())
            // Delete needs at least one selected item. Disabled buttons are dimmed to half alpha
            // and made unclickable.
            var haveSel = false
            if (adapter.selMap.isNotEmpty()) {
                haveSel = true
            }

            // Moving is only possible while no folder (HomeAdapter.FOLDER) is selected
            var canMove = false
            if (adapter.selMap.isNotEmpty()) {
                canMove = true
            }
            for (sel in adapter.selMap) {
                if (sel.value == HomeAdapter.FOLDER) {
                    canMove = false
                    break
                }
            }
            if (haveSel) {
                binding.delete.alpha = 1f
                binding.delete.isClickable = true
            } else {
                binding.delete.alpha = 0.5f
                binding.delete.isClickable = false
            }

            if (canMove) {
                binding.move.alpha = 1f
                binding.move.isClickable = true
            } else {
                binding.move.alpha = 0.5f
                binding.move.isClickable = false
            }

            val size = adapter.selMap.size
            // The comparison with itemCount - 1 means the adapter has one row that cannot be
            // selected. For example, with itemCount 5, selecting 4 items counts as "all selected"
            // and shows the unselect-all button.
            if (size == adapter.itemCount - 1 && adapter.itemCount > 1) {
                binding.title2All.visibility = View.GONE
                binding.title2Unall.visibility = View.VISIBLE
            } else {
                if (adapter.itemCount > 1) {
                    binding.title2All.visibility = View.VISIBLE
                    binding.title2Unall.visibility = View.GONE
                } else {
                    binding.title2All.visibility = View.VISIBLE
                    binding.title2Unall.visibility = View.GONE
                }
            }
        }

        override fun folderClick(folder: JobItemEntity) {
            FolderDialogFragment(folderList, docList, folder).pop(
                this@HomeActivity,
                folderDialogListener(this@HomeActivity)
            )
        }

        // Starting a scan needs the camera permission and a logged-in user, and the camera dialog
        // opens only when both succeed.
        override fun newClick() {
            PermissionTool.requestCamera(this@HomeActivity) {
                if (it) {
                    val df = SimpleDateFormat("MM-dd_HH:mm:ss")
                    val date: Date = Date()
                    ScanDocMgr.clear()
                    // An id of -1 together with needSave = true marks a new, unsaved document,
                    // unlike docClick, which sets the real id and needSave = false.
                    ScanDocMgr.id = -1
                    ScanDocMgr.needSave = true
                    ScanDocMgr.title =
                        this@HomeActivity.getString(IDS.btn_new_scan) + df.format(date);
                    lifecycleScope.launch {
                        if (!login()) {
                            return@launch
                        } else {
                            CameraDialogFragment().pop(this@HomeActivity)
                        }
                    }
                } else {
                    Tips.tip(IDS.lb_no_permission)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        this.initStatusBar(false, binding.statusBar)
        // Data is loaded here only when the login check passes. onResume also calls getData each
        // time the screen comes back.
        MainMgr.getInstance().checkLogin {
            if (it) {
                lifecycleScope.launch {
                    loadDataAfterLogin(this@HomeActivity)
                }
            }
        }
        // Order matters: setClick attaches a listener to popupMenu and reads adapter, so initMenu
        // and initRecycler must run first, or the lateinit fields are read before being set.
        initMenu()
        initRecycler()
        initAnim()
        setListener()
        setClick()
    }

    private fun initMenu() {
        popupMenu = PopupMenu(this, binding.menu)
        popupMenu.menuInflater.inflate(R.menu.home_title_menu, popupMenu.menu)
        // PopupMenu.setForceShowIcon exists only from API 29 (Q), so older devices show the menu
        // without icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            popupMenu.setForceShowIcon(true)
        }
    }

    private fun initRecycler() {
        recycler = binding.recycler
        // Starts in the three-column icon layout, the same one the meunIcon menu item switches
        // back to.
        recycler.layoutManager = GridLayoutManager(this, 3)
        adapter = HomeAdapter(folderList, docList, homeAdapterListener)
        recycler.adapter = adapter
    }

    private fun initAnim() {
        // title2 slides between -44dp (hidden above) and 0 over 300 ms, while btmTab's height
        // grows from 0 to 70dp on entry and shrinks back on exit.
        val height = resources.getDimension(MR.dimen.dp_44)
        val btabheight = resources.getDimension(MR.dimen.dp_70)
        title2InAnim =
            ObjectAnimator.ofFloat(binding.title2, "translationY", -height, 0f).setDuration(300)
        title2OutAnim =
            ObjectAnimator.ofFloat(binding.title2, "translationY", 0f, -height).setDuration(300)
        btmTabInAnim = ValueAnimator.ofFloat(0f, btabheight).setDuration(300)
        btmTabOutAnim = ValueAnimator.ofFloat(btabheight, 0f).setDuration(300)
    }

    private fun setListener() {
        // View.setOnScrollChangeListener was added in API 23 (M), so on older devices the compact
        // title never switches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.scroll.setOnScrollChangeListener { _, _, scrollY, _, _ ->
                if (scrollY > binding.myBar.height) {
                    binding.title1Text.visibility = View.VISIBLE
                    binding.title1Search.visibility = View.VISIBLE
                } else {
                    binding.title1Text.visibility = View.GONE
                    binding.title1Search.visibility = View.GONE
                }
            }
        }

        binding.refreshLayout.setOnRefreshListener {
            lifecycleScope.launch {
                refreshAction(it, this@HomeActivity)
            }
        }
    }

    private fun setClick() {
        binding.mine.setOnClickListener {
            SceneMgr.goSet(this)
        }

        binding.menu.setOnClickListener {
            popupMenu.show()
        }

        binding.title2Finih.setOnClickListener {
            adapter.changeSel(false)
            outSel()
        }

        binding.title2All.setOnClickListener {
            // An itemCount of 1 means only the row that cannot be selected is present, so there is
            // nothing to select.
            if (adapter.itemCount == 1) return@setOnClickListener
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
            SearchDialogFragment().pop(this)
        }

        binding.searchBar.setOnClickListener() {
            SearchDialogFragment().pop(this)
        }

        binding.move.setOnClickListener {
            // Move is only enabled when no folder is selected, so every key here is a document
            // position.
            val idlst = arrayListOf<Int>()
            for (sel in adapter.selMap) {
                // Adapter positions are laid out as one leading row, then the folders, then the
                // documents. For example, with 2 folders, position 4 maps to docList[1].
                val index = sel.key - folderList.size - 1
                idlst.add(docList[index].id)
            }
            MoveDialogFragment(folderList, docList, idlst).pop(
                this,
                moveDialogListener(this)
            )
        }

        binding.delete.setOnClickListener {
            TipDialog.show(
                this@HomeActivity.getString(IDS.btn_confirm_deletion),
                this,
                deleteDialogListener(this)
            )
        }

        popupMenu.setOnMenuItemClickListener {
            if (it.itemId == R.id.meunChoose) {
                inSel()
                adapter.changeSel(true)
            } else if (it.itemId == R.id.meunNewFile) {
                lifecycleScope.launch {
                    newFileTask(this@HomeActivity)
                }
            } else if (it.itemId == R.id.meunIcon) {
                if (!adapter.isIcon) {
                    recycler.layoutManager = GridLayoutManager(this, 3)
                    adapter.changeList()
                }
            } else if (it.itemId == R.id.meunList) {
                if (adapter.isIcon) {
                    recycler.layoutManager = LinearLayoutManager(this)
                    adapter.changeList()
                }
            }
            true
        }
    }

    /**
     * Splits the current selection into folder and document ids (for the server) and list indices
     * (for local removal), then hands all of them to removeItems in a coroutine.
     */
    fun del() {
        val deletedFolderIds = arrayListOf<Int>()
        val deletedFolderPos = arrayListOf<Int>()
        val deletedDocIds = arrayListOf<Int>()
        val deletedDocPos = arrayListOf<Int>()
        for (sel in adapter.selMap) {
            val index = adapter.getIndex(sel.key, sel.value)
            // Selection value DOC marks a document and any other value marks a folder. getIndex
            // turns the adapter position into an index within the matching list.
            if (sel.value == HomeAdapter.DOC) {
                deletedDocIds.add(docList[index].id)
                deletedDocPos.add(index)
            } else {
                deletedFolderIds.add(folderList[index].id)
                deletedFolderPos.add(index)
            }
        }

        // Indices are sorted from largest to smallest, which is the order in which removing items
        // from a list by index leaves the indices still to be removed pointing at the same items.
        deletedFolderPos.sortDescending()
        deletedDocPos.sortDescending()

        lifecycleScope.launch() {
            removeItems(
                deletedFolderIds, deletedDocIds, deletedFolderPos, this@HomeActivity, deletedDocPos
            )
        }
    }

    private fun inSel() {
        binding.title1.visibility = View.GONE
        binding.title2.visibility = View.VISIBLE
        title2InAnim.start()
        startValAnim(btmTabInAnim, binding.btmTab)
    }

    /**
     * title2 is not hidden here. It slides up out of view while title1 becomes visible again.
     */
    private fun outSel() {
        binding.title1.visibility = View.VISIBLE
        title2OutAnim.start()
        startValAnim(btmTabOutAnim, binding.btmTab)
    }

    private fun startValAnim(anim: ValueAnimator, view: View) {
        // The same animator is reused on every entry and exit, so old update listeners are removed
        // first to stop them from piling up and each writing the height.
        anim.removeAllUpdateListeners()
        anim.addUpdateListener {
            val rangeValue = it.animatedValue as Float
            // Each frame writes the animated value as btmTab's height in pixels, and requestLayout
            // makes the new height take effect.
            view.layoutParams.height = rangeValue.toInt()
            view.requestLayout()
        }
        anim.start()
    }

    suspend fun getData(): Boolean {
        // On a Google build with no logged-in user, the lists are emptied and no request is made.
        // This still counts as success.
        if (AppUtil.isGoogle() && !MainMgr.getInstance().isLogin) {
            folderList.clear()
            docList.clear()
            adapter.updateData(folderList, docList)
            return true
        }

        try {
            var temp = RequestMgr.getTagList()
            // The result is stored as a new list, or as a fresh empty list when the request
            // returns nothing.
            this.folderList = if (temp.isEmpty()) mutableListOf() else temp as MutableList<JobItemEntity>
            temp = RequestMgr.getJobListByTag(intArrayOf(0))
            this.docList = if (temp.isEmpty()) mutableListOf() else temp as MutableList<JobItemEntity>

            adapter.updateData(folderList, docList)
            return true
        } catch (ex: RuntimeException) {
            AppUtil.e(ex.message)
            return false
        }
    }

    /**
     * Suspends the caller until the listener built by loginCloseListener resumes conti with the
     * login result. suspendCoroutine allows that continuation to be resumed only once.
     */
    private suspend fun _login(): Boolean = suspendCoroutine { conti ->
        LoginDialog.popMain(this).setCloseListener(loginCloseListener(conti))
    }

    /**
     * Returns true once a user is logged in, after refreshing the data. When the user was not
     * already logged in, it first shows the login dialog and a success tip. The result of getData
     * does not affect the return value.
     */
    suspend fun login(): Boolean {
        if (RequestMgr.checkLogin()) {
            getData()
            return true
        }

        if (!_login()) {
            return false
        }
        getData()
        tip(IDS.lb_login_successful)
        return true
    }

    override fun onBackPressed() {
        // While selection mode is active, Back only leaves selection mode and keeps the activity
        // open.
        if (adapter.isSel) {
            adapter.changeSel(false)
            outSel()
            return
        }
        finish()
    }

    override fun onResume() {
        super.onResume()
        lifecycleScope.launch {
            getData()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultData)
        var fragment: Fragment? = null
        // Results of activities started from a dialog are delivered to this activity, so they are
        // forwarded to the fragment registered under the "BaseFragmentDialog" tag when one is
        // showing.
        fragment = this@HomeActivity.supportFragmentManager.findFragmentByTag("BaseFragmentDialog")
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, resultData)
        }
        FilePickerDialog.onActivityResult(this, requestCode, resultCode, resultData);
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Gives PermissionTool the result first; that is the helper whose requestCamera callback
        // newClick waits on.
        PermissionTool.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
