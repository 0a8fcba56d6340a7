/*
 * Shows one page of ScanDocMgr in a crop view and, when the user confirms, replaces that page with
 * the cropped image. The rotation buttons turn the dialog's own bitmap field and reload it, so
 * rotation only reaches the stored page through the crop on finish. The finish handler records
 * success in isFinish. onDestroyView reads that flag to report onOK or onCancel to the listener,
 * however the dialog was closed.
 */
package com.velritec.scanner2.ui.dialog

import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velritec.scanner2.R
import com.velritec.scanner2.databinding.DialogFragmentCropBinding
import com.velritec.scanner2.mgr.ScanDocMgr
import com.velritec.scanner2.utils.Utils
import com.priratra.globallibs.AppUtil
import com.priratra.globallibs.base.BaseFragmentDialog
import com.priratra.globallibs.file.BitmapUtils
import com.priratra.globallibs.ui.dialog.Tips
import me.pqpo.smartcropperlib.SmartCropper

/**
 * The default -1 selects the last page, index ScanDocMgr.size - 1; any other value is used
 * directly as the page index.
 */
class CropDialogFragment(private val position: Int = -1) : BaseFragmentDialog() {
    private lateinit var binding: DialogFragmentCropBinding
    private var bmpIndex = -1
    private lateinit var bitmap: Bitmap
    /**
     * Stays false unless both crop and setBmp succeed, so closing by the close button or any other
     * way reports cancel.
     */
    private var isFinish = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return DialogFragmentCropBinding.inflate(inflater, container, false).also { binding = it }
            .also {
                dialog?.apply {
                    Utils.setDialog(this, false)
                }
            }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bmpIndex = if (position == -1) {
            ScanDocMgr.size - 1
        } else {
            position
        }
        bitmap = ScanDocMgr.getBmp(bmpIndex)
        AppUtil.newThread {
            runUI {
                binding.cropImageView.setImageToCrop(bitmap)
            }
        }
        setClick()
    }

    private fun setClick() {
        binding.close.setOnClickListener {
            isFinish = false
            close()
        }
        binding.finish.setOnClickListener {
            try {
                isFinish = true
                ScanDocMgr.setBmp(bmpIndex, binding.cropImageView.crop())
                close()
            } catch (e: Exception) {
                isFinish = false
                AppUtil.e(e.toString())
                Tips.tip(requireActivity(), com.priratra.langlibs.R.string.lb_operation_failed)
            }
        }
        binding.left.setOnClickListener {
            bitmap = BitmapUtils.rotate(bitmap, -90)
            binding.cropImageView.setImageToCrop(bitmap)
        }
        binding.right.setOnClickListener {
            bitmap = BitmapUtils.rotate(bitmap, 90)
            binding.cropImageView.setImageToCrop(bitmap)
        }
        binding.all.setOnClickListener {
            binding.cropImageView.setFullImgCrop()
        }

        binding.auto.setOnClickListener {
            // Auto detection runs on the current, possibly rotated, bitmap and hands the corner
            // points it finds to the crop view.
            val points: Array<Point> = SmartCropper.scan(bitmap)
            binding.cropImageView.setCropPoints(points)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()

        if (isFinish) {
            listener?.onOK()
        } else {
            listener?.onCancel()
        }
    }
}
