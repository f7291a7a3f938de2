package com.zalmetra.mobileshop.biz.checkout.widget

import android.widget.TextView
import com.zalmetra.mobileshop.R

/**
 * Looks up a text view of [CheckOrderMembershipDiscountsView]; [type] 0 is the tips view, any other the title view.
 */
internal class CheckOrderMembershipDiscountsTextFunction(
    internal val view: CheckOrderMembershipDiscountsView,
    val type: Int
) : () -> TextView? {

    /**
     * The view is looked up on every access, not cached, and is null when the id is not in the
     * view's hierarchy.
     */
    val textView: TextView?
        get() = when (type) {
            0 -> view.findViewById<TextView>(R.id.discounts_tips)
            else -> view.findViewById<TextView>(R.id.titleView)
        }

    /**
     * Lets an instance be passed wherever a () -> TextView? is expected.
     */
    override fun invoke(): TextView? = textView
}
