/*
 * Shows the category-list event popup once the popup request succeeds, using the event type id for
 * "cat_list".
 */
package com.zalmetra.international.category;

import androidx.annotation.Nullable;

import app.net.callback.RequestCallback2;
import app.event.popup.EventPopupDialog;
import app.event.popup.EventTypeCodes;
import com.zalmetra.mobileshop.biz.event.EventPopupInfo;

class CategoryPopupCallback extends RequestCallback2 {
    final DmnCategoryGoodsListActivity activity;

    CategoryPopupCallback(DmnCategoryGoodsListActivity activity, Object tag) {
        super(tag);
        this.activity = activity;
    }

    @Override
    public void onSuccess(@Nullable String code, boolean isCache, Object data) {
        // The data is cast without a check, so it must be an EventPopupInfo.
        EventPopupInfo eventPopupInfo = ((EventPopupInfo) data);
        // No dialog is shown when there is no activity to host it.
        if (activity.getActivity() != null) {
            EventPopupDialog.createWithDefault(activity.getActivity(), EventTypeCodes.getEventTypeId("cat_list"), eventPopupInfo, null);
        }
    }
}
