/*
 * Takes the checkout result string as the order id and hands it to the activity, verifying
 * identity first when checkOutInfo requires it, otherwise submitting directly.
 */
package com.zalmetra.international.order

import app.net.callback.TaskCallback
import notice.RequestError

class CheckOutCallback(private val activity: DmnCheckOutActivity) : TaskCallback<String> {
    override fun onMessage(method: String?, error: RequestError?) {

    }

    override fun onResult(method: String?, flag: Boolean, result: String?) {
        val orderId = result
        if (activity.checkOutInfo!!.userAuth.needAuth) {
            activity.verifyUserIdentity(orderId, true)
        } else {
            activity.submitOrder(orderId)
        }
    }

}
