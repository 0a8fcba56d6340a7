/*
 * Presents a bottom sheet offering a yearly free-trial subscription and a monthly one through a
 * GoogleMgr. Prices arrive as LiveData from getSkuPrice and fill the two labels, and each pay
 * button starts buySku for its own SKU. When the callback registered under 20001 fires, isOk is
 * set, the dialog's listener gets onOK and the sheet closes. onDestroyView sends onCancel for
 * every other way the view goes away.
 */
package com.velritec.scanner2.ui.dialog

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velritec.scanner2.databinding.DialogFragmentGooglePurchaseBinding
import com.priratra.globallibs.base.BaseFragmentDialog
import com.priratra.globallibs.business.GoogleMgr

class GooglePurchaseDialogFragment : BaseFragmentDialog() {
    private lateinit var binding: DialogFragmentGooglePurchaseBinding
    /**
     * Only the 20001 callback sets this; onDestroyView reads it so the listener gets onCancel only
     * when onOK was not already sent.
     */
    private var isOk = false
    /**
     * Built on first access, which is the getSkuPrice call in onViewCreated.
     */
    private val googleMgr: GoogleMgr by lazy {
        object : GoogleMgr() {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, com.priratra.globallibs.R.style.BottomDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogFragmentGooglePurchaseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 弹窗宽度铺满，显示在底部
        if (dialog != null) {
            val window = dialog!!.window
            window!!.attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                // Writing the changed attributes back to the window is what makes it apply the new
                // width and height.
                window.attributes = this
            }
            window.setGravity(Gravity.BOTTOM)
        }
        setClick()

        val yearPriceLiveData = googleMgr.getSkuPrice("yearly_vip_freetrial")
        yearPriceLiveData.observe(this) { price ->
            val text = getString(com.priratra.langlibs.R.string.store_free_then_pay, "3", price)
            // The bold span runs from the start of the text up to the first comma, so only the
            // part before the comma stands out.
            val commaIndex = text.indexOf(",")
            val ss = SpannableString(text)
            ss.setSpan(StyleSpan(Typeface.BOLD), 0, commaIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.freeDay.text = ss
        }

        val monthPriceLiveData = googleMgr.getSkuPrice("monthly_vip")
        monthPriceLiveData.observe(this) { price ->
            binding.monthPay.text = "Subscribe monthly \u2013 $price"
        }
        addListener(20001) {
            isOk = true
            listener?.onOK()
            close()
        }
    }

    private fun setClick() {
        binding.close.setOnClickListener {
            close()
        }

        binding.yearPay.setOnClickListener {
            googleMgr.buySku(requireActivity(), "yearly_vip_freetrial")
        }
        binding.monthPay.setOnClickListener {
            googleMgr.buySku(requireActivity(), "monthly_vip")
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (!isOk) {
            listener?.onCancel()
        }
    }
}
