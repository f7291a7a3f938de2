/*
 * Shows a goods item's regular-purchase details in a detail cell. When the goods carries
 * regularInfo, bindGoods fills three labels from it, gives nine labels one shared typeface and
 * installs a click listener. When regularInfo is null the call changes nothing, so the cell keeps
 * whatever an earlier bind put there. The views are looked up lazily on first access, so bindGoods
 * must only run after the layout has been inflated.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.protocol.Goods
import app.security.FontUtils

class GoodsDetailRegularBuyView(context: Context, attrs: AttributeSet) : GoodsDetailCell(context, attrs) {
    companion object {
        @JvmField
        val NONE = 0
    }

    /**
     * Each lazy lookup runs findViewById once, on first use, and reuses that result on every later
     * bind.
     */
    private val numChooseTv by lazy { findViewById<TextView>(R.id.num_choose_tv) }
    private val regularDiscount by lazy { findViewById<TextView>(R.id.regular_discount) }
    private val regularDiscountPrefix by lazy { findViewById<TextView>(R.id.regular_discount_prefix) }
    private val regularProgressOne by lazy { findViewById<TextView>(R.id.regular_progress_one) }
    private val regularProgressThree by lazy { findViewById<TextView>(R.id.regular_progress_three) }
    private val regularProgressTwo by lazy { findViewById<TextView>(R.id.regular_progress_two) }
    private val sendRateTv by lazy { findViewById<TextView>(R.id.send_rate_tv) }
    private val shipFeePricePrefix by lazy { findViewById<TextView>(R.id.ship_fee_price_prefix) }
    private val shipFeePriceZeroFirst by lazy { findViewById<TextView>(R.id.ship_fee_price_zero_first) }
    private val shipFeePriceZeroLast by lazy { findViewById<TextView>(R.id.ship_fee_price_zero_last) }

    override fun bindGoods(goods: Goods) {
        goods.regularInfo?.let {
            // The price value is shown with a fixed suffix appended after it.
            numChooseTv.text = "${it.price}期"
            regularDiscount.text = it.duration
            sendRateTv.text = it.tag
            // The typeface is fetched once per label on every bind, and the same FontHolder call
            // is used for each label.
            shipFeePricePrefix.typeface = FontUtils.FontHolder.getTypeface(context)
            numChooseTv.typeface = FontUtils.FontHolder.getTypeface(context)
            regularDiscountPrefix.typeface = FontUtils.FontHolder.getTypeface(context)
            shipFeePriceZeroFirst.typeface = FontUtils.FontHolder.getTypeface(context)
            shipFeePriceZeroLast.typeface = FontUtils.FontHolder.getTypeface(context)
            regularDiscount.typeface = FontUtils.FontHolder.getTypeface(context)
            regularProgressOne.typeface = FontUtils.FontHolder.getTypeface(context)
            regularProgressTwo.typeface = FontUtils.FontHolder.getTypeface(context)
            regularProgressThree.typeface = FontUtils.FontHolder.getTypeface(context)
            // Every bind with regularInfo sets a new listener holding this view, which replaces
            // the one set before.
            setOnClickListener(GoodsDetailClickListener(this))
        }
    }
}
