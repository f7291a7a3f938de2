package com.zalmetra.mobileshop.biz.checkout.widget

import android.view.View
import android.widget.TextView
import android.widget.ToggleButton
import com.zalmetra.mobileshop.R

/**
 * Looks up a child view of [CheckOrderMembershipFeeView] selected by [type].
 */
internal class CheckOrderMembershipFeeTextFunction(
    internal val feeView: CheckOrderMembershipFeeView,
    val type: Int
) : () -> View? {

    /**
     * Types 0, 1, 4 and 5 map to their own ids, and any other value falls back to the mark tip.
     * Lookups are not cached and return null if the id is absent.
     */
    val textView: TextView?
        get() = when (type) {
            0 -> feeView.findViewById<TextView>(R.id.check_order_membership_fee_card_name)
            1 -> feeView.findViewById<TextView>(R.id.check_order_membership_fee_card_price)
            4 -> feeView.findViewById<TextView>(R.id.check_order_membership_desc)
            5 -> feeView.findViewById<TextView>(R.id.check_order_membership_discount_desc)
            else -> feeView.findViewById<TextView>(R.id.check_order_membership_mark_tip)
        }

    /**
     * Types 2 and 3 return non-text views (the protocol view and the toggle button). All other
     * types go through textView.
     */
    override fun invoke(): View? = when (type) {
        2 -> feeView.findViewById<View>(R.id.check_order_membership_fee_card_protocol)
        3 -> feeView.findViewById<ToggleButton>(R.id.check_order_membership_check_btn)
        else -> textView
    }
}
