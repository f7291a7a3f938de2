/*
 * Receives getMultiSpec results for CardListActivity: a result's SKUs go to the buy view, and an
 * error hides the buy view.
 */
package com.zalmetra.mobileshop.biz.cardlist;

import android.view.View;

import com.zalmetra.mobileshop.biz.goods.protocol.SpuGroup;

import notice.RequestError;
import app.net.callback.TaskCallback;

class SpuGroupCallback implements TaskCallback {
    final CardListActivity activity;
    SpuGroupCallback(CardListActivity that) {
        this.activity = that;
    }
    @Override
    public void onResult(String url, boolean fromCache, Object data) {
        SpuGroup group = (SpuGroup) data;
        activity.buyView.setSkuGoodsList(group.getSkus());
    }

    @Override
    public void onMessage(String url, RequestError error) {
        // An error hides the whole buy bar, even after getGoodsForCard has made it visible.
        activity.buyView.setVisibility(View.GONE);
    }
}
