/*
 * Offers the text shown in the host activity's textContent view for sharing, either as a plain
 * text file or converted to a Word document. Both paths first write the text to a new file from
 * FileUtils.makeTxtFile. The Word path then sends that file's URI to ApiTaskMgr.doc2doc and shares
 * the URL it returns, while the text path shares the file directly. Each button runs its action
 * when tempVip or MainMgr's VIP status is set, and otherwise opens the purchase screen.
 */
package com.velritec.scanner2.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.velritec.scanner2.R
import com.velritec.scanner2.databinding.DialogFragmentShareBinding
import com.velritec.scanner2.mgr.ScanDocMgr
import com.velritec.scanner2.utils.FileUtils
import com.velritec.scanner2.utils.Utils
import com.priratra.globallibs.AppUtil
import com.priratra.globallibs.base.BaseActivity
import com.priratra.globallibs.base.BaseFragmentDialog
import com.priratra.globallibs.business.ApiTaskMgr
import com.priratra.globallibs.business.MainMgr
import com.priratra.globallibs.file.FileUtil
import com.priratra.globallibs.listener.IGetDataListener
import com.priratra.globallibs.misc.ShareUtil
import java.io.FileOutputStream
import org.json.JSONObject

/**
 * @     desc   : 分享文本到
 */
class ShareDialogFragment(val baseActivity: BaseActivity) : BaseFragmentDialog() {
    /** The system's way back to a dialog it restores; the copy has none of the dialog's data and closes. */
    constructor() : this(BaseActivity())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null state marks a rebuild through the no-argument constructor, so the dialog is
        // hidden at once.
        if (savedInstanceState != null) BaseFragmentDialog.safeHide(this)
    }

    /**
     * Checked together with MainMgr's VIP status; either being true lets a share run without the
     * purchase screen.
     */
    private var tempVip = false
    lateinit var binding: DialogFragmentShareBinding


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogFragmentShareBinding.inflate(inflater, container, false)
        dialog?.let { Utils.setDialog(it) }
        binding.word.setOnClickListener {
            // The Word button only acts when Utils.isFastClick() returns true.
            if (Utils.isFastClick()) {
                if (tempVip || MainMgr.getInstance().isVIP) {
                    wordClick()
                } else {
                    // The purchase listener is given this dialog rather than the action, so no
                    // share starts on this path.
                    Utils.purchaseShow(requireActivity(), WordPurchaseListener(this))
                }
            }
        }
        binding.text.setOnClickListener {
            if (tempVip || MainMgr.getInstance().isVIP) {
                textClick()
            } else {
                Utils.purchaseShow(requireActivity(), TextPurchaseListener(this))
            }
        }
        binding.cancel.setOnClickListener { BaseFragmentDialog.safeHide(this) }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        val params = dialog?.window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        // Assigning the attributes back is what applies the full width; editing the returned
        // object alone leaves the window unchanged.
        dialog?.window?.attributes = params
    }

    fun wordClick() {
        // The indicator is hidden by the doc2doc callbacks below.
        baseActivity.showLoading()
        val text = baseActivity.findViewById<TextView>(R.id.textContent)?.text
        val file = FileUtils.makeTxtFile()
        val fileOutputStream = FileOutputStream(file)
        fileOutputStream.write(text.toString().toByteArray())
        fileOutputStream.flush()
        fileOutputStream.close()
        val uri = FileUtil.file2uri(file)
        val params = HashMap<String, Any>()
        // file2uri must return a URI here, or !! throws NullPointerException; the request then
        // reads {url=<uri>, from=txt, to=docx}.
        params["url"] = uri!!
        params["from"] = "txt"
        params["to"] = "docx"
        ApiTaskMgr.getInstance().doc2doc(params, object : IGetDataListener<JSONObject> {
            override fun onSuccess(result: JSONObject?) {
                if (result == null) return
                // The converted document's URL is read from the result key and shared together
                // with ScanDocMgr.title and the docx type.
                val wordUrl = result.optString("result")
                ShareUtil.shareURL(baseActivity, wordUrl, ScanDocMgr.title, "docx")
                baseActivity.hideLoading()
            }

            override fun onFailure(errMsg: Any?) {
                AppUtil.d(errMsg.toString())
                baseActivity.hideLoading()
            }
        })

    }

    fun textClick() {
        // Writes the file the same way as wordClick, but shares it as is, with no conversion and
        // no loading indicator.
        val text = baseActivity.findViewById<TextView>(R.id.textContent)?.text
        val file = FileUtils.makeTxtFile()
        val fileOutputStream = FileOutputStream(file)
        fileOutputStream.write(text.toString().toByteArray())
        fileOutputStream.flush()
        fileOutputStream.close()
        ShareUtil.shareFile(baseActivity, FileUtil.file2uri(file))
    }

}
