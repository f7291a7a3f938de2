/*
 * Fills a goods-detail cell from the goods' VIP card ad with its title, name and action text, plus
 * a description whose part between the first and last # is styled with coudan_diff_price, and
 * sends taps on the root view to AdRegionUtil.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.protocol.Goods

class GoodsDetailVipAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
): GoodsDetailCell(context, attrs) {
    private val actTitle by lazy { findViewById<TextView>(R.id.act_title) }
    private val actName by lazy { findViewById<TextView>(R.id.act_name) }
    private val actDesc by lazy { findViewById<TextView>(R.id.act_desc) }
    private val goAction by lazy { findViewById<TextView>(R.id.go_action) }
    private val root by lazy { findViewById<View>(R.id.root) }

    override fun bindGoods(goods: Goods) {
        // The !! throws if vipCardAd is null, so this cell must only be bound when it is present.
        val vipCardAdInfo = goods.vipCardAd!!

        actTitle.text = vipCardAdInfo.title
        actName.text = vipCardAdInfo.name
        goAction.text = vipCardAdInfo.actionDesc


        val desc = vipCardAdInfo.desc
        desc?.apply {
            // 两个 # 之间的文字突出显示
            val start = desc.indexOf("#")
            val end = desc.lastIndexOf("#")
            val formattedDesc = SpannableString(desc.replace("#", "").trim())
            if (start >= 0 && end > start) {
                // The indices come from the text that still holds its # marks, and removing the
                // first # moves the marked text left by one, so the span runs from start to end-1.
                // For example, "Save #10# now" gives 5 and 8, which styles "10" at 5 and 6 of
                // "Save 10 now". With fewer than two # marks the text stays plain.
                formattedDesc.setSpan(
                    TextAppearanceSpan(context, R.style.coudan_diff_price),
                    start, end - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            actDesc.text = formattedDesc
        }

        root.setOnClickListener {
            AdRegionUtil.clickVipCardInfoRegion(vipCardAdInfo, context)
        }
    }
}
