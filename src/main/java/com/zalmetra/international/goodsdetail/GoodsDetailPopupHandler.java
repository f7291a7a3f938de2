package com.zalmetra.international.goodsdetail;

import app.event.popup.EventPopupDialog;
import app.event.popup.EventTypeCodes;
import app.net.callback.RequestCallback2;
import com.zalmetra.mobileshop.biz.event.EventPopupInfo;

class GoodsDetailPopupHandler extends RequestCallback2 {
    final DmnGoodsDetailActivity.PopupOwner owner;

    GoodsDetailPopupHandler(DmnGoodsDetailActivity.PopupOwner owner, Object obj) {
        super(obj);
        this.owner = owner;
    }

    @Override // app.net.callback.RequestCallback2
    public void onResponse(String tag, boolean success, Object obj) {
        EventPopupInfo goodsEventPopupInfo = (EventPopupInfo) obj;
        // The dialog is built only while getActivity() returns non-null; otherwise the response is
        // dropped. It is tagged with the "goods_detail" event type.
        if (this.owner.activity.getActivity() != null) {
            EventPopupDialog.createWithDefault(this.owner.activity.getActivity(), EventTypeCodes.getEventTypeId("goods_detail"), goodsEventPopupInfo, null);
        }
    }
}
