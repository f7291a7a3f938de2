/*
 * Handles a successful address submission the same way as the save callback, but stores only the
 * pending order id from slot 2 and leaves regularOrderId untouched. A payment result opens the URI
 * for a new order after setting the refresh flag; otherwise it toasts and, for a new order,
 * reloads.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment

import androidx.fragment.app.FragmentActivity
import app.net.callback.RequestCallback2
import app.payment.PaymentLauncher
import app.util3.ViewUtils

/**
 * 常规商品订单地址提交回调
 */
internal class AddressUpdateCallback(private val fragment: RegularOrderFragment, private val editingAddress: Boolean, active: FragmentActivity) : RequestCallback2<Array<Any?>>(active) {

    public override fun onSuccess(tag: String?, flag: Boolean, data: Array<Any?>) {
        // Plain casts: slot 0 must be a non-null Boolean and slot 1 a non-null String, or this
        // line throws.
        val paySuccess = data[0] as Boolean
        val payUri = data[1] as String
        fragment.pendingOrderId = data[2] as? String
        if (paySuccess) {
            if (!editingAddress) {
                fragment.needsRefresh = true
                PaymentLauncher.openUri(fragment.activity, payUri, 2)
            }
        } else {
            if (editingAddress) {
                ViewUtils.showBottomToast(fragment.activity!!, "地址修改成功")
            } else {
                ViewUtils.showBottomToast(fragment.activity!!, "开通成功")
                RegularOrderFragment.loadRegularOrder(fragment)
            }
        }
    }

}
