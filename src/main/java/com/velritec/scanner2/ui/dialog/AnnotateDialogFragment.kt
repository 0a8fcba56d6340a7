/*
 * Lets the user draw or place stickers on one page bitmap in a full-screen dialog, then writes the
 * result back. The page is saved to a temporary file that the editor view loads. Buttons switch
 * mode and undo or redo strokes, and a seek bar sets the editor's scale. On finish, the rendered
 * image goes to ScanDocMgr and to the activity's tempBmps at the same index; the activity is then
 * told to save, and its list is redrawn.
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
import com.velritec.scanner2.databinding.DialogFragmentAnnotateBinding
import com.velritec.scanner2.mgr.ScanDocMgr
import com.velritec.scanner2.ui.activity.ScanEditActivity
import com.velritec.scanner2.utils.Utils
import com.velritec.scanner2.view.pictureeditor.PictureEditorView
import com.priratra.globallibs.AppUtil
import com.priratra.globallibs.base.BaseFragmentDialog
import com.priratra.globallibs.file.BitmapUtils

/**
 * bmpIndex must be valid in both ScanDocMgr and the activity's tempBmps, since finish writes that
 * slot in each.
 */
class AnnotateDialogFragment(private val activity: ScanEditActivity, val bitmap:Bitmap,val bmpIndex:Int) : BaseFragmentDialog() {
    /** The system's way back to a dialog it restores; the copy has none of the dialog's data and closes. */
    constructor() : this(ScanEditActivity(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), 0)

    lateinit var binding: DialogFragmentAnnotateBinding
    /**
     * Made once at construction from bitmap; this, not bitmap, is what the editor loads through
     * the temporary file.
     */
    var tempBitmap = Bitmap.createBitmap(bitmap)
    var mode = PictureEditorView.Mode.GRAFFITI
    lateinit var editor:PictureEditorView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) BaseFragmentDialog.safeHide(this)
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen)
    }
    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View? {
        return DialogFragmentAnnotateBinding.inflate(inflater, container, false).also { binding = it }.also {
            dialog?.let { x-> Utils.setDialog(x) }
            val uri = BitmapUtils.bmp2TmpFile(tempBitmap)
            editor = binding.editor
            editor.setBitmapPathOrUri(null,uri)
            // The editor starts at parent scale 5 until the seek bar first moves.
            editor.setParentScale(5f)
            editor.setMode(mode)
            editor.setGraffitiColor(Color.BLACK)
            binding.cancel.setOnClickListener {
                BaseFragmentDialog.safeHide(this)
            }
            binding.mode.setOnClickListener {
                // The button text is semi-transparent in graffiti mode and opaque in sticker mode,
                // marking the mode being switched to.
                if (mode == PictureEditorView.Mode.STICKER) {
                    binding.mode.setTextColor(Color.parseColor("#880079FF"))
                    mode = PictureEditorView.Mode.GRAFFITI
                } else {
                    binding.mode.setTextColor(Color.parseColor("#FF0079FF"))
                    mode =PictureEditorView.Mode.STICKER
                }
                editor.setMode(mode)
            }
            binding.revoke.setOnClickListener {
                editor.graffitiUndo()
            }
            binding.recovery.setOnClickListener {
                editor.graffitiRedo()
            }
            binding.finish.setOnClickListener {
                // Each store gets the result of its own createBitmap call on the rendered image.
                activity.needSaveAdd(bmpIndex)
                val edited = editor.saveBitmap()
                ScanDocMgr.setBmp(bmpIndex, Bitmap.createBitmap(edited))
                activity.tempBmps[bmpIndex] = Bitmap.createBitmap(edited)
                activity.needSave()
                activity.recyclerView.adapter?.notifyDataSetChanged()
                BaseFragmentDialog.safeHide(this)
            }

            // 根据进度调整编辑器缩放
            binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    AppUtil.d(progress.toString())
                    // Progress is read as hundredths and the editor gets the inverse: 50 gives 0.5
                    // and parent scale 2, and 200 gives parent scale 0.5. Progress 0 is read as 1,
                    // giving 100 instead of dividing by zero.
                    val scale = (if (progress == 0) 1f else progress.toFloat()) / 100
                    editor.setParentScale(1 / scale)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
        }.root
    }
}
