/*
 * Handles the response for a community detail event popup by showing an EventPopupDialog with the
 * "community_detail" event type. Errors are left to the base RequestCallback2.
 */
package com.zalmetra.mobileshop.biz.community

import android.app.Activity
import app.event.popup.EventPopupDialog
import app.event.popup.EventTypeCodes
import app.net.callback.RequestCallback2
import com.zalmetra.mobileshop.biz.event.EventPopupInfo

class CommunityEventPopupCallback(
    private val activity: DiaryDetailActivity,
    host: Activity
) : RequestCallback2<EventPopupInfo>(host) {
    override fun onSuccess(message: String?, silentMode: Boolean, response: EventPopupInfo) {
        val eventPopupInfo = response
        // The dialog is only created while the detail screen still has a non-null activity.
        activity.activity?.run {
            EventPopupDialog.createWithDefault(
                this,
                EventTypeCodes.getEventTypeId("community_detail"),
                eventPopupInfo,
                null
            )
        }
    }

}
