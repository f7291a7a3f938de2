/*
 * When an event-popup request succeeds, shows a popup on the order-detail screen built with the
 * order_detail event type id, the returned popup info and the fragment.
 */
package com.zalmetra.international.order;

import com.zalmetra.mobileshop.biz.event.EventPopupInfo;

import app.event.popup.EventPopupDialog;
import app.event.popup.EventTypeCodes;
import app.net.callback.RequestCallback2;

import org.jetbrains.annotations.Nullable;

class OrderInfoEventPopupCallback extends RequestCallback2 {
    final DmnOrderInfoFragment fragment;

    OrderInfoEventPopupCallback(DmnOrderInfoFragment fragment, Object cbTag) {
        super(cbTag);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(@Nullable String action, boolean isOk, Object extra) {
        EventPopupInfo popupInfo = (EventPopupInfo) extra;
        // The popup is skipped unless the fragment is resumed and still has a host activity, so no
        // dialog is built for a paused or detached screen.
        if (fragment.isResumed() && fragment.getActivity() != null) {
            EventPopupDialog.createWithDefault(fragment.getActivity(), EventTypeCodes.getEventTypeId("order_detail"), popupInfo, fragment);
        }
    }
}
