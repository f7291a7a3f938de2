package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget;

import com.zalmetra.mobileshop.biz.event.EventPopupInfo;

import app.event.popup.EventPopupDialog;
import app.event.popup.EventTypeCodes;
import app.net.callback.RequestCallback2;

import org.jetbrains.annotations.Nullable;

class AddCartEventCallback extends RequestCallback2 {
    final GoodsDetailBuyView.AddCartAction holder;

    AddCartEventCallback(GoodsDetailBuyView.AddCartAction addCartAction, Object obj) {
        super(obj);
        this.holder = addCartAction;
    }

    @Override
    public void onSuccess(@Nullable String str, boolean z, Object obj) {
        // The cast is unchecked, so any payload other than an EventPopupInfo throws
        // ClassCastException.
        EventPopupInfo eventPopupInfo = (EventPopupInfo) obj;
        // The popup uses the "add_cart" event type and the buy view's context.
        EventPopupDialog.show(this.holder.buyView.getContext(), EventTypeCodes.getEventTypeId("add_cart"), eventPopupInfo, null);
    }
}
