/*
 * Handles a successful popup request for the order list. It shows an event popup dialog built from
 * the returned EventPopupInfo under the "order_list" event type, passing the list fragment along.
 */
package com.zalmetra.mobileshop.biz.order.fragment;

import com.zalmetra.mobileshop.biz.event.EventPopupInfo;

import app.event.popup.EventPopupDialog;
import app.event.popup.EventTypeCodes;
import app.net.callback.RequestCallback2;

class OrderListPopupCallback extends RequestCallback2 {
    final OrderListFragment fragment;

    OrderListPopupCallback(OrderListFragment fragment, Object target) {
        super(target);
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(String key, boolean isFromCache, Object data) {
        EventPopupInfo eventPopupInfo = (EventPopupInfo) data;
        // Only the presence of an activity is checked here; whether the fragment is resumed is not
        // checked.
        if (fragment.getActivity() != null) {
            EventPopupDialog.createWithDefault(
                    fragment.getActivity(),
                    EventTypeCodes.getEventTypeId("order_list"), eventPopupInfo,
                    fragment);
        }
    }
}
