/*
 * Receives the recommendation search result for the goods detail page. When it holds at least one
 * goods, it sets four fixed titles on the activity's tab strip and passes the result to the
 * adapter to append recommendation rows.
 */
package com.zalmetra.international.goodsdetail;

import java.util.Arrays;

import app.comment.SearchResultData;
import app.net.callback.TaskCallback;
import notice.RequestError;

class GoodsDetailTabsListener implements TaskCallback<SearchResultData> {
    final DmnGoodsDetailActivity activity;

    GoodsDetailTabsListener(DmnGoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String tag, boolean success, SearchResultData resultData) {
        // With an empty goods list neither the tabs nor the adapter change.
        if (resultData.goodsList.size() > 0) {
            String[] tabTitles = {"商品", "评价", "详情", "推荐"};
            this.activity.tabStrip.setData(Arrays.asList(tabTitles));
            this.activity.adapter.appendRecommendations(resultData);
        }
    }

    /**
     * Errors are ignored, so the page keeps whatever tabs and rows it already had.
     */
    @Override
    public void onMessage(String tag, RequestError error) {
    }
}
