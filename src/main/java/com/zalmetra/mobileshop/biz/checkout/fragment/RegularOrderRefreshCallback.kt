/*
 * On success, the returned array is ignored and the order is loaded again through
 * RegularOrderFragment.loadRegularOrder.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment

import androidx.fragment.app.FragmentActivity
import app.net.callback.RequestCallback2

/**
 * 常规商品订单刷新回调
 */
internal class RegularOrderRefreshCallback(private val fragment: RegularOrderFragment, active: FragmentActivity?) : RequestCallback2<Array<Any?>>(active) {

    public override fun onSuccess(tag: String?, flag: Boolean, data: Array<Any?>) {
        RegularOrderFragment.loadRegularOrder(fragment)
    }
}
