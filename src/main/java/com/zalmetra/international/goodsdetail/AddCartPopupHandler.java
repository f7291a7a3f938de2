/*
 * Shows the add-to-cart event popup once a request returns its EventPopupInfo, using the event
 * type id looked up for "add_cart". The dialog is built only while the owning activity's
 * getActivity() is non-null.
 */
package com.zalmetra.international.goodsdetail;

import app.event.popup.EventPopupDialog;
import app.event.popup.EventTypeCodes;
import app.net.callback.RequestCallback2;
import com.zalmetra.mobileshop.biz.event.EventPopupInfo;

class AddCartPopupHandler extends RequestCallback2<EventPopupInfo> {
    final DmnGoodsDetailActivity activity;

    AddCartPopupHandler(DmnGoodsDetailActivity activity, Object obj) {
        super(obj);
        this.activity = activity;
    }

    @Override
    public void onSuccess(String tag, boolean success, EventPopupInfo obj) {
        EventPopupInfo cartEventPopupInfo = obj;
        // With no attached activity the response is dropped and no dialog is shown.
        if (this.activity.getActivity() != null) {
            EventPopupDialog.createWithDefault(this.activity.getActivity(), EventTypeCodes.getEventTypeId("add_cart"), cartEventPopupInfo, null);
        }
    }
}
