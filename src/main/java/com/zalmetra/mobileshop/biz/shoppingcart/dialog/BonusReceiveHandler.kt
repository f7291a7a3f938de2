/*
 * Marks the given bonus as received, available and selected once the receive request returns a
 * result, then redraws the list of the dialog that opened it.
 */
package com.zalmetra.mobileshop.biz.shoppingcart.dialog

import app.net.callback.TaskCallback
import com.zalmetra.mobileshop.biz.order.protocol.Bonus
import notice.RequestError

class BonusReceiveHandler(private val bonus: Bonus, private val dialog: CartCouponsDialog) : TaskCallback<Boolean> {
  override fun onMessage(method: String, errorCode: RequestError) {}

  override fun onResult(method: String, success: Boolean, data: Boolean) {
    bonus.received = true
    bonus.available = true
    bonus.selected = true
    dialog.adapter?.notifyDataSetChanged()
  }
}
