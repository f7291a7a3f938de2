/*
 * Passes the outcome of a cart-package request on to ActCouDanActivity: a result goes to
 * showConfigInfo, and an error puts its loading view into the network-error state.
 */
package com.zalmetra.mobileshop.biz.shoppingcart.scrapeup

import app.net.callback.TaskCallback
import app.cart.model.CartPackage
import notice.RequestError

class ActCouDanCallback(private val activity: ActCouDanActivity) : TaskCallback<CartPackage> {
    override fun onResult(method: String, success: Boolean, data: CartPackage) {
        // The method name and success flag are not checked.
        activity.showConfigInfo(data)
    }

    override fun onMessage(method: String, errorCode: RequestError) {
        activity.binding.loading.showNetworkError()
    }
}
