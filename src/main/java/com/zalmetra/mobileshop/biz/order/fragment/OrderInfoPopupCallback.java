/*
 * Handles a successful popup request for the order detail screen. It shows an event popup dialog
 * built from the returned EventPopupInfo under the "order_detail" event type, passing the fragment
 * along.
 */
package com.zalmetra.mobileshop.biz.order.fragment;

import com.zalmetra.mobileshop.biz.event.EventPopupInfo;

import app.event.popup.EventPopupDialog;
import app.event.popup.EventTypeCodes;
import app.net.callback.RequestCallback2;

import org.jetbrains.annotations.Nullable;

class OrderInfoPopupCallback extends RequestCallback2 {
    final OrderInfoFragment fragment;

    OrderInfoPopupCallback(OrderInfoFragment fragment, Object target) {
        super(target);
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(@Nullable String key, boolean isFromCache, Object data) {
        EventPopupInfo eventPopupInfo = (EventPopupInfo) data;
        // The dialog is shown only while the fragment is resumed and still has an activity, so a
        // response that arrives after the fragment is paused or detached shows nothing.
        if (fragment.isResumed() && fragment.getActivity() != null) {
            EventPopupDialog.createWithDefault(fragment.getActivity(), EventTypeCodes.getEventTypeId("order_detail"), eventPopupInfo, fragment);
        }
    }
}
