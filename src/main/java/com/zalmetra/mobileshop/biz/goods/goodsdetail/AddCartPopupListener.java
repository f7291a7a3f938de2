/*
 * Shows the event popup for the add-to-cart event type when its request succeeds, hosting it in
 * the detail activity given at construction.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail;

import app.net.callback.RequestCallback2;
import app.event.popup.EventPopupDialog;
import app.event.popup.EventTypeCodes;
import com.zalmetra.mobileshop.biz.event.EventPopupInfo;

class AddCartPopupListener extends RequestCallback2<EventPopupInfo> {
    final GoodsDetailActivity activity;

    AddCartPopupListener(GoodsDetailActivity goodsDetailActivity, Object context) {
        super(context);
        this.activity = goodsDetailActivity;
    }

    @Override
    public void onSuccess(String tag, boolean fromCache, EventPopupInfo data) {

        EventPopupInfo info = data;
        // The popup needs a live host; if the activity reference is gone, the popup info is
        // dropped and nothing is shown.
        if (this.activity.getActivity() != null) {
            EventPopupDialog.createWithDefault(this.activity.getActivity(), EventTypeCodes.getEventTypeId("add_cart"), info, null);
        }
    }
}
