/*
 * Bridges CouDanFragment's goods-selected callback to ActCouDanActivity.requestCouDan; the goods
 * and position are not used.
 */
package com.zalmetra.mobileshop.biz.shoppingcart.scrapeup

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods

class GoodsSelectListener(private val activity: ActCouDanActivity) : CouDanFragment.OnGoodsActionListener {
    override fun onGoodsSelected(goods: SimpleGoods, position: Int) {
        activity.requestCouDan()
    }
}
