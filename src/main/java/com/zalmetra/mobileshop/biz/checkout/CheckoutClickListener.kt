/*
 * Click handler with two modes picked by the constructor used. A VipCardHolder opens a web rule
 * page in ShoppingWebActivity from the holder's checkout activity. A RegularBuyOrderListActivity
 * launches CardListActivity with a fixed id string.
 */
package com.zalmetra.mobileshop.biz.checkout

import android.view.View
import app.links.ShareLinks
import com.zalmetra.component.ui.webview.ui.ShoppingWebActivity
import com.zalmetra.mobileshop.biz.cardlist.CardListActivity

/**
 * The private constructor pairs a type code with an untyped target, and onClick casts the target
 * back according to that code.
 */
class CheckoutClickListener private constructor(private val type: Int, private val target: Any) : View.OnClickListener {

    /**
     * Code 0 marks a VipCardHolder target.
     */
    constructor(holder: CheckOutActivity.VipCardHolder) : this(0, holder)
    /**
     * Code 1 marks an activity target; any code other than 0 takes the else branch.
     */
    constructor(activity: RegularBuyOrderListActivity) : this(1, activity)

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val activity = (target as CheckOutActivity.VipCardHolder).checkOutActivity
                ShareLinks.fromPage
                ShoppingWebActivity.start2(activity, "https://m.shop.example/rule/vipservice", false)
            }
            else -> {
                val activity = target as RegularBuyOrderListActivity
                activity.let {
                    val index = RegularBuyOrderListActivity.DEFAULT_TAB
                    CardListActivity.launch(it.getActivity(), "42703")
                }
            }
        }
    }
}
