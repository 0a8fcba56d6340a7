/*
 * Offers the open document as a PDF or as one JPEG page and hands the file to ShareUtil. pdfClick
 * reuses the path cached in ScanDocMgr.result while that file still exists. Otherwise it shows
 * Loading, copies the page list and title, and on a new thread gets a URL from the server's
 * pdf_make call and downloads the file into cache/pdf. It then returns to the UI thread to hide
 * Loading, share and close. jpegClick writes the page at position to a new cache file on the
 * caller's thread.
 */
package com.velritec.scanner2.ui.dialog

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.velritec.scanner2.databinding.DialogFragmentScanShareBinding
import com.velritec.scanner2.mgr.AppMgr
import com.velritec.scanner2.mgr.ScanDocMgr
import com.velritec.scanner2.utils.FileUtils
import com.velritec.scanner2.utils.Utils
import com.priratra.globallibs.AppInfo
import com.priratra.globallibs.AppUtil
import com.priratra.globallibs.base.BaseFragmentDialog
import com.priratra.globallibs.file.FileUtil
import com.priratra.globallibs.misc.ShareUtil
import com.priratra.globallibs.service.AppClient
import com.priratra.globallibs.ui.dialog.Loading
import com.priratra.globallibs.ui.dialog.Tips
import java.io.File
import java.net.URL

/**
 * Shares the document through the system share sheet: pdf = all pages as one PDF, made by the server from
 * the uploaded pages and their query_data (protected by ScanDocMgr.password when set), kept in
 * ScanDocMgr.result until the pages change; jpeg = the page at [position] as an image.
 */
class ScanShareDialogFragment(private val position: Int) : BaseFragmentDialog() {
    /** The system's way back to a dialog it restores; the copy has none of the dialog's data and closes. */
    constructor() : this(0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state means a restored copy, which is hidden at once.
        if (savedInstanceState != null) BaseFragmentDialog.safeHide(this)
    }

    lateinit var binding: DialogFragmentScanShareBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogFragmentScanShareBinding.inflate(inflater, container, false)
        dialog?.let { Utils.setDialog(it) }
        binding.pdf.setOnClickListener { pdfClick() }
        binding.jpeg.setOnClickListener { jpegClick() }
        binding.cancel.setOnClickListener { close() }
        return binding.root
    }

    private fun pdfClick() {
        val act = requireActivity()
        val cached = ScanDocMgr.result?.let { File(it) }
        // The isFile check means a cached file that was deleted falls through and the PDF is
        // rebuilt.
        if (cached != null && cached.isFile) {
            ShareUtil.shareFile(act, FileUtil.file2uri(cached))
            close()
            return
        }
        Loading.show(act as AppCompatActivity)
        // The copy keeps later page edits from changing what is sent; it is compared again after
        // the build.
        val pages = ArrayList(ScanDocMgr.bitmaps)
        val title = ScanDocMgr.title
        AppUtil.newThread {
            val file = try {
                val url = AppClient.call("pdf_make", AppClient.json("title", title, "tasks", AppMgr.tasks(pages))).getString("url")
                val dir = File(AppInfo.appContext.cacheDir, "pdf").apply { mkdirs() }
                // Characters not allowed in file names become underscores, so "a/b:c" becomes
                // "a_b_c.pdf". A second build with the same title overwrites the earlier file in
                // cache/pdf.
                File(dir, title.replace(Regex("[\\\\/:*?\"<>|]"), "_") + ".pdf").apply { writeBytes(URL(url).readBytes()) }
            } catch (e: Exception) {
                AppUtil.e(e.toString())
                null
            }
            AppClient.ui {
                Loading.hide()
                if (file == null) {
                    Tips.tip(act, com.priratra.langlibs.R.string.lb_operation_failed)
                } else {
                    // List equality compares the pages element by element. If the pages changed
                    // during the build, the file is still shared but not cached.
                    if (pages == ScanDocMgr.bitmaps) ScanDocMgr.result = file.path
                    ShareUtil.shareFile(act, FileUtil.file2uri(file))
                    close()
                }
            }
        }
    }

    private fun jpegClick() {
        val file = FileUtils.makePicFile()
        // The image is written at JPEG quality 95, and use closes the stream even if compress
        // throws.
        file.outputStream().use { ScanDocMgr.getBmp(position).compress(Bitmap.CompressFormat.JPEG, 95, it) }
        ShareUtil.shareFile(requireActivity(), FileUtil.file2uri(file))
        close()
    }
}
