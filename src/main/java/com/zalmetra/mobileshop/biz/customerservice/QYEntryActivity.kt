/*
 * Opens the customer service screen when its intent carries either of two notification-content
 * extras, and logs a "kefu" analytics event with the notification scene code. It then clears the
 * extras and finishes without showing anything; onCreate and onNewIntent both run this same
 * handler.
 */
package com.zalmetra.mobileshop.biz.customerservice

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.mobileshop.biz.analysis.Analysis

class QYEntryActivity : Activity() {
    private fun handleNotificationIntent() {
        if (intent.hasExtra("com.qiyukf.nim.EXTRA.NOTIFY_CONTENT") || intent.hasExtra("com.qiyukf.nim.EXTRA.NOTIFY_SESSION_CONTENT")) {
            ActivityUtils.openConsumerServiceActivity(this)
            val entryPoint = CustomerServiceScene.NOTIFICATION
            val params = HashMap<String, String>()
            params["mt"] = "1"
            params["ent"] = "2"
            params["pos"] = entryPoint.code.toString()
            Analysis.trackEvent("kefu", params)
        }
        // Emptying the extras makes any later check on this intent find neither key.
        intent?.let {
            it.replaceExtras(Bundle())
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleNotificationIntent()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleNotificationIntent()
    }
}
