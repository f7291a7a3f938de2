/*
 * Handles a coupon tap on the goods-detail name and price view. A signed-out user is sent to
 * login, and a signed-in user gets the coupon popup for the goods passed in.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import android.view.View
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.mobileshop.biz.goods.goodsdetail.coupon.PopCouponActivity
import com.zalmetra.mobileshop.biz.goods.protocol.Goods
import app.login.listeners.UserSession

/**
 * 领券点击：未登录先去登录，否则弹出领券浮层。
 */
class CouponClickListener(
    private val view: GoodsDetailNamePriceView,
    private val goods: Goods,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> clickCoupon(view, goods)
            1 -> clickCoupon(view, goods)
            else -> clickCoupon(view, goods)
        }
    }
}

/**
 * Login state is read on each tap, so a user who signs in after the listener was attached goes
 * straight to the popup.
 */
private fun clickCoupon(b: GoodsDetailNamePriceView, goods: Goods) {
    if (!UserSession.isLoggedIn()) {
        ActivityUtils.startUniversalLoginActivity(b.context, 32)
    } else {
        PopCouponActivity.startPopCoupon(b.context, goods.goodsId, goods.houseId)
    }
}
