/*
 * Inflates one plan card into this FrameLayout and fills its texts first from XML attributes and
 * later, through setSku, from a SkuInfoEntity that it keeps in sku. The original price is always
 * struck through. setSelected swaps the card background between the selected and plain drawables,
 * so the selection state drives how the card looks.
 */
package com.velritec.scanner2.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.priratra.globallibs.entity.SkuInfoEntity
import com.velritec.scanner2.R

/** One VIP plan of the purchase screen (vip_option_item_view); texts from attrs or from a server sku. */
class VipOption(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val vipName: TextView
    private val price: TextView
    private val originalPrice: TextView
    private val averageDaily: TextView
    private val greatValue: TextView
    /** The sku shown, set by [setSku]; null while the plan has no server data. */
    var sku: SkuInfoEntity? = null
        private set

    init {
        LayoutInflater.from(context).inflate(R.layout.vip_option_item_view, this, true)
        vipName = findViewById<TextView>(R.id.vip_name)!!
        price = findViewById<TextView>(R.id.price)!!
        originalPrice = findViewById<TextView>(R.id.original_price)!!
        averageDaily = findViewById<TextView>(R.id.average_daily)!!
        greatValue = findViewById<TextView>(R.id.great_value)!!
        // ORs in the strike-through flag, so the paint flags already set stay on.
        originalPrice.paintFlags = originalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        val a = context.obtainStyledAttributes(attrs, R.styleable.VipOption)
        vipName.text = a.getString(R.styleable.VipOption_vip_name)
        price.text = a.getString(R.styleable.VipOption_price)
        originalPrice.text = a.getString(R.styleable.VipOption_original_price)
        averageDaily.text = a.getString(R.styleable.VipOption_average_daily)
        // great_visibility 0 gives VISIBLE and 1 gives INVISIBLE. Any other value, including the
        // default 2 when the attribute is absent, gives GONE.
        greatValue.visibility = when (a.getInt(R.styleable.VipOption_great_visibility, 2)) {
            0 -> View.VISIBLE
            1 -> View.INVISIBLE
            else -> View.GONE
        }
        a.recycle()
        // Goes through the overridden setSelected, so the plain background is applied at creation.
        isSelected = false
    }

    fun setSku(item: SkuInfoEntity) {
        sku = item
        vipName.text = item.name
        // Each text is the yen sign joined to the raw value: a price of 12 shows as "¥12", and a
        // day price of 0.4 shows as "¥0.4/day".
        price.text = "¥" + item.price
        originalPrice.text = "¥" + item.origin_price
        averageDaily.text = "¥" + item.day_price + "/day"
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        setBackgroundResource(if (selected) R.drawable.vip_option_select_bg else R.drawable.vip_option_bg)
    }
}
