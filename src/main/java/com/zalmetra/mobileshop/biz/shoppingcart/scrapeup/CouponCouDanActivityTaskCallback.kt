package com.zalmetra.mobileshop.biz.shoppingcart.scrapeup

import app.cart.model.PriceTips
import app.net.callback.TaskCallback
import notice.RequestError

internal class CouponCouDanActivityTaskCallback(private val activity: CouponCouDanActivity) : TaskCallback<PriceTips?> {
    /**
     * Data may be null and is passed as-is to both showPriceTips and showTip.
     */
    override fun onResult(method: String, success: Boolean, data: PriceTips?) {
        activity.showPriceTips(data)
        activity.showTip(data)
    }

    override fun onMessage(method: String, errorCode: RequestError) {

    }
}
