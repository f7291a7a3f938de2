/*
 * Handles the reply to the request that switches the account's dmn, sent from the mismatch notice
 * in OrderModelFragment. On true, it switches the local dmn state, dismisses that notice and opens
 * the main tab. On false, it opens the phone-binding input screen.
 */
package com.zalmetra.mobileshop.biz.order.fragment

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import app.analysis.AnalysisReporter
import app.login.listeners.UserSession
import app.net.callback.RequestCallback2
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.mobileshop.biz.account.setting.bindphone.BindPhoneInputNumberActivity
import com.zalmetra.mobileshop.biz.config.DmnHelper
import text.StringUtils

/**
 * The orderId parameter receives the order's dmn name from showDmnDealTip, not an order id.
 */
internal class LoginCallback(private val fragment: OrderModelFragment,
                             activity: Any?,
                             private val orderId: String
) : RequestCallback2<Boolean>(activity) {

    override fun onSuccess(tag: String?, success: Boolean, dataObj: Boolean) {
        val dataMatched = dataObj as Boolean
        if (dataMatched) {
            // 更新当前的dmn
            if (!StringUtils.isEmpty(orderId)) {
                // The entry is looked up by that dmn name, so DmnState matches the dmn the server
                // accepted.
                val matchedEntry = DmnHelper.DmnState.findEntry(orderId)
                DmnHelper.DmnState.switchDmn(matchedEntry)
            }
            fragment.dmnDealDialog.dismiss()
            // The fragment must still be attached, because activity!! throws once it is detached.
            ActivityUtils.openMainTab(fragment.activity!!, 0)
        } else {
            val activity: Context = fragment.activity!!
            // Both branches open the same screen; only the logged-out path reports a register view
            // and adds the extra flags.
            if (UserSession.isLoggedIn()) {
                val intent = Intent(activity, BindPhoneInputNumberActivity::class.java)
                intent.putExtra("from", null as Parcelable?)
                activity.startActivity(intent)
            } else {
                AnalysisReporter.reportRegisterView(null)
                val intent = Intent(activity, BindPhoneInputNumberActivity::class.java)
                intent.putExtra("oAuth", null as Parcelable?)
                intent.putExtra("from", null as Parcelable?)
                intent.putExtra("isHalfPanel", false)
                intent.putExtra("isCalledByJS", false)
                activity.startActivity(intent)
            }

        }
    }
}
