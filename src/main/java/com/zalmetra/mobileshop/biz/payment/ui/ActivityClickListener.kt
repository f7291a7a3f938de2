/*
 * Opens customer service with a pre-filled message built from the payment result screen's order
 * number and optional house name, then records a "kefu" analytics event tagged with the PAY_FAILED
 * scene code.
 */
package com.zalmetra.mobileshop.biz.payment.ui

import android.text.TextUtils
import android.view.View
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.customerservice.CustomerServiceScene
import java.util.HashMap
import strings.TextBuilder

class ActivityClickListener(private val activity: PayResultActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // The house name is appended straight after orderSn with no separator, so order "A1" with
        // house "B" becomes "A1B". A null or empty house name adds nothing.
        val houseName = if (!TextUtils.isEmpty(activity.houseName)) {
            TextBuilder.start("").append(activity.houseName).toString()
        } else {
            ""
        }
        val saleInfo =
            String.format(activity.resources.getString(R.string.goods_order_message_pre), "${activity.orderSn}$houseName")
        ActivityUtils.openConsumerServiceWithPreSendMsg(activity.activity, saleInfo)

        val scene =
            CustomerServiceScene.PAY_FAILED
        val map = HashMap<String, String>()
        map[""] = "1"
        map[""] = "2"
        // The analytics key "pos" carries the scene's numeric code as a string.
        map["pos"] = scene.code.toString()
        Analysis.trackEvent("kefu", map)
    }

}
