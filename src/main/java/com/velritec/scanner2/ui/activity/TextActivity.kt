/*
 * Shows one scanned page, or every page, next to the text recognized from it, and ties that
 * recognition to VIP status. onCreate copies the chosen pages from ScanDocMgr into bitmaps, which
 * both the image list and accurateOcr read. accurateOcr passes the pages to recognize one after
 * another and stores the joined text in ocrText. updateView turns ocrText into the text panel and
 * its visibility. docClick and textClick switch between the two tabs.
 */
package com.velritec.scanner2.ui.activity

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.priratra.globallibs.AppUtil
import com.priratra.globallibs.business.ApiTaskMgr
import com.priratra.globallibs.business.MainMgr
import com.priratra.globallibs.file.FileUtil
import com.priratra.globallibs.listener.IDialogListener
import com.priratra.globallibs.listener.IGetDataListener
import com.priratra.globallibs.misc.HelperFunc
import com.velritec.scanner2.R
import com.velritec.scanner2.adapter.TextAdapter
import com.velritec.scanner2.base.MyBaseActivity
import com.velritec.scanner2.databinding.ActivityTextBinding
import com.velritec.scanner2.mgr.ScanDocMgr
import com.velritec.scanner2.ui.dialog.ShareDialogFragment
import com.velritec.scanner2.utils.FileUtils
import com.velritec.scanner2.utils.Utils
import java.net.URL
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The OCR text screen of the page at extra [POSITION] (all pages when it is absent): the document
 * tab shows the page, the text tab the text the app's server recognized in it. A VIP gets the text
 * at once; others through the purchase dialog, whichever way it closes.
 */
class TextActivity : MyBaseActivity() {
    companion object {
        const val POSITION = "position"
    }

    private lateinit var binding: ActivityTextBinding
    private val bitmaps = ArrayList<Bitmap>()

    /** The recognized text; null until a recognition has succeeded. */
    private var ocrText: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTextBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val position = intent.getIntExtra(POSITION, -1)
        // Any position outside the document, including the default -1, selects all pages. With 3
        // pages, position 1 gives one page and position 5 gives all three.
        if (position in 0 until ScanDocMgr.size) bitmaps.add(ScanDocMgr.getBmp(position)) else bitmaps.addAll(ScanDocMgr.bitmaps)
        binding.images.layoutManager = LinearLayoutManager(this)
        binding.images.adapter = TextAdapter(bitmaps)

        binding.back.setOnClickListener { finish() }
        binding.finish.setOnClickListener { finish() }
        binding.doc.setOnClickListener { docClick() }
        binding.text.setOnClickListener { textClick() }
        binding.copyAll.setOnClickListener {
            HelperFunc.setClipboardContent(this, binding.textContent.text.toString())
            tip(R.string.copied_to_clipboard)
        }
        binding.share.setOnClickListener { ShareDialogFragment(this).pop(this) }
        binding.btnPay.setOnClickListener { ocrClick() }
        binding.plus.setOnClickListener { ocrClick() }
        updateView()
        // Recognition starts on open only for a VIP; other users see the noVip area and must tap
        // btnPay or plus.
        if (MainMgr.getInstance().isVIP) lifecycleScope.launch { OnOkOcrTask(this@TextActivity).run() }
    }

    private fun ocrClick() {
        if (MainMgr.getInstance().isVIP) {
            lifecycleScope.launch { OnOkOcrTask(this@TextActivity).run() }
            return
        }
        Utils.purchaseShow(this, object : IDialogListener {
            override fun onOK() {
                lifecycleScope.launch { OnOkOcrTask(this@TextActivity).run() }
            }

            override fun onCancel() {
                lifecycleScope.launch { OnCancelOcrTask(this@TextActivity).run() }
            }
        })
    }

    /** Recognizes the text of the pages on the app's server; returns once the result is in. */
    suspend fun accurateOcr() {
        showLoading()
        try {
            val texts = ArrayList<String>()
            // Pages are recognized in order, one at a time. The first failure skips the remaining
            // pages and leaves ocrText as it was, so partial text is never stored.
            for (bmp in bitmaps) texts.add(recognize(bmp))
            // Two pages reading "A" and "B" give "A\n\nB", with a blank line between pages.
            ocrText = texts.joinToString("\n\n")
        } catch (e: Exception) {
            AppUtil.e(e)
            tipSysErr()
        } finally {
            hideLoading()
        }
    }

    /** The page goes to the server as an image, which converts it to txt; the txt is read back. */
    private suspend fun recognize(bmp: Bitmap): String {
        val file = FileUtils.makePicFile()
        // The JPEG is written at quality 100 on the IO dispatcher, off the main thread.
        withContext(Dispatchers.IO) { file.outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, 100, it) } }
        val params = HashMap<String, Any>()
        // The request names the image by its url and asks for a jpg to txt conversion.
        params["url"] = FileUtil.file2uri(file)!!
        params["from"] = "jpg"
        params["to"] = "txt"
        val result = try {
            // The coroutine suspends until the listener fires. onFailure wraps the error in a
            // RuntimeException, which the catch in accurateOcr reports.
            suspendCoroutine<JSONObject> { conti ->
                ApiTaskMgr.getInstance().doc2doc(params, object : IGetDataListener<JSONObject> {
                    override fun onSuccess(data: JSONObject) = conti.resume(data)
                    override fun onFailure(err: Any?) = conti.resumeWithException(RuntimeException(err.toString()))
                })
            }
        } finally {
            // The temporary picture is deleted whether the conversion succeeded or threw.
            file.delete()
        }
        // The answer holds a link under result. Its contents are downloaded on the IO dispatcher
        // and trimmed to give the page's text.
        return withContext(Dispatchers.IO) { URL(result.getString("result")).readText().trim() }
    }

    /** Shows the page. */
    fun docClick() {
        binding.images.visibility = View.VISIBLE
        binding.textView.visibility = View.GONE
        binding.docTextBg.animate().translationX(0f)
        binding.doc.setTextColor(Color.WHITE)
        binding.text.setTextColor(Color.DKGRAY)
    }

    /** Shows the text. */
    fun textClick() {
        binding.images.visibility = View.GONE
        binding.textView.visibility = View.VISIBLE
        // Sliding by the distance between the two tab labels moves the highlight from the doc tab
        // onto the text tab; docClick moves it back to 0.
        binding.docTextBg.animate().translationX((binding.text.left - binding.doc.left).toFloat())
        binding.text.setTextColor(Color.WHITE)
        binding.doc.setTextColor(Color.DKGRAY)
    }

    fun updateView() {
        binding.textContent.text = ocrText ?: ""
        // ocrTrue and ocrFalse are exclusive: exactly one shows, depending on whether text has
        // been recognized yet.
        binding.ocrTrue.visibility = if (ocrText != null) View.VISIBLE else View.GONE
        binding.ocrFalse.visibility = if (ocrText != null) View.GONE else View.VISIBLE
        binding.noVip.visibility = if (MainMgr.getInstance().isVIP) View.GONE else View.VISIBLE
    }
}
