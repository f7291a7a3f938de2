/*
 * Turns a successful add-to-cart request into a popup. The returned EventPopupInfo is shown
 * through EventPopupDialog.createWithDefault, under the event type id looked up for "add_cart".
 */
package com.zalmetra.international.goodsdetail.widget;

import app.event.popup.EventPopupDialog;
import app.event.popup.EventTypeCodes;
import app.net.callback.RequestCallback2;
import com.zalmetra.mobileshop.biz.event.EventPopupInfo;

import org.jetbrains.annotations.Nullable;

class AddCartCallback extends RequestCallback2<EventPopupInfo> {

    final DmnGoodsDetailBuyView buyView;

    /**
     * The object argument goes unchanged to the RequestCallback2 constructor. buyView supplies the
     * Context that the popup is built in.
     */
    AddCartCallback(DmnGoodsDetailBuyView buyView, Object object) {
        super(object);
        this.buyView = buyView;
    }

    @Override
    public void onSuccess(@Nullable String action, boolean fromCache, EventPopupInfo object) {
        EventPopupInfo ut = object;
        EventPopupDialog.createWithDefault(this.buyView.getContext(), EventTypeCodes.getEventTypeId("add_cart"), ut, null);
    }
}
