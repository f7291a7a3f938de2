/*
 * Fills a VIP tag layout, inflated into itself in the init block, with a fixed price tip and
 * either the member price or a formatted discount. It never changes its own visibility, so callers
 * decide when it shows.
 */
package com.zalmetra.mobileshop.biz.goods.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import app.security.TextSpans

class VipTagViewV3 constructor(context: Context, attributeSet: AttributeSet) : LinearLayout(
    context,
    attributeSet
) {
    private val vipTagPrice by lazy { findViewById<TextView>(R.id.vip_tag_price) }
    private val vipTagTip by lazy { findViewById<TextView>(R.id.vip_tag_tip) }

    init {
        View.inflate(context, R.layout.view_vip_tag_v3, this)
    }

    fun setVipInfo(goods: SimpleGoods) {
        val vipInfo = goods.vipInfo
        val res = vipTagTip.resources
        vipTagTip.text = res.getString(R.string.vip_price_tip)
        // The price wins over the discount; when neither exists, vipTagPrice keeps the text from
        // the last call.
        if (vipInfo.hasVipPrice()) {
            vipTagPrice.text = TextSpans.toPlainText(vipInfo.price)
        } else if (vipInfo.hasVipDiscount()) {
            vipTagPrice.text = vipTagPrice.resources.getString(R.string.vip_discount_tip_v3, vipInfo.discount)
        }
    }
}
