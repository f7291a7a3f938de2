/*
 * Shows the event popup for the category list once the popup info arrives, using the event type id
 * looked up for "cat_list".
 */
package com.zalmetra.mobileshop.biz.category;

import androidx.annotation.Nullable;

import app.event.popup.EventPopupDialog;
import app.event.popup.EventTypeCodes;
import app.net.callback.RequestCallback2;
import com.zalmetra.mobileshop.biz.event.EventPopupInfo;

class EventPopupCallback extends RequestCallback2<EventPopupInfo> {
    final CategoryGoodsListActivity activity;

    EventPopupCallback(CategoryGoodsListActivity activity, Object requestTag) {
        super(requestTag);
        this.activity = activity;
    }

    @Override
    public void onSuccess(@Nullable String type, boolean isSuccess, EventPopupInfo data) {
        EventPopupInfo eventPopupInfo = data;
        // The dialog is created only when the activity returns a non-null host activity.
        if (this.activity.getActivity() != null) {
            EventPopupDialog.createWithDefault(this.activity.getActivity(), EventTypeCodes.getEventTypeId("cat_list"), eventPopupInfo, null);
        }
    }
}
