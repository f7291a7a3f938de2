/*
 * Passes a loaded regular order to RegularOrderFragment.bindOrder for this fragment, which also
 * serves as the request's host.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment

import app.net.callback.RequestCallback2
import com.zalmetra.mobileshop.biz.order.protocol.regular.RegularOrder

/**
 * 常规商品订单加载回调
 */
internal class RegularOrderLoadCallback(private val fragment: RegularOrderFragment) : RequestCallback2<RegularOrder>(fragment) {
    public override fun onSuccess(tag: String?, flag: Boolean, data: RegularOrder) {
        RegularOrderFragment.bindOrder(fragment, data)
    }

}
