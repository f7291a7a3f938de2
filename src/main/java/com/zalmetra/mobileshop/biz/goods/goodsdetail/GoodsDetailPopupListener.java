package com.zalmetra.mobileshop.biz.goods.goodsdetail;

import app.net.callback.RequestCallback2;
import app.event.popup.EventPopupDialog;
import app.event.popup.EventTypeCodes;
import com.zalmetra.mobileshop.biz.event.EventPopupInfo;

class GoodsDetailPopupListener extends RequestCallback2<EventPopupInfo> {
    final GoodsDetailActivity.GoodsDetailRequestCallback owner;

    GoodsDetailPopupListener(GoodsDetailActivity.GoodsDetailRequestCallback goodsDetailRequestCallback, Object context) {
        super(context);
        this.owner = goodsDetailRequestCallback;
    }

    /**
     * Shows the "goods_detail" event popup. It is skipped when the owning screen's getActivity()
     * returns null.
     */
    @Override
    public void onSuccess(String tag, boolean fromCache, EventPopupInfo data) {

        EventPopupInfo info = data;
        if (this.owner.activity.getActivity() != null) {
            EventPopupDialog.createWithDefault(this.owner.activity.getActivity(), EventTypeCodes.getEventTypeId("goods_detail"), info, null);
        }
    }
}
