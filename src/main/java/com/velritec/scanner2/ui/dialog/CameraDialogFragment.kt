/*
 * Shows a full-screen back-camera preview and turns each shot, or one image picked from the album,
 * into a page for scanning. The camera provider is fetched asynchronously and the preview and
 * capture use cases are bound on the main executor, so the shutter does nothing until
 * mImageCapture exists. Each image is decoded off the main thread by Glide, requested at 1000 by
 * 1000, appended to ScanDocMgr, and then a CropDialogFragment is opened with the shared
 * cropListener. When the crop is confirmed, single-page mode opens the scan editor and closes the
 * dialog. Multi-page mode instead collects the page in tempBmps and updates a count and thumbnail
 * view. isSinglePage is shared by the mode buttons, the capture callback and the crop listener.
 */
package com.velritec.scanner2.ui.dialog

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager
import com.bumptech.glide.Glide
import com.velritec.scanner2.R
import com.velritec.scanner2.databinding.DialogFragmentCameraBinding
import com.velritec.scanner2.mgr.AppMgr
import com.velritec.scanner2.mgr.ScanDocMgr
import com.velritec.scanner2.mgr.SceneMgr
import com.velritec.scanner2.utils.FileUtils
import com.velritec.scanner2.utils.Utils
import com.priratra.globallibs.AppUtil
import com.priratra.globallibs.base.BaseFragmentDialog
import com.priratra.globallibs.file.FileSelector
import com.priratra.globallibs.listener.IDialogListener
import com.priratra.globallibs.ui.dialog.Loading
import com.priratra.globallibs.ui.dialog.Tips
import com.priratra.langlibs.StringFunc
import java.util.Objects
import java.util.concurrent.ExecutionException

class CameraDialogFragment : BaseFragmentDialog() {
    private lateinit var binding: DialogFragmentCameraBinding
    private lateinit var mCamera: Camera
    private lateinit var mCameraProvider: ProcessCameraProvider
    /**
     * Stays null until bindPreview runs; takenPicture checks it first, so taps before the camera
     * is bound are ignored.
     */
    private var mImageCapture: ImageCapture? = null
    private lateinit var mPreview: Preview
    /**
     * One listener instance serves every crop dialog this fragment opens.
     */
    private val cropListener: CropListener by lazy { CropListener() }
    /**
     * True for single-page mode and false for multi-page mode; only oneScanClick and moreScanClick
     * change it.
     */
    private var isSinglePage: Boolean = true
    /**
     * Holds pages confirmed in multi-page mode; only CropListener.onOK adds to it. Its size caps
     * further shots at AppMgr.MAX_ADD and decides whether moreScanView is shown again.
     */
    private val tempBmps: MutableList<Bitmap> = mutableListOf()
    /**
     * Album results reach this selector only because onActivityResult forwards them.
     */
    private val filetool: FileSelector by lazy { FileSelector() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set here, before the dialog is created, to take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = DialogFragmentCameraBinding.inflate(inflater, container, false)
        // getDialog() is null when the fragment is not shown as a dialog, so the setup is skipped
        // then.
        getDialog()?.let { dialog ->
            Utils.setDialog(dialog, false)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupCamera(binding.preview)
        setClick()
    }

    private fun setClick() {
        binding.camearButton.setOnClickListener {
            // 防止连续点击
            if (!Utils.isFastClick(300)) {
                return@setOnClickListener
            }
            takenPicture()
        }

        binding.camearExit.setOnClickListener {
            close()
        }

        binding.photoAlbum.setOnClickListener {
            filetool.openAlbum(requireActivity(), "image/*") {
                // Only the first selected file is used.
                if (!Objects.isNull(it)) {
                    // Glide's get() blocks until decoding ends, so it runs on a separate thread.
                    AppUtil.newThread {
                        val bmp =
                            Glide.with(this@CameraDialogFragment)
                                .asBitmap()
                                .load(it[0].fileUri)
                                .submit(1000, 1000)
                                .get()
                        // The page must be appended before the crop dialog opens, because
                        // CropListener acts on the last index of ScanDocMgr.
                        ScanDocMgr.add(bmp)
                        CropDialogFragment().pop(
                            requireActivity(), cropListener
                        )
                    }
                }
            }
        }

        binding.oneScan.setOnClickListener {
            oneScanClick()
        }

        binding.moreScan.setOnClickListener {
            moreScanClick()
        }

        binding.moreScanView.setOnClickListener {
            // Opens the editor with the pages already collected in ScanDocMgr.
            SceneMgr.goScanEdit(requireContext())
            close()
        }
    }

    /**
     * 配置camera
     */
    private fun setupCamera(previewView: PreviewView) {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())

        // The listener runs on the main executor, so bindPreview also runs on the main thread.
        cameraProviderFuture.addListener({
            try {
                // Camera provider is now guaranteed to be available
                mCameraProvider = cameraProviderFuture.get()
                bindPreview(mCameraProvider, previewView)
            } catch (e: ExecutionException) {
                e.printStackTrace()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    private fun takenPicture() {
        if (mImageCapture == null) return

        Loading.show(requireActivity() as AppCompatActivity)
        // The shutter stays disabled until a success or error path turns it back on, which keeps
        // captures from overlapping.
        binding.camearButton.isClickable = false

        // The shot is written to a file first and then decoded back from its saved URI.
        val photoFile = FileUtils.makePicFile()
        val outputFileOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()
        mImageCapture!!.takePicture(
            outputFileOptions,
            ContextCompat.getMainExecutor(requireContext()),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    // onImageSaved is called on the main executor, so the blocking Glide decode
                    // moves to a worker thread.
                    AppUtil.newThread {
                        val bmp =
                            Glide.with(requireContext())
                                .asBitmap()
                                .load(outputFileResults.savedUri!!)
                                .submit(1000, 1000)
                                .get()

                        if (isSinglePage) {
                            ScanDocMgr.add(bmp)
                            CropDialogFragment().pop(
                                requireActivity(), cropListener
                            )
                        } else {
                            // tempBmps counts only confirmed pages, not pages still waiting in a
                            // crop dialog. When the count has reached MAX_ADD, the new shot is
                            // dropped before it reaches ScanDocMgr; the tip is shown and the
                            // button is re-enabled.
                            if (tempBmps.size >= AppMgr.MAX_ADD) {
                                Tips.tip(
                                    requireActivity(),
                                    StringFunc.getString(
                                        com.priratra.langlibs.R.string.lb_single_add_no_more_than,
                                        AppMgr.MAX_ADD.toString()
                                    )
                                )
                                Loading.hide()
                                // The binding is updated inside AppUtil.run rather than directly
                                // from this worker thread.
                                AppUtil.run(this@CameraDialogFragment) {
                                    binding.camearButton.isClickable = true
                                }
                                return@newThread
                            }

                            ScanDocMgr.add(bmp)
                            CropDialogFragment().pop(
                                requireActivity(), cropListener
                            )
                        }

                        // Loading ends once the crop dialog is opened; the crop result arrives
                        // later through cropListener.
                        Loading.hide()
                        AppUtil.run(this@CameraDialogFragment) {
                            binding.camearButton.isClickable = true
                        }
                    }
                }

                override fun onError(exception: ImageCaptureException) {
                    Loading.hide()
                    AppUtil.run(this@CameraDialogFragment) {
                        binding.camearButton.isClickable = true
                    }
                    AppUtil.e(exception.toString())
                    // The shutter is re-enabled before the tip, so the user can retry right away.
                    Tips.tip(requireActivity(), "lb_operation_failed")
                }
            })
    }

    private fun bindPreview(
        cameraProvider: ProcessCameraProvider,
        previewView: PreviewView
    ) {
        val preview: Preview = Preview.Builder()
            .build()

        mPreview = preview
        preview.setSurfaceProvider(previewView.surfaceProvider)

        mImageCapture = ImageCapture.Builder()
            .build()

        // Only the default back camera is bound.
        val cameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA

        // A variable number of use-cases can be passed here -
        // camera provides access to CameraControl & CameraInfo
        mCamera = cameraProvider.bindToLifecycle(
            /* lifecycleOwner= */ this,  /* cameraSelector= */cameraSelector,
            mPreview,
            mImageCapture!!
        )
    }

    /**
     * 单页扫描点击
     */
    private fun oneScanClick() {
        // Copies the panel's current constraints and centres oneScan with moreScan chained to its
        // right. ChangeBounds animates the move when the new set is applied.
        val cs = ConstraintSet()
        cs.clone(binding.panel)
        isSinglePage = true
        binding.oneScan.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.white

            )
        )

        binding.moreScan.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.camear_no_focus

            )
        )
        cs.clear(R.id.oneScan, ConstraintSet.START)
        cs.clear(R.id.oneScan, ConstraintSet.END)
        cs.clear(R.id.moreScan, ConstraintSet.START)
        cs.clear(R.id.moreScan, ConstraintSet.END)
        cs.centerHorizontally(R.id.oneScan, ConstraintSet.PARENT_ID)
        cs.connect(R.id.moreScan, ConstraintSet.START, R.id.oneScan, ConstraintSet.END)
        TransitionManager.beginDelayedTransition(binding.panel, ChangeBounds())
        cs.applyTo(binding.panel)

        // The album button exists only in single-page mode, and the multi-page done view is
        // hidden.
        Utils.gone(binding.moreScanView)
        Utils.visible(binding.photoAlbum)
    }

    /**
     * 多页扫描点击
     */
    private fun moreScanClick() {
        isSinglePage = false
        val cs = ConstraintSet()
        cs.clone(binding.panel)
        binding.oneScan.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.camear_no_focus
            )
        )

        binding.moreScan.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.white
            )
        )
        cs.clear(R.id.oneScan, ConstraintSet.START)
        cs.clear(R.id.oneScan, ConstraintSet.END)
        cs.clear(R.id.moreScan, ConstraintSet.START)
        cs.clear(R.id.moreScan, ConstraintSet.END)
        cs.centerHorizontally(R.id.moreScan, ConstraintSet.PARENT_ID)
        // This mirrors oneScanClick: moreScan is centred and oneScan hangs off its left edge.
        cs.connect(R.id.oneScan, ConstraintSet.END, R.id.moreScan, ConstraintSet.START)
        TransitionManager.beginDelayedTransition(binding.panel, ChangeBounds())
        cs.applyTo(binding.panel)
        Utils.gone(binding.photoAlbum)

        // The done view comes back only if pages were already confirmed, so a first switch to
        // multi-page shows nothing until the first crop is accepted.
        if (tempBmps.size != 0) {
            Utils.visible(binding.moreScanView)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without this forwarding, the callback passed to filetool.openAlbum would never run.
        filetool.onResult(requestCode, resultCode, data)
    }

    /**
     * Receives the crop dialog's outcome for the page most recently appended to ScanDocMgr.
     */
    inner class CropListener : IDialogListener {
        override fun onCancel() {
            // Drops the page appended just before the crop dialog opened, so a cancelled crop
            // leaves ScanDocMgr as it was.
            ScanDocMgr.remove(ScanDocMgr.size - 1)
        }

        override fun onOK() {
            // isSinglePage is read when the crop dialog closes, not when the shot was taken. A mode
            // switch in between changes which branch runs.
            if (isSinglePage) {
                SceneMgr.goScanEdit(requireContext())
                close()
            } else {
                // Copies the just-cropped last page of ScanDocMgr into tempBmps. After the third
                // confirmed page, for example, count is 3 and the thumbnail shows that third page.
                tempBmps.add(ScanDocMgr.getBmp(ScanDocMgr.size - 1))
                val count = tempBmps.size
                val bmp = tempBmps[count - 1]
                // count and bmp are captured before the UI block, so the view shows the values
                // from this confirmation.
                AppUtil.run(this@CameraDialogFragment) {
                    binding.moreScanText.text = count.toString()
                    binding.moreScanImg.setImageBitmap(bmp)
                    Utils.visible(binding.moreScanView)
                }
            }
        }
    }
}
