/*
 * Shows the member discount line, with the given price formatted into a resource string.
 */
package com.zalmetra.mobileshop.biz.checkout.widget

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.zalmetra.mobileshop.R

/**
 * 会员折扣view
 */
class CheckOrderVipDiscountView : FrameLayout {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(getContext(), R.layout.check_order_vip_discount, this)
    }

    fun setDiscountPrice(disPrice: String) {
        // The formatted string is parsed as HTML, so markup in the resource string styles the
        // inserted price.
        findViewById<TextView>(R.id.vip_tag_detail).text = Html.fromHtml(resources.getString(R.string.check_order_vip_discount_detail_tip, disPrice))
    }
}
