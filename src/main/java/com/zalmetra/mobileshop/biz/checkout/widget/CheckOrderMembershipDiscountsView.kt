/*
 * A checkout row that shows membership discount info. The base PopCheckOrderItemView places this
 * row's layout through inflateContent, and bindData fills the title and tip text from the order's
 * vipInfo.
 */
package com.zalmetra.mobileshop.biz.checkout.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.checkout.CheckoutData
import app.dispatch.ClickDispatcher
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.address.protocol.Address
import com.zalmetra.mobileshop.biz.order.protocol.Bonus
import com.zalmetra.mobileshop.biz.order.protocol.CouponSecret
import com.zalmetra.mobileshop.biz.payment.protocol.HbFqCell
import com.zalmetra.mobileshop.biz.payment.protocol.Payment

/**
 * 会员权益（下单页）
 */
class CheckOrderMembershipDiscountsView(ctx: Context?, attrs: AttributeSet?) : PopCheckOrderItemView(ctx, attrs) {

    /**
     * Resolved on first use, so the content layout has to be inflated into this view by then.
     */
    private val titleView by lazy { findViewById<TextView>(R.id.title) }
    private val discountsTips by lazy { findViewById<TextView>(R.id.discounts_tips) }

    /**
     * Does nothing when checkoutData or its vipInfo is null, so the views keep whatever they
     * showed before.
     */
    override fun bindData(checkoutData: CheckoutData?, defaultAddress: Address?, defaultBonus: Bonus?, defaultFq: Payment?, defaultFqCell: HbFqCell?, defaultSecret: CouponSecret?) {
        if (checkoutData != null) {
            checkoutData.orderTotal.vipInfo?.let { item ->
                if (item.text.isNullOrBlank()) {
                    titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    titleView.setOnClickListener(null)
                } else {
                    titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_help, 0)
                    // The dispatcher gets this view and the vipInfo item.
                    titleView.setOnClickListener(ClickDispatcher(this, item))
                }

                // Only true picks the first label; any other value falls to else.
                discountsTips.text = when (item.isSelected) {
                    true -> "会员专享特权"
                    else -> "樱花段95折特权"
                }
            }
        }
    }

    override fun inflateContent(content: RelativeLayout?) {
        inflate(context, R.layout.check_order_fs_item_membership_discounts, content)
    }

    /**
     * Together with the null indicator below, this row has no expand indicator.
     */
    override fun showsIndicator(): Boolean = false

    override fun getExpandIndicatorView(): ImageView? = null
}
