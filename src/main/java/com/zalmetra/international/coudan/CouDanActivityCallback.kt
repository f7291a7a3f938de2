/*
 * Receives the cart group result for the make-up-order screen. It binds the order info on the
 * activity, then copies the house gift id of the first selected item in the activity info into
 * userCouponId.
 */
package com.zalmetra.international.coudan

import app.cart.model.CartHouseGroup
import app.net.callback.TaskCallback
import notice.RequestError

/**
 * CouDanActivityCallback，凑单更新活动
 */
class CouDanActivityCallback(private val activity: DmnCouDanActivity) : TaskCallback<CartHouseGroup> {

    override fun onResult(method: String, flag: Boolean, o: CartHouseGroup) {
        val group = o as CartHouseGroup
        activity.bindOrderInfo(group)

        // Without activity info, userCouponId keeps its previous value.
        val activityGroup = group.activityInfo ?: return

        for (item in activityGroup.goodsItems) {
            if (item.selected) {
                activity.userCouponId = item.houseGiftId
                break
            }
        }
    }

    override fun onMessage(method: String, error: RequestError) {

    }
}
