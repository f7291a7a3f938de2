package com.zalmetra.mobileshop.biz.shoppingcart.scrapeup

import app.cart.model.CartHouseGroup
import app.net.callback.TaskCallback
import notice.RequestError

/**
 * The house's cart as CouDanActivity fetched it: it refills the checkout bar. Errors leave the bar
 * as it was.
 */
internal class CartListCallback(private val activity: CouDanActivity) : TaskCallback<CartHouseGroup> {
    override fun onResult(method: String?, success: Boolean, data: CartHouseGroup?) {
        if (!activity.isFinishing && data != null) {
            activity.bindCheckoutBar(data)
        }
    }

    override fun onMessage(method: String?, errorCode: RequestError?) {
    }
}
