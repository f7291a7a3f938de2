/*
 * Receives search results for the goods detail screen and adds them to the activity's list adapter
 * as recommendations; onMessage does nothing, so request errors produce no change.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail;

import app.net.callback.TaskCallback;
import app.comment.SearchResultData;
import notice.RequestError;

class ActivityDataListener implements TaskCallback<SearchResultData> {
    final GoodsDetailActivity activity;

    ActivityDataListener(GoodsDetailActivity goodsDetailActivity) {
        this.activity = goodsDetailActivity;
    }

    @Override
    public void onResult(String tag, boolean success, SearchResultData data) {
        this.activity.listAdapter.addRecommend(data);

    }

    @Override
    public void onMessage(String tag, RequestError error) {
    }
}
