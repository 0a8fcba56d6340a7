/*
 * Screen for reviewing and editing the pages of the scanned document held by ScanDocMgr. It copies
 * ScanDocMgr.bitmaps into the working list tempBmps, shows them in a horizontal paged
 * RecyclerView, and tracks the visible page in position. Brightness, contrast, filter and size
 * edits are stored per page in bitmapsStatus and run through one shared GPUImage, whose source
 * image updatePageInfo sets for the current page; each result replaces tempBmps[position]. Task
 * ids of touched pages build up in needSaveIds. The finish button copies tempBmps back into
 * ScanDocMgr, and saving pushes tasks through AppMgr after VIP and login checks, while cancel,
 * back and onResume reload tempBmps from ScanDocMgr and drop uncommitted previews.
 */
package com.velritec.scanner2.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.widget.PopupMenu
import android.widget.PopupMenu.OnMenuItemClickListener
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.SeekBar.OnSeekBarChangeListener

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.OnScrollListener

import com.velritec.scanner2.R
import com.velritec.scanner2.adapter.ScanEditAdapter
import com.velritec.scanner2.base.MyBaseActivity
import com.velritec.scanner2.bean.BitmapEditBean
import com.velritec.scanner2.databinding.ActivityScanEditBinding
import com.velritec.scanner2.listener.CallBackListener
import com.velritec.scanner2.mgr.AppMgr
import com.velritec.scanner2.mgr.ScanDocMgr
import com.velritec.scanner2.mgr.SceneMgr
import com.velritec.scanner2.ui.dialog.AnnotateDialogFragment
import com.velritec.scanner2.ui.dialog.CameraDialogFragment
import com.velritec.scanner2.ui.dialog.CropDialogFragment
import com.velritec.scanner2.ui.dialog.EraserDialogFragment
import com.velritec.scanner2.ui.dialog.PdfPasswordDialogFragment
import com.velritec.scanner2.ui.dialog.RenameDialogFragment
import com.velritec.scanner2.ui.dialog.ScanShareDialogFragment
import com.velritec.scanner2.ui.dialog.ScanToolsDialogFragment
import com.velritec.scanner2.ui.dialog.SignDialogFragment
import com.velritec.scanner2.utils.Anim
import com.velritec.scanner2.utils.Utils
import com.priratra.globallibs.AppUtil
import com.priratra.globallibs.business.JobMgr
import com.priratra.globallibs.business.MainMgr
import com.priratra.globallibs.listener.IDialogListener
import com.priratra.globallibs.listener.IExecListener
import com.priratra.globallibs.listener.IGetDataListener
import com.priratra.globallibs.ui.dialog.LoginDialog
import com.priratra.globallibs.ui.dialog.TipDialog
import com.priratra.langlibs.R.string.btn_confirm_deletion
import com.priratra.langlibs.R.string.lb_n_page
import com.priratra.langlibs.R.string.lb_operation_successful
import com.priratra.langlibs.R.string.lb_single_add_no_more_than

import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageThresholdEdgeDetectionFilter

/**
 * Implements OnMenuItemClickListener so the title popup menu can send its item clicks to
 * onMenuItemClick.
 */
class ScanEditActivity : MyBaseActivity(), OnMenuItemClickListener {
    // 是否是编辑模式
    var isEdit: Boolean = false
    lateinit var binding: ActivityScanEditBinding

    /**
     * Set to true when the purchase dialog is confirmed, so a later save in this session skips the
     * VIP check; onResume resets it to false.
     */
    private var tempVip = false

    lateinit var recyclerView: RecyclerView
    lateinit var popupMenu: PopupMenu

    // 滚动到position
    var position: Int = 0

    // 亮度工具是否打开
    var brightnessBarShow: Boolean = false
    /**
     * Seek bar progress minus 100, so progress 130 gives 30; shared by whichever page is current
     * and reloaded from bitmapsStatus when the page changes.
     */
    var brightnessPercent: Int = 0

    // 对比度
    var contrastPercent: Int = 0

    // 滤镜工具是否打开
    var filterBarShow: Boolean = false
    /**
     * Holds one of the companion constants, or 0 for none; getFilteredBitmap adds a colour filter
     * only for GRAYSCALE, COLORED and BLACK_WHITE.
     */
    var filterType: Int = 0
    /**
     * Working copy of the page bitmaps that the adapter displays; edits land here and reach
     * ScanDocMgr.bitmaps only through titleFinishClick or saveClick.
     */
    var tempBmps: ArrayList<Bitmap> = ArrayList()

    /**
     * Created lazily on first use, after the Activity exists; its source image is the current
     * page, set by updatePageInfo or changeBmpSize, and every filter pass reads from that source.
     */
    val gpuImage: GPUImage by lazy { GPUImage(this) }

    // 每张图片的编辑
    var needSaveIds: ArrayList<Int> = ArrayList()
    /**
     * -1 means no size has been picked; the value is passed to ScanToolsDialogFragment and copied
     * into the page's BitmapEditBean by changeBmpSize.
     */
    var sizeSelected: Int = -1
    /**
     * Per-page edit settings keyed by page index, created on first edit of a page and restored
     * when scrolling onto it; exitEdit clears it.
     */
    var bitmapsStatus: HashMap<Int, BitmapEditBean> = HashMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_edit)
        binding = ActivityScanEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // initTempBmp must run before initRecyclerView, whose adapter wraps tempBmps and whose
        // updatePageInfo loads gpuImage; initMenu must run before popupMenu gets its listener at
        // the end of this method.
        initTempBmp()
        initView()
        initRecyclerView()
        initMenu()
        seekBarChangeListener()
        binding.titleMeun.setOnClickListener { view -> popupMenu.show() }
        binding.back.setOnClickListener { view -> this.finish() }
        binding.add.setOnClickListener { view -> addClick() }
        binding.edit.setOnClickListener { view -> editClick() }
        binding.text.setOnClickListener { view -> textClick() }
        binding.brightnessImg.setOnClickListener { view -> brightnessImgClick() }
        binding.filterImg.setOnClickListener { view -> filterImgClick() }
        binding.cancel.setOnClickListener { view -> cancelClick() }
        binding.titleFinish.setOnClickListener { view -> titleFinishClick() }
        binding.crop.setOnClickListener { view ->
            needSaveAdd(position)
            // On confirm the working list is rebuilt from ScanDocMgr and a new adapter set, since
            // the old adapter holds the old list; updatePageInfo then reloads gpuImage's source
            // for this page.
            CropDialogFragment(position).pop(this, object : IDialogListener {
                override fun onOK() {
                    // 裁剪后刷新图片
                    initTempBmp()
                    recyclerView.adapter = getAdapter()
                    updatePageInfo()
                }

                override fun onCancel() {
                }
            })
        }
        binding.share.setOnClickListener { view -> ScanShareDialogFragment(position).pop(this) }
        binding.size.setOnClickListener { view ->
            ScanToolsDialogFragment(
                this,
                sizeSelected
            )
                .show(supportFragmentManager, "scanToolsDialog")
        }
        binding.eraser.setOnClickListener { view ->
            // 打开橡皮擦
            needSaveAdd(position)
            // The eraser starts from the working bitmap, so it sees the previewed filter and size
            // edits.
            EraserDialogFragment(this, tempBmps[position], position).show(
                supportFragmentManager,
                "EraserDialogFragment"
            )
        }
        binding.delete.setOnClickListener { view -> deleteClick() }
        binding.save.setOnClickListener { view ->
            binding.save.setClickable(false)
            saveClickInBuy()
        }
        // Each filter button applies its filter to the current page and then highlights itself
        // among the four.
        binding.colored.setOnClickListener { view ->
            coloredClick()
            filterSelected(binding.colored)
        }
        binding.photo.setOnClickListener { view ->
            photoClick()
            filterSelected(binding.photo)
        }
        binding.blackWhite.setOnClickListener { view ->
            blackWhiteClick()
            filterSelected(binding.blackWhite)
        }
        binding.grayscale.setOnClickListener { view ->
            grayscaleClick()
            filterSelected(binding.grayscale)
        }
        // Routes the system back action through onBack, so back acts as cancel while editing.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBack()
            }
        })
        popupMenu.setOnMenuItemClickListener(this)
    }

    /**
     * Returns true for every item, so the menu treats any click as handled; the note and signature
     * dialogs get the current working bitmap and page index.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.rename) {
            // 重命名
            RenameDialogFragment(
                ScanDocMgr.id,
                ScanDocMgr.title,
                ScanDocMgr.getBmp(0),
                true,
                object : CallBackListener<String> {
                    override fun callBack(data: String) {
                        runUI { binding.titleText.text = data }
                    }
                }).pop(this)
        } else if (item.itemId == R.id.addNote) {
            // 添加注释
            AnnotateDialogFragment(this, tempBmps[position], position).pop(this)
        } else if (item.itemId == R.id.addSignature) {
            // 添加签名
            SignDialogFragment(this, tempBmps[position], position).pop(this)
        } else if (item.itemId == R.id.setPDFPwd) {
            PdfPasswordDialogFragment(this).pop(this)
        }
        return true
    }

    /**
     * While editing, back discards the previews; otherwise the working list is reloaded and the
     * screen closes, after AppMgr.addTasks reports back when the document has an id other than -1,
     * whatever Boolean it reports.
     */
    private fun onBack() {
        if (isEdit) {
            cancelClick()
        } else {
            initTempBmp()
            recyclerView.adapter = getAdapter()
            if (ScanDocMgr.id == -1) {
                finish()
            } else {
                // 添加到队列
                showLoading()
                AppMgr.addTasks { b: Boolean ->
                    hideLoading()
                    finish()
                }
            }
        }
    }

    /**
     * Drops the previews by reloading tempBmps from ScanDocMgr and rebuilding the adapter before
     * the edit settings are reset.
     */
    private fun cancelClick() {
        initTempBmp()
        recyclerView.adapter = getAdapter()
        exitEdit()
    }

    /**
     * Marks the document as needing a save before the camera dialog adds pages.
     */
    private fun addClick() {
        needSave()
        CameraDialogFragment().pop(this)
    }

    private fun seekBarChangeListener() {
        binding.brightnessSeekBar.setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // For example, progress 160 stores 60 in the page's settings, shows "60%", and
                // getFilteredBitmap turns it into a brightness of 0.3.
                brightnessPercent = progress - 100
                if (!bitmapsStatus.containsKey(position)) {
                    bitmapsStatus.put(position, BitmapEditBean())
                }
                bitmapsStatus.get(position)?.brightnessPercent = brightnessPercent
                binding.brightnessPercent.text = "${brightnessPercent}%"

                // The whole filter group is run again on gpuImage's unedited source, so moving the
                // bar never stacks brightness on an already brightened bitmap.
                tempBmps[position] = getFilteredBitmap()
                recyclerView.adapter?.notifyItemChanged(position)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })

        binding.contrastSeekBar.setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // For example, progress 130 gives 30, which getFilteredBitmap turns into a
                // contrast of 1.3; progress 100 gives 0 and a contrast of 1.
                contrastPercent = progress - 100
                if (!bitmapsStatus.containsKey(position)) {
                    bitmapsStatus.put(position, BitmapEditBean())
                }
                bitmapsStatus.get(position)?.contrastPercent = contrastPercent
                binding.contrastPercent.text = "${contrastPercent}%"
                tempBmps[position] = getFilteredBitmap()
                recyclerView.adapter?.notifyItemChanged(position)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
    }

    private fun initMenu() {
        popupMenu = PopupMenu(this, binding.titleMeun)
        popupMenu.getMenuInflater().inflate(R.menu.scan_edit_menu, popupMenu.getMenu())

        // setForceShowIcon only exists from Android 10 (API 29), so older devices show the menu
        // without icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            popupMenu.setForceShowIcon(true)
        }
    }

    /**
     * Goes on only when Utils.isFastClick returns true; a user who is not logged in is sent to
     * login first and the text scene opens after a successful login.
     */
    private fun textClick() {
        if (!Utils.isFastClick()) {
            return
        }
        if (MainMgr.getInstance().isLogin == false) {
            goLogin { SceneMgr.goText(this, position) }
            return
        }
        SceneMgr.goText(this, position)
    }

    /**
     * Commits the previews into ScanDocMgr.bitmaps, leaves edit mode, which clears bitmapsStatus,
     * and then marks the document as needing a save.
     */
    private fun titleFinishClick() {
        ScanDocMgr.bitmaps.clear()
        ScanDocMgr.bitmaps.addAll(tempBmps)
        exitEdit()
        needSave()
    }

    /**
     * Deleting needs a login; after logging in, the delete confirmation follows.
     */
    private fun deleteClick() {
        if (MainMgr.getInstance().isLogin == false) {
            goLogin(::delete)
            return
        }
        delete()
    }

    /**
     * The save goes ahead whether the purchase dialog is confirmed or cancelled; confirming also
     * sets tempVip so the dialog is skipped next time.
     */
    private fun saveClickInBuy() {
        // 检查VIP
        if (tempVip) {
            saveClick()
        } else {
            if (MainMgr.getInstance().isVIP) {
                saveClick()
            } else {
                Utils.purchaseShow(this, object : IDialogListener {
                    override fun onOK() {
                        tempVip = true
                        saveClick()
                    }

                    override fun onCancel() {
                        saveClick()
                    }
                })
            }
        }
    }

    /**
     * The working list is copied into ScanDocMgr before the login check, so the edits are still
     * there when goLogin re-runs saveClickInBuy after login.
     */
    private fun saveClick() {
        showLoading()
        ScanDocMgr.bitmaps.clear()
        ScanDocMgr.bitmaps.addAll(tempBmps)
        if (MainMgr.getInstance().isLogin == false) {
            hideLoading()
            goLogin()
            binding.save.setClickable(true)
            return
        } else {
            // With id -1 the document is saved as one new job under its title; a false result
            // means AppMgr.MAX_ADD has been reached, so the screen stays open and save is enabled
            // again.
            if (ScanDocMgr.id == -1) {
                // 单张添加到任务队列
                AppMgr.saveJob(ScanDocMgr.title, object : IExecListener<Boolean> {
                    override fun onSuccess(dataObj: Boolean) {
                        hideLoading()
                        if (!dataObj) {
                            // 不允许添加超过10 个
                            tip(
                                getString(
                                    lb_single_add_no_more_than,
                                    AppMgr.MAX_ADD.toString()
                                )
                            )
                            runUI { binding.save.setClickable(true) }
                            return
                        }
                        tip(lb_operation_successful)
                        // Refreshes the job list; the result is not used before the screen closes.
                        AppMgr.getJobList { b: Boolean ->

                        }
                        finish()
                    }

                    override fun onFailure(reasonObj: Any?) {
                        hideLoading()
                        runUI { binding.save.setClickable(true) }
                        AppUtil.e(reasonObj.toString())
                    }
                })
            } else {
                // 添加到任务队列
                AppMgr.addTasks { b: Boolean ->
                    if (!b) {
                        // 不允许添加超过10 个
                        tip(
                            getString(
                                lb_single_add_no_more_than,
                                AppMgr.MAX_ADD.toString()
                            )
                        )
                        hideLoading()
                        binding.save.setClickable(true)
                        return@addTasks
                    }
                    // With no edited pages there is nothing to update, so the screen closes at
                    // once; otherwise AppMgr.updateTasks receives the collected task ids and 0
                    // before the screen closes.
                    if (needSaveIds.size == 0) {
                        tip(lb_operation_successful)
                        AppMgr.getJobList { b: Boolean ->
                        }
                        hideLoading()
                        finish()
                    } else {
                        AppMgr.updateTasks(
                            needSaveIds,
                            0
                        ) { b1: Boolean? ->
                            tip(lb_operation_successful)
                            AppMgr.getJobList { b: Boolean ->
                            }
                            hideLoading()
                            finish()
                        }
                    }
                }
            }
        }
    }

    /** After a login, [then] does what the user asked for; by default, the save. */
    private fun goLogin(then: () -> Unit = ::saveClickInBuy) {
        // The follow-up runs only if the user is logged in when the login dialog closes, so
        // closing it without logging in does nothing.
        LoginDialog.popMain(this).setCloseListener {
            if (MainMgr.getInstance().isLogin) {
                tip(lb_operation_successful)
                then()
            }
        }
    }

    /**
     * Screens and dialogs opened from here can change ScanDocMgr, so on every return the working
     * list, adapter and page info are rebuilt from it.
     */
    override fun onResume() {
        super.onResume()
        tempVip = false
        initTempBmp()
        recyclerView.adapter = getAdapter()
        updatePageInfo()
    }

    fun updatePageInfo() {
        // After the last page is deleted, position can equal the page count, so it steps back to
        // the new last page before the text is built.
        if (position == ScanDocMgr.size) {
            position--
        }
        // For example, position 2 with 5 pages gives the lb_n_page text for 3 followed by "/5"; in
        // edit mode the title shows the same text.
        val txt = "${getString(lb_n_page, "${position + 1}")}/${ScanDocMgr.size}"
        binding.pageInfo.text = txt
        if (isEdit) {
            binding.titleText.text = txt
        }
        val bmp: Bitmap
        // A page with stored settings uses changeSize with its saved width and height as
        // gpuImage's source, so filter passes build on the resized page; changeSize falls back to
        // the original when either size is below 1.
        if (!bitmapsStatus.containsKey(position)) {
            bmp = ScanDocMgr.getBmp(position)
        } else {
            bmp = changeSize(bitmapsStatus.get(position)!!.width, bitmapsStatus.get(position)!!.height)
        }

        gpuImage.setImage(bmp)
    }

    /**
     * A new list is created each time, so an adapter built earlier keeps the old list; callers
     * assign a new adapter afterwards.
     */
    fun initTempBmp() {
        tempBmps = ArrayList()
        tempBmps.addAll(ScanDocMgr.bitmaps)
    }

    private fun initView() {
        binding.titleText.text = ScanDocMgr.title
        binding.brightnessPercent.text = "${brightnessPercent}%"
        binding.contrastPercent.text = "${contrastPercent}%"

        // Id -1 shows save instead of back, so the page has to be saved or left with the system
        // back action.
        if (ScanDocMgr.id == -1) {
            Utils.visible(binding.save)
            Utils.gone(binding.back)
        }
        if (!ScanDocMgr.needSave) return
        needSave()
    }

    private fun initRecyclerView() {
        recyclerView = binding.images
        recyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = getAdapter()
        // Snaps the scroll so each swipe lands on exactly one page.
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        updatePageInfo()
        recyclerView.addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 获取当前可见的item position
                val snapPosition = PagerSnapHelper().findTargetSnapPosition(
                    recyclerView.layoutManager,
                    dx, dy
                )
                if (position != snapPosition) {
                    position = snapPosition
                    if (!bitmapsStatus.containsKey(position)) {
                        bitmapsStatus.put(position, BitmapEditBean())
                    }
                    bitmapsStatus[position]!!.let {
                        filterType = it.filterType
                        brightnessPercent = it.brightnessPercent
                        contrastPercent = it.contrastPercent
                        sizeSelected = it.sizeSelected
                    }
                }

                // Runs on every scroll event, even when the page has not changed, keeping the page
                // text and gpuImage source in step with position.
                updatePageInfo()
            }
        })
    }

    /**
     * Enters edit mode: the normal bottom bar and title controls are swapped for finish and
     * cancel, the tool row grows to 50dp over 300 ms, and the title shows the page text.
     */
    private fun editClick() {
        isEdit = true
        Utils.invisible(binding.function)
        Utils.gone(binding.titleMeun)
        Utils.visible(binding.titleFinish)
        Utils.gone(binding.pageInfo)
        Utils.gone(binding.back)
        Utils.gone(binding.save)
        Utils.visible(binding.cancel)
        Anim.heightAppearAnim(
            binding.toolsMain,
            resources.getDimension(com.priratra.globallibs.R.dimen.dp_50),
            300
        )
        binding.titleText.text = binding.pageInfo.text
    }

    /**
     * Resets all shared edit settings and per-page settings, and closes any open tool bar through
     * its toggle so the button backgrounds are reset too; afterwards save or back is shown
     * depending on ScanDocMgr.needSave.
     */
    private fun exitEdit() {
        isEdit = false
        brightnessPercent = 0
        contrastPercent = 0
        filterType = 0
        sizeSelected = -1
        bitmapsStatus.clear()
        if (brightnessBarShow) {
            brightnessImgClick()
        }
        if (filterBarShow) {
            filterImgClick()
        }
        Utils.visible(binding.function)
        Utils.visible(binding.titleMeun)
        Utils.gone(binding.titleFinish)
        Utils.visible(binding.pageInfo)
        if (!ScanDocMgr.needSave) {
            Utils.visible(binding.back)
        } else {
            Utils.visible(binding.save)
        }
        Utils.gone(binding.cancel)
        binding.titleText.text = ScanDocMgr.title
        Anim.heightDisappearAnim(binding.toolsMain, 300)
    }

    /**
     * Toggles the brightness and contrast bar to 150dp or closes it; opening it closes the filter
     * bar first, so only one bar is open at a time.
     */
    private fun brightnessImgClick() {
        brightnessBarShow = !brightnessBarShow
        if (brightnessBarShow) {
            if (filterBarShow) {
                filterImgClick()
            }
            binding.brightnessImg.setBackgroundResource(R.drawable.tools_radius)
            Anim.heightAppearAnim(
                binding.brightnessBar,
                resources.getDimension(com.priratra.globallibs.R.dimen.dp_150),
                300
            )
        } else {
            binding.brightnessImg.setBackground(null)
            Anim.heightDisappearAnim(binding.brightnessBar, 300)
        }
    }

    /**
     * Toggles the filter bar to 80dp or closes it; opening it closes the brightness bar first.
     */
    private fun filterImgClick() {
        filterBarShow = !filterBarShow
        if (filterBarShow) {
            if (brightnessBarShow) {
                brightnessImgClick()
            }
            binding.filterImg.setBackgroundResource(R.drawable.tools_radius)
            Anim.heightAppearAnim(binding.filterBar, resources.getDimension(com.priratra.globallibs.R.dimen.dp_80), 300)
        } else {
            binding.filterImg.setBackground(null)
            Anim.heightDisappearAnim(binding.filterBar, 300)
        }
    }

    /**
     * Closes whichever tool bar is open, leaving edit mode and the settings untouched.
     */
    fun putAwayTools() {
        if (brightnessBarShow) {
            brightnessImgClick()
        }
        if (filterBarShow) {
            filterImgClick()
        }
    }

    /**
     * Creates the page's settings entry on first use, then stores the filter so it is restored
     * when scrolling back to this page.
     */
    private fun setPageFilterType(filterType: Int) {
        if (!bitmapsStatus.containsKey(position)) {
            bitmapsStatus.put(position, BitmapEditBean())
        }
        bitmapsStatus.get(position)?.filterType = filterType
    }

    /**
     * Each filter button sets the shared filterType, records it for the page, renders the page
     * again from gpuImage's source and refreshes only that adapter item.
     */
    private fun grayscaleClick() {
        // 灰度
        filterType = GRAYSCALE
        setPageFilterType(filterType)
        tempBmps[position] = getFilteredBitmap()
        recyclerView.adapter?.notifyItemChanged(position)
    }

    private fun photoClick() {
        filterType = PHOTO
        setPageFilterType(filterType)
        tempBmps[position] = getFilteredBitmap()
        recyclerView.adapter?.notifyItemChanged(position)
    }

    private fun coloredClick() {
        // 彩色
        filterType = COLORED
        setPageFilterType(filterType)
        tempBmps[position] = getFilteredBitmap()
        recyclerView.adapter?.notifyItemChanged(position)
    }

    private fun blackWhiteClick() {
        // 黑白
        filterType = BLACK_WHITE
        setPageFilterType(filterType)
        tempBmps[position] = getFilteredBitmap()
        recyclerView.adapter?.notifyItemChanged(position)
    }

    /**
     * Also records the page's task id as needing a save. The group applies the colour filter
     * first, then brightness, then contrast; PHOTO and 0 add no colour filter.
     */
    private fun getFilteredBitmap(): Bitmap {
        needSaveAdd(position)
        // 滤镜、亮度、对比度
        val filterGroup = GPUImageFilterGroup()
        when (filterType) {
            GRAYSCALE -> filterGroup.addFilter(GPUImageGrayscaleFilter())
            COLORED -> filterGroup.addFilter(
                // 彩色效果
                GPUImageSaturationFilter(2.0f)
            )

            BLACK_WHITE -> {
                // 黑白效果
                val blackWhiteFilter =
                    GPUImageThresholdEdgeDetectionFilter()
                blackWhiteFilter.setThreshold(0.4f)
                filterGroup.addFilter(blackWhiteFilter)
            }
        }
        // 亮度
        filterGroup.addFilter(GPUImageBrightnessFilter(brightnessPercent / 200f))
        // 对比度
        filterGroup.addFilter(GPUImageContrastFilter(contrastPercent / 100f + 1))

        gpuImage.setFilter(filterGroup)
        return gpuImage.getBitmapWithFilterApplied()
    }

    /**
     * Puts the plain background back on all four filter buttons.
     */
    private fun filterNoSelect() {
        binding.colored.setBackground(getDrawable(R.drawable.filter_item_radius))
        binding.photo.setBackground(getDrawable(R.drawable.filter_item_radius))
        binding.blackWhite.setBackground(getDrawable(R.drawable.filter_item_radius))
        binding.grayscale.setBackground(getDrawable(R.drawable.filter_item_radius))
    }

    /**
     * Clears every filter button first, so only the clicked one is shown as selected.
     */
    private fun filterSelected(relativeLayout: RelativeLayout) {
        filterNoSelect()
        relativeLayout.setBackground(getDrawable(R.drawable.filter_item_radius_selected))
    }

    /**
     * Builds a new adapter over whatever list tempBmps holds at call time.
     */
    fun getAdapter(): ScanEditAdapter {
        return ScanEditAdapter(this, tempBmps)
    }

    /**
     * Stores the new size and current sizeSelected for the page, makes the resized original
     * gpuImage's source, then reapplies the page's filters so the preview keeps both the size and
     * the filter edits.
     */
    fun changeBmpSize(newWidth: Int, newHeight: Int) {
        needSaveAdd(position)
        if (!bitmapsStatus.containsKey(position)) {
            bitmapsStatus.put(position, BitmapEditBean())
        }
        bitmapsStatus.get(position)?.width = newWidth
        bitmapsStatus.get(position)?.height = newHeight
        bitmapsStatus.get(position)?.sizeSelected = sizeSelected
        // 改变图片的大小
        val newBmp: Bitmap = changeSize(newWidth, newHeight)
        recyclerView.adapter?.notifyItemChanged(position)
        gpuImage.setImage(newBmp)
        tempBmps[position] = getFilteredBitmap()
    }

    /**
     * Always scales the original page from ScanDocMgr, not the working bitmap, so repeated resizes
     * do not compound. For example, a 1000x2000 page resized to 500x1000 gives scale factors 0.5
     * and 0.5; a width or height below 1 returns the original page.
     */
    fun changeSize(newWidth: Int, newHeight: Int): Bitmap {
        if (newWidth < 1 || newHeight < 1) {
            return ScanDocMgr.getBmp(position)
        }
        val temBmp = Bitmap.createBitmap(ScanDocMgr.getBmp(position))
        val width = temBmp.width
        val height = temBmp.height
        val matrix = Matrix()
        val sWidth = newWidth.toFloat() / width
        val sHeight = newHeight.toFloat() / height
        // 设置缩放比例
        matrix.postScale(sWidth, sHeight)
        // 建立新的 bitmap，其内容是对原 bitmap 的缩放
        return Bitmap.createBitmap(temBmp, 0, 0, width, height, matrix, true)
    }

    /**
     * Clearing ScanDocMgr.result and setting needSave makes exitEdit show save instead of back;
     * cancel is hidden as well.
     */
    fun needSave() {
        ScanDocMgr.needSave = true
        ScanDocMgr.result = null
        Utils.visible(binding.save)
        Utils.gone(binding.back)
        Utils.gone(binding.cancel)
    }

    /**
     * Looks up the task id of the page at position; -1 is skipped and an id already in the list is
     * not added again.
     */
    fun needSaveAdd(index: Int) {
        val taskid = ScanDocMgr.getTaskid(position)
        if (!needSaveIds.contains(taskid) && taskid != -1) {
            needSaveIds.add(taskid)
        }
    }

    /**
     * Asks for confirmation first; with more than one page only the current page's task is
     * deleted, otherwise the whole job is removed by ScanDocMgr.id and the screen closes.
     */
    private fun delete() {
        TipDialog.show(
            getString(btn_confirm_deletion),
            this,
            object : IDialogListener {
                override fun onOK() {
                    showLoading()
                    // 删除当前页面
                    if (tempBmps.size > 1) {
                        AppMgr.deleteTask(position) { b: Boolean ->
                            runUI {
                                // A page the server kept stays on screen too.
                                if (!b) {
                                    hideLoading()
                                    return@runUI
                                }
                                tempBmps.removeAt(position)
                                recyclerView.adapter?.notifyItemRemoved(position)
                                // The task id is read before ScanDocMgr.delete removes the page,
                                // since afterwards position would point at the next page's task;
                                // updatePageInfo then steps back if the last page was removed.
                                needSaveIds.remove(ScanDocMgr.getTaskid(position))
                                ScanDocMgr.delete(position)
                                hideLoading()
                                updatePageInfo()
                            }
                        }
                    } else {
                        JobMgr.getInstance().delJobItem(
                            ScanDocMgr.id.toString(),
                            object : IGetDataListener<Any?> {
                                override fun onSuccess(data: Any?) {
                                    runUI {
                                        hideLoading()
                                        finish()
                                    }
                                }

                                override fun onFailure(obj: Any?) {
                                    hideLoading()
                                }
                            }
                        )
                    }
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * Results are forwarded to the fragment tagged "BaseFragmentDialog", so a dialog shown under
     * that tag receives results from activities it started.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultData)

        val fragment: Fragment? =
            supportFragmentManager.findFragmentByTag("BaseFragmentDialog")
        fragment?.onActivityResult(requestCode, resultCode, resultData)
    }

    /**
     * Filter type ids stored in filterType and in each page's BitmapEditBean; 0 means no filter.
     */
    companion object {
        const val COLORED: Int = 1
        const val BLACK_WHITE: Int = 2
        const val PHOTO: Int = 3
        const val GRAYSCALE: Int = 4
    }
}
