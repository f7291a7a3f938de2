/*
 * Shows the event popup from a successful request as a dialog over the fragment's activity, keyed
 * by the "user_personal" event type id.
 */
package com.zalmetra.international.profile;

import com.zalmetra.mobileshop.biz.event.EventPopupInfo;

import app.event.popup.EventPopupDialog;
import app.event.popup.EventTypeCodes;

import app.net.callback.RequestCallback2;

class ProfilePopupCallback extends RequestCallback2 {
    final DmnProfileFragment fragment;

    ProfilePopupCallback(DmnProfileFragment fragment, Object obj) {
        super(obj);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String url, boolean isCache, Object ret) {
        EventPopupInfo popup = (EventPopupInfo) ret;
        // The fragment may have detached before the reply arrives; in that case the popup is
        // dropped.
        if (fragment.getActivity() != null) {
            EventPopupDialog.createWithDefault(fragment.getActivity(), EventTypeCodes.getEventTypeId("user_personal"), popup, fragment);
        }
    }
}
