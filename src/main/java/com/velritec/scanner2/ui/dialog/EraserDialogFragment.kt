/*
 * Shows a full-screen editor over one page bitmap of ScanEditActivity, where the user paints over
 * the image in white, with undo, redo, zoom and a mode toggle. The bitmap is written to a temp
 * file, and that file's URI is what loads the PictureEditorView. The seek bar turns its progress
 * into the editor's parent scale. Confirming saves the editor's output at bmpIndex in both
 * ScanDocMgr and the activity's tempBmps, refreshes the activity's preview and list, then hides
 * the dialog. The cross button hides it without saving anything.
 */
package com.velritec.scanner2.ui.dialog

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.velritec.scanner2.R
import com.velritec.scanner2.databinding.DialogFragmentEraserBinding
import com.velritec.scanner2.mgr.ScanDocMgr
import com.velritec.scanner2.ui.activity.ScanEditActivity
import com.velritec.scanner2.utils.Utils
import com.velritec.scanner2.view.pictureeditor.PictureEditorView
import com.priratra.globallibs.AppUtil
import com.priratra.globallibs.base.BaseFragmentDialog
import com.priratra.globallibs.file.BitmapUtils

class EraserDialogFragment(
    val activity: ScanEditActivity,
    val bitmap: Bitmap,
    val bmpIndex: Int
) : BaseFragmentDialog() {
    /** The system's way back to a dialog it restores; the copy has none of the dialog's data and closes. */
    constructor() : this(ScanEditActivity(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), 0)

    lateinit var binding: DialogFragmentEraserBinding

    /**
     * Assigned in onViewCreated; every listener and finishClick use it, so none of them may run
     * before the view exists.
     */
    lateinit var editor: PictureEditorView
    var tempBitmap: Bitmap = Bitmap.createBitmap(bitmap)
    /**
     * Holds the editor's current mode so modeClick can flip it; it starts as GRAFFITI and is first
     * applied in onViewCreated.
     */
    var mode = PictureEditorView.Mode.GRAFFITI
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) BaseFragmentDialog.safeHide(this)
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogFragmentEraserBinding.inflate(inflater, container, false)
        dialog?.let {
            Utils.setDialog(it)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The editor loads from a path or URI rather than a Bitmap, so tempBitmap is first written
        // to a temp file.
        val uri = BitmapUtils.bmp2TmpFile(tempBitmap)
        editor = binding.editor
        editor.setBitmapPathOrUri(null, uri)
        // A parent scale of 0.2 matches what the seek bar gives at progress 50: 50 / 10 = 5.0, and
        // 1 / 5.0 = 0.2.
        editor.setParentScale(0.2f)
        editor.setMode(mode) // 初始模式：涂鸦
        editor.setGraffitiColor(Color.WHITE) // 设置涂鸦颜色
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                AppUtil.d(progress.toString())
                // Progress 0 is treated as 1 so the divisor below is never zero. For example,
                // progress 0 gives scale 0.1 and parent scale 10, and progress 20 gives scale 2.0
                // and parent scale 0.5.
                val scale: Float = (if (progress == 0) {
                    1f
                } else {
                    progress.toFloat()
                }) / 10
                editor.setParentScale(1f / scale) // 设置缩放比例
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }

        })
        binding.revoke.setOnClickListener {
            editor.graffitiUndo()
        }
        binding.recovery.setOnClickListener {
            editor.graffitiRedo()
        }
        binding.hook.setOnClickListener {
            finishClick()
        }
        binding.mode.setOnClickListener {
            modeClick()
        }
        binding.fork.setOnClickListener {
            // Closes without calling finishClick, so nothing is written back to the activity or to
            // ScanDocMgr.
            safeHide(this)
        }
    }


    /**
     * Marks the page as needing a save and takes the edited result from the editor. That one
     * bitmap goes into ScanDocMgr, the activity's tempBmps and its GPU preview, and then the whole
     * list is redrawn, so every view shows the edit once the dialog hides.
     */
    private fun finishClick() {
        activity.needSaveAdd(bmpIndex)
        val resultBitmap = editor.saveBitmap()
        ScanDocMgr.setBmp(bmpIndex, resultBitmap)
        activity.tempBmps[bmpIndex] = resultBitmap
        activity.gpuImage.setImage(resultBitmap)
        activity.recyclerView.adapter?.notifyDataSetChanged()
        safeHide(this)
    }

    /**
     * Flips between STICKER and GRAFFITI, setting the button text to opaque white for STICKER and
     * to translucent white for GRAFFITI, then passes the new mode to the editor.
     */
    private fun modeClick() {
        mode = if (mode == PictureEditorView.Mode.STICKER) {
            binding.mode.setTextColor(Color.parseColor("#88FFFFFF"))
            PictureEditorView.Mode.GRAFFITI
        } else {
            binding.mode.setTextColor(Color.parseColor("#FFFFFFFF"))
            PictureEditorView.Mode.STICKER
        }
        editor.setMode(mode) // 设置模式
    }

}
