/*
 * Reacts to an add-to-cart click in the make-up-order goods list by making the activity fetch
 * coupons again with true.
 */
package com.zalmetra.international.coudan

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods

class CouDanGoodsPriceListener(private val activity: DmnCouDanActivity) : DmnCouDanFragment.OnGoodsClickListener {

    override fun onAddCartClick(goods: SimpleGoods, position: Int) {
        // A NumberFormatException or NullPointerException from parsing the price is only printed,
        // and the coupon fetch below runs either way.
        try {
            java.lang.Float.parseFloat(goods.finalPrice)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }

        activity.fetchCoupons(true)

    }
}
