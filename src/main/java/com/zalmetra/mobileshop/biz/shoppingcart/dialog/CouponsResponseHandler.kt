/*
 * Receives the coupon groups requested when CartCouponsDialog opens. It either fills the dialog's
 * list with the section adapters or shows its empty state.
 */
package com.zalmetra.mobileshop.biz.shoppingcart.dialog

import app.net.callback.TaskCallback
import com.alibaba.android.vlayout.DelegateAdapter
import app.cart.model.BonusGroups
import notice.RequestError

class CouponsResponseHandler(private val dialog: CartCouponsDialog) : TaskCallback<BonusGroups?> {
  override fun onMessage(method: String, errorCode: RequestError) {}

  override fun onResult(method: String, success: Boolean, data: BonusGroups?) {
    // Shows the empty state when no groups arrive or the receivable, usable and unusable groups
    // are all empty.
    if (data != null && (data.availableBonuses.isNotEmpty() || data.unavailableBonuses.isNotEmpty()
          || data.usedBonuses.isNotEmpty())) {
      dialog.binding.loadingView.showContent()
      val list = dialog.buildAdapters(data)
      // A new DelegateAdapter is built for each response and stored on the dialog so later bonus
      // updates can call notifyDataSetChanged on it.
      dialog.adapter = DelegateAdapter(dialog.layoutManager)
      dialog.adapter?.setAdapters(list)
      dialog.binding.recyclerView.adapter = dialog.adapter
      dialog.adapter?.notifyDataSetChanged()
    } else {
      dialog.binding.loadingView.showEmpty()
    }
  }
}
