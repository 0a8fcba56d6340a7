/*
 * Builds the paywall: a one-image banner, three VipOption plan cards, a pay-method toggle and two
 * pay buttons. onViewCreated wires the clicks, applies the default pay type, then asks
 * PayMgr.initSku for the plans. On success, showSkus fills the cards and selects the first
 * available plan. pay sends the selected card's sku to PayMgr.payV3. isOk is set only when that
 * call reports true, and it decides whether onDestroyView reports onCancel.
 */
package com.velritec.scanner2.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.priratra.globallibs.base.BaseFragmentDialog
import com.priratra.globallibs.business.PayMgr
import com.priratra.globallibs.listener.IGetDataListener
import com.priratra.globallibs.ui.activities.CustomerServiceActivity
import com.priratra.globallibs.ui.dialog.Tips
import com.velritec.scanner2.R
import com.velritec.scanner2.databinding.DialogFragmentPurchaseBinding
import com.velritec.scanner2.view.VipOption
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

/**
 * The VIP paywall of the non-Google build: plans from the server (PayMgr.initSku), WeChat or
 * Alipay, pay through PayMgr.payV3. onOK once VIP is granted, onCancel on any other close.
 */
class PurchaseDialogFragment : BaseFragmentDialog() {
    private lateinit var binding: DialogFragmentPurchaseBinding
    /**
     * isOk is true only after a payment returns true; it keeps onDestroyView from also sending
     * onCancel.
     */
    private var isOk = false
    /** 2: WeChat, 1: Alipay */
    var payType = 1
        private set
    /**
     * The list is lazy so that binding is read after inflation; its order matches SKU_IDS by
     * index.
     */
    private val options by lazy { listOf(binding.yearVip, binding.monthVip, binding.permanentVip) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Dialog_FullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogFragmentPurchaseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.banner.setAdapter(object : BannerImageAdapter<Int>(listOf(R.drawable.privilege_img)) {
            override fun onBindView(holder: BannerImageHolder, data: Int, position: Int, size: Int) {
                holder.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                holder.imageView.setImageResource(data)
            }
        })
        binding.close.setOnClickListener { close() }
        binding.liaison.setOnClickListener { CustomerServiceActivity.open(requireActivity()) }
        options.forEach { opt -> opt.setOnClickListener { select(opt) } }
        binding.wxPay.setOnClickListener { setPayType(2) }
        binding.zfbPay.setOnClickListener { setPayType(1) }
        binding.btnPay.setOnClickListener { pay() }
        binding.bottomBtnPay.setOnClickListener { pay() }
        // A default pay type other than 1 or 2 leaves both pay methods unchecked.
        setPayType(PayMgr.getInstance().getDefaultPayType())

        PayMgr.getInstance().initSku(SKU_IDS, object : IGetDataListener<Boolean> {
            // showSkus touches views, so it runs through runUI.
            override fun onSuccess(data: Boolean?) = runUI { showSkus() }
            override fun onFailure(err: Any?) = Tips.tipSysErr(err)
        })
    }

    /** the plans of SKU_IDS into the three options; an option without a plan is hidden */
    private fun showSkus() {
        // The index pairs each card with SKU_IDS[i]: yearVip gets 2, monthVip gets 1, permanentVip
        // gets 3.
        options.forEachIndexed { i, opt ->
            val sku = PayMgr.getInstance().getSkuInfo(SKU_IDS[i])
            if (sku != null) opt.setSku(sku) else opt.visibility = View.GONE
        }
        // If the year plan is missing, the month card is selected; with no plan at all nothing is
        // selected, and pay then does nothing.
        options.firstOrNull { it.sku != null }?.let { select(it) }
    }

    private fun select(opt: VipOption) {
        // The identity check leaves exactly one card selected, even a card without a sku; in that
        // case the early return keeps the old prices on screen.
        options.forEach { it.isSelected = it === opt }
        val sku = opt.sku ?: return
        binding.bottomPrice.text = sku.price
        // price is shown as given, while origin_price gets a yen sign in front.
        binding.bottomOriginalPrice.text = "¥" + sku.origin_price
    }

    private fun setPayType(type: Int) {
        payType = type
        binding.wxPay.isChecked = type == 2
        binding.zfbPay.isChecked = type == 1
    }

    private fun pay() {
        // With no selected card that has a sku, the tap is ignored without a tip.
        val sku = options.firstOrNull { it.isSelected }?.sku ?: return
        PayMgr.getInstance().payV3(aActivity(), payType, sku.price, sku.id.toString(), 2, object : IGetDataListener<Any?> {
            override fun onSuccess(data: Any?) {
                // Only a Boolean true counts as success; any other data leaves the dialog open
                // with no message.
                if (data != true) return
                isOk = true
                listener?.onOK()
                close()
            }

            override fun onFailure(err: Any?) = Tips.tipSysErr(err)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // onDestroyView runs on every teardown of the view, so closing by the close button, back
        // or dismiss all report onCancel unless a payment succeeded.
        if (!isOk) {
            listener?.onCancel()
        }
    }

    companion object {
        /** the server's VIP skus shown: yearly, monthly, lifetime */
        @JvmField
        val SKU_IDS = intArrayOf(2, 1, 3)
    }
}
