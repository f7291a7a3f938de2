/*
 * Handles the result of checkNeedPaymentSign for PopRegularSkuActivity. The result arrives as an
 * array holding a reload flag, a state code, a new token and a message, and every successful
 * response stores the token back on the pop-up. When no reload is needed and navigation was
 * requested, the current selections go to RegularCheckOutActivity with request code 1. Otherwise a
 * dialog or a toast shows the message.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.sku

import android.content.Intent
import app.net.callback.RequestCallback2
import app.popup.DialogFactory
import app.util3.ViewUtils
import com.zalmetra.mobileshop.biz.checkout.RegularCheckOutActivity
import text.StringUtils

internal class RegularSkuCallback(@JvmField val popActivity: PopRegularSkuActivity, activity: Any, private val navigateToCheckout: Boolean) : RequestCallback2<Array<Any>>(activity) {
    override fun onSuccess(code: String?, show: kotlin.Boolean, msg: Array<Any>) {
        // Positions are fixed (0 flag, 1 state code, 2 token, 3 message); any other layout fails
        // these casts.
        val needsReloadToken = msg[0] as kotlin.Boolean
        val stateCode = msg[1] as String?
        popActivity.token = msg[2] as String?
        val tooMuchMsg = msg[3] as String?
        if (!needsReloadToken) {
            if (navigateToCheckout) {
                val activity = popActivity.activity
                val goodsId = popActivity.goods.goodsId
                val buyCount = popActivity.buyCount
                val houseId = popActivity.goods.houseId
                // submitRegularOrder only sends a request with navigation after checking both
                // selections, which is what these non-null reads rely on.
                val periodNum = popActivity.selectedPeriods!!.periodsNums
                val rate = popActivity.selectedRate!!.duration
                val cycleNum = popActivity.selectedRate!!.nums
                val intent = Intent(activity, RegularCheckOutActivity::class.java)
                intent.putExtra("goods_id", goodsId)
                intent.putExtra("buy_count", buyCount)
                intent.putExtra("house_id", houseId)
                intent.putExtra("period_num", periodNum)
                intent.putExtra("duration", rate)
                intent.putExtra("cycle_num", cycleNum)
                // Request code 1 matches PopRegularSkuActivity.onActivityResult, which closes the
                // pop-up on RESULT_OK.
                activity.startActivityForResult(intent, 1)
            }
        } else {
            // A non-empty state code shows a dialog with the message and hands the code to
            // ConfirmSkuListener. Without a code, only a non-empty message is shown as a toast,
            // and an empty one shows nothing.
            if (!StringUtils.isEmpty(stateCode)) {
                DialogFactory.showExistOrderDialog(popActivity.activity, tooMuchMsg, ConfirmSkuListener(this, stateCode))
            } else {
                if (!StringUtils.isEmpty(tooMuchMsg))
                    ViewUtils.showBottomToast(popActivity.activity, tooMuchMsg!!)
            }
        }
    }
}
