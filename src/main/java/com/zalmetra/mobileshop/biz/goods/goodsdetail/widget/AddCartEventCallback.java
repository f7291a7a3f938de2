/*
 * Reacts to a successful request by showing the returned event popup data in a dialog built with
 * default settings in the buy view's context.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import com.zalmetra.mobileshop.biz.event.EventPopupInfo;

import app.event.popup.EventPopupDialog;
import app.event.popup.EventTypeCodes;
import app.net.callback.RequestCallback2;

import org.jetbrains.annotations.Nullable;

class AddCartEventCallback extends RequestCallback2<EventPopupInfo> {
    final GoodsDetailBuyView buyView;

    AddCartEventCallback(GoodsDetailBuyView buyView, Object obj) {
        super(obj);
        this.buyView = buyView;
    }

    @Override
    public void onSuccess(@Nullable String str, boolean z, EventPopupInfo obj) {
        EventPopupInfo eventPopupInfo = obj;
        // The event type id is looked up by the "add_cart" code, and the last argument is left
        // null.
        EventPopupDialog.createWithDefault(this.buyView.getContext(), EventTypeCodes.getEventTypeId("add_cart"), eventPopupInfo, null);

    }
}
