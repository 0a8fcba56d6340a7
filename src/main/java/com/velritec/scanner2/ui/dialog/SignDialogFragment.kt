/*
 * Lets the user draw a signature and stamp it onto one page bitmap of ScanEditActivity. Drawing
 * happens in a DrawView. placeClick swaps the drawing controls for a PictureEditorView that shows
 * the page and holds the signature as a sticker, and the color buttons then recolor that sticker.
 * finishClick writes the editor's result into ScanDocMgr and the activity's tempBmps at bmpIndex
 * and refreshes the activity's list. Colors reach the sticker only after placeClick has created
 * stickerAttrs.
 */
package com.velritec.scanner2.ui.dialog

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import com.velritec.scanner2.R
import com.velritec.scanner2.databinding.DialogFragmentSignBinding
import com.velritec.scanner2.mgr.ScanDocMgr
import com.velritec.scanner2.ui.activity.ScanEditActivity
import com.velritec.scanner2.ui.view.DrawView
import com.velritec.scanner2.utils.Utils
import com.velritec.scanner2.view.pictureeditor.PictureEditorView
import com.velritec.scanner2.view.pictureeditor.StickerAttrs
import com.priratra.globallibs.base.BaseFragmentDialog
import com.priratra.globallibs.file.BitmapUtils

class SignDialogFragment(
    val editActivity: ScanEditActivity,
    val bitmap: Bitmap,
    val bmpIndex: Int
) : BaseFragmentDialog() {
    /** The system's way back to a dialog it restores; the copy has none of the dialog's data and closes. */
    constructor() : this(ScanEditActivity(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), 0)

    lateinit var binding: DialogFragmentSignBinding
    var tempBitmap: Bitmap
    lateinit var paintView: DrawView
    lateinit var stickerAttrs: StickerAttrs
    lateinit var editor: PictureEditorView

    init {
        tempBitmap = Bitmap.createBitmap(bitmap)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) BaseFragmentDialog.safeHide(this)
        // The full-screen style is set in onCreate so it is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogFragmentSignBinding.inflate(inflater, container, false)
        dialog?.let { Utils.setDialog(it) }
        paintView = binding.paintView
        // #FF213894 is opaque RGB 33, 56, 148, the same values the blue button applies, so the pen
        // starts in blue.
        paintView.setPaintColor(Color.parseColor("#FF213894"))
        paintView.setPaintWidth(6)
        editor = binding.editor
        // The editor loads the page through a temporary file made from tempBitmap.
        editor.setBitmapPathOrUri(null, BitmapUtils.bmp2TmpFile(tempBitmap))

        binding.place.setAlpha(0.3f)
        // The place button stays dimmed at 0.3 alpha until the listener reports that something has
        // been drawn; drawn!! throws on null.
        paintView.setListener { drawn -> binding.place.setAlpha(if (drawn!!) 1f else 0.3f) }
        binding.cancel.setOnClickListener { BaseFragmentDialog.safeHide(this) }
        binding.finish.setOnClickListener { finishClick() }
        binding.delete.setOnClickListener { paintView.clear() }
        binding.place.setOnClickListener { placeClick() }
        binding.blue.setOnClickListener { colorClick(it, 33, 56, 148) }
        binding.black.setOnClickListener { colorClick(it, 0, 0, 0) }
        binding.red.setOnClickListener { colorClick(it, 215, 55, 33) }
        return binding.root
    }

    private fun placeClick() {
        // Nothing happens until the user has touched the drawing area.
        if (!paintView.isTouched) {
            return
        }
        // The drawing controls are hidden, and the editor, the finish button and the color buttons
        // are shown.
        Utils.gone(binding.delete)
        Utils.gone(binding.place)
        Utils.gone(binding.imageView4)
        Utils.gone(binding.textView)
        Utils.gone(paintView)
        Utils.visible(editor)
        Utils.visible(binding.finish)
        Utils.visible(binding.blue)
        Utils.visible(binding.black)
        Utils.visible(binding.red)
        // The sticker is set up only when DrawView yields a resized bitmap.
        val signature = paintView.resizeBitmap ?: return
        editor.setMode(PictureEditorView.Mode.STICKER)
        stickerAttrs = StickerAttrs(signature)
        editor.setSticker(stickerAttrs)
    }

    private fun changeBg(view: View) {
        // Every swatch is reset to round_bg before the clicked one gets round_seleced_bg, so only
        // one looks selected.
        binding.blue.background = AppCompatResources.getDrawable(editActivity, R.drawable.round_bg)
        binding.black.background = AppCompatResources.getDrawable(editActivity, R.drawable.round_bg)
        binding.red.background = AppCompatResources.getDrawable(editActivity, R.drawable.round_bg)
        view.background = AppCompatResources.getDrawable(editActivity, R.drawable.round_seleced_bg)
    }

    private fun finishClick() {
        // The page is stored at bmpIndex in both ScanDocMgr and the activity's tempBmps, each from
        // its own createBitmap call on the editor's result; notifyDataSetChanged then redraws the
        // whole list.
        editActivity.needSaveAdd(bmpIndex)
        val edited: Bitmap = editor.saveBitmap()
        ScanDocMgr.setBmp(bmpIndex, Bitmap.createBitmap(edited))
        editActivity.tempBmps[bmpIndex] = Bitmap.createBitmap(edited)
        editActivity.needSave()
        editActivity.recyclerView.adapter?.notifyDataSetChanged()
        BaseFragmentDialog.safeHide(this)
    }

    private fun colorClick(view: View, r: Int, g: Int, b: Int) {
        changeBg(view)
        // Before placeClick there is no sticker, so only the swatch highlight changes; the check
        // prevents the UninitializedPropertyAccessException from reading the lateinit field.
        if (!this::stickerAttrs.isInitialized) return
        // Recolors the sticker with the given RGB, for example 215, 55, 33 from the red button;
        // invalidate then redraws the editor.
        stickerAttrs.dealBackground(r, g, b)
        editor.invalidate()
    }
}
