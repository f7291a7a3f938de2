/*
 * When a goods item is picked, tries to parse its finalPrice, printing and swallowing
 * number-format or null errors, then always reloads the activity's cart with
 * loadCartByHouse(true).
 */
package com.zalmetra.mobileshop.biz.shoppingcart.scrapeup

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods

/**
 * 凑单GoodsListener
 */
internal class CouDanActivityGoodsListener(private val activity: CouDanActivity) :
    CouDanFragment.OnGoodsActionListener {
    override fun onGoodsSelected(goods: SimpleGoods, type: Int) {
        try {
            java.lang.Float.parseFloat(goods.finalPrice)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }

        activity.loadCartByHouse(true)
    }
}
