/*
 * Handles a successful regular-order save by reading a four-slot result array, storing slots 2 and
 * 3 as the fragment's pending and regular order ids, and then either launching payment or showing
 * a toast. A payment result launches the URI only for a new order, after marking the fragment for
 * refresh; otherwise a toast is shown, and a new order is reloaded.
 */
package com.zalmetra.mobileshop.biz.checkout.fragment

import androidx.fragment.app.FragmentActivity
import app.net.callback.RequestCallback2
import app.payment.PaymentLauncher
import app.util3.ViewUtils

/**
 * 常规商品订单保存回调
 */
internal class AddressSaveCallback(private val fragment: RegularOrderFragment, private val editingAddress: Boolean, active: FragmentActivity) : RequestCallback2<Array<Any?>>(active) {

    public override fun onSuccess(tag: String?, flag: Boolean, data: Array<Any?>) {

        // Slots 0 and 1 use safe casts, so a null or non-Boolean slot 0 counts as not paid and
        // takes the toast branch.
        val paySuccess = data[0] as? Boolean
        val payUri = data[1] as? String
        fragment.pendingOrderId = data[2] as? String
        fragment.regularOrderId = data[3] as? String
        if(paySuccess == true){
            // While editing an address, a payment result does nothing.
            if(!editingAddress){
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
