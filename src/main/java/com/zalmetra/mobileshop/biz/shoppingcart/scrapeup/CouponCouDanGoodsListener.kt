/*
 * Reloads the coupon activity's goods with loadGoods(false) whenever any goods item is selected,
 * ignoring the item and type.
 */
package com.zalmetra.mobileshop.biz.shoppingcart.scrapeup

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods

internal class CouponCouDanGoodsListener(private val activity: CouponCouDanActivity) : CouDanFragment.OnGoodsActionListener {
    override fun onGoodsSelected(goods: SimpleGoods, type: Int) {
        activity.loadGoods(false)
    }
}
