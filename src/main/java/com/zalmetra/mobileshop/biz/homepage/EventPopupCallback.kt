/*
 * Shows the exit event popup once an EventPopupInfo request succeeds with data. It uses the host
 * MainActivity's activity, and skips the dialog when that activity is null or already finishing.
 */
package com.zalmetra.mobileshop.biz.homepage

import android.app.Activity
import app.event.popup.EventPopupDialog
import app.event.popup.EventTypeCodes
import app.net.callback.RequestCallback2
import com.zalmetra.mobileshop.biz.event.EventPopupInfo

class EventPopupCallback(val mainActivity: MainActivity, activity: Activity) : RequestCallback2<EventPopupInfo>(activity) {
    override fun onResult(requestTag: String?, tag: Boolean, data: EventPopupInfo?) {
        // No popup is shown if data is missing.
        val popupInfo = data ?: return
        if (mainActivity.activity != null && !mainActivity.activity.isFinishing) {
            EventPopupDialog.createWithDefault(mainActivity.activity, EventTypeCodes.getEventTypeId("app_exit"), popupInfo, null)
        }
    }
}
