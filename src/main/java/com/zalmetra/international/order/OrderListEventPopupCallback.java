/*
 * When an event-popup request succeeds, shows a popup on the order list built with the order_list
 * event type id and the returned popup info.
 */
package com.zalmetra.international.order;

import com.zalmetra.mobileshop.biz.event.EventPopupInfo;

import app.event.popup.EventPopupDialog;
import app.event.popup.EventTypeCodes;
import app.net.callback.RequestCallback2;

class OrderListEventPopupCallback extends RequestCallback2 {
    final DmnOrderListActivity activity;

    OrderListEventPopupCallback(DmnOrderListActivity activity, Object cbTag) {
        super(cbTag);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String action, boolean isOk, Object extra) {
        EventPopupInfo popupInfo = (EventPopupInfo) extra;
        // No popup is created once getActivity returns null; null is passed where the order-detail
        // popup passes its fragment.
        if (activity.getActivity() != null) {
            EventPopupDialog.createWithDefault(activity.getActivity(), EventTypeCodes.getEventTypeId("order_list"), popupInfo, null);
        }
    }
}
