/*
 * Renders a loaded CartHouseGroup on the activity, then, if activity info exists, selects the gift
 * of the first selected goods item; errors reported through onMessage are ignored.
 */
package com.zalmetra.mobileshop.biz.shoppingcart.scrapeup

import app.cart.model.CartHouseGroup
import app.net.callback.TaskCallback
import notice.RequestError

/**
 * CouDanActivity 数据回调：展示后选中第一个已勾选的赠品
 */
internal class CouDanActivityTaskCallback(private val activity: CouDanActivity) : TaskCallback<CartHouseGroup> {
    override fun onResult(method: String, success: Boolean, data: CartHouseGroup) {
        activity.showHouseGroup(data)
        data.activityInfo?.let {
            it.goodsItems.forEach { item ->
                if (item.selected) {
                    CouDanActivity.selectGift(activity, item.houseGiftId)
                    // Leaves onResult entirely, so later selected items are not selected.
                    return
                }
            }
        }
    }

    override fun onMessage(method: String, errorCode: RequestError) {

    }
}
