/*
 * When the user_personal popup request succeeds and the fragment is still attached to an activity,
 * builds the default event popup dialog from the response, looking up the type id by the same key
 * the fragment used for the request.
 */
package com.zalmetra.mobileshop.biz.account.profile;

import app.event.popup.EventPopupDialog;
import app.event.popup.EventTypeCodes;
import app.net.callback.RequestCallback2;
import com.zalmetra.mobileshop.biz.event.EventPopupInfo;

class UserPersonalEventCallback extends RequestCallback2<EventPopupInfo> {
    final ProfileFragment fragment;

    UserPersonalEventCallback(ProfileFragment fragment, Object owner) {
        super(owner);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String tag, boolean timeout, EventPopupInfo bean) {
        if (fragment.getActivity() != null) {
            EventPopupDialog.createWithDefault(fragment.getActivity(),
                    EventTypeCodes.getEventTypeId("user_personal"), bean, fragment);
        }
    }
}
