/*
 * Inflates a VIP tag layout into itself, and on setVipInfo shows a member price, else a member
 * discount, else hides itself. The two text views are looked up lazily on first use, which comes
 * after the init block has inflated the layout.
 */
package com.zalmetra.mobileshop.biz.goods.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import app.security.TextSpans
import app.util3.ViewUtils

class VipTagView constructor(context: Context, attributeSet: AttributeSet) : LinearLayout(
    context, attributeSet
) {
    private val vipTagPrice: TextView by lazy { findViewById<TextView>(R.id.vip_tag_price) }
    private val vipTagTip: TextView by lazy { findViewById<TextView>(R.id.vip_tag_tip) }

    init {
        View.inflate(context, R.layout.view_vip_tag, this)
    }

    fun setVipInfo(goods: SimpleGoods) {
        val vipInfo = goods.vipInfo
        // A VIP price wins when both a price and a discount exist. In the price case, the price is
        // shown as plain text beside a tip with a background rounded on the left. In the discount
        // case, the price is hidden and the tip is filled from the discount, with a fully rounded
        // background and 3dp by 1dp padding.
        if (vipInfo.hasVipPrice()) {
            visibility = View.VISIBLE
            vipTagPrice.visibility = View.VISIBLE
            vipTagPrice.text = TextSpans.toPlainText(vipInfo.price)
            vipTagTip.text = vipTagTip.resources.getString(R.string.vip_price_tip)
            vipTagTip.background = ContextCompat
                .getDrawable(vipTagTip.context, R.drawable.bg_black_left_top_bottom_round2dp)
        } else if (vipInfo.hasVipDiscount()) {
            visibility = View.VISIBLE
            vipTagPrice.visibility = View.GONE
            vipTagTip.text = vipTagTip.resources.getString(R.string.vip_discount_tip, vipInfo.discount)
            vipTagTip.background = ContextCompat
                .getDrawable(vipTagTip.context, R.drawable.bg_black_round2dp)
            vipTagTip.setPadding(
                ViewUtils.dpToPxOrZero(vipTagTip.context, 3),
                ViewUtils.dpToPxOrZero(vipTagTip.context, 1),
                ViewUtils.dpToPxOrZero(vipTagTip.context, 3),
                ViewUtils.dpToPxOrZero(vipTagTip.context, 1)
            )
        } else {
            visibility = View.GONE
        }
    }
}
