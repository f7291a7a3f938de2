/*
 * Stores a fetched SpuGroup on PopSkuActivity, copies its SKU list into skuGoodsList, and then has
 * the activity restore its SKU selection from that data.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.sku;

import com.zalmetra.mobileshop.biz.goods.protocol.SpuGroup;

import app.net.callback.TaskCallback;
import notice.RequestError;

/**
 * 获取spugroup将获取的结果组装并刷新UI
 */
class SpuGroupCallback implements TaskCallback<SpuGroup> {

    final PopSkuActivity activity;

    SpuGroupCallback(PopSkuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String url, boolean isLocalData, SpuGroup result) {
        activity.spuGroup = result;
        // A null result leaves skuGoodsList at its earlier value, but restoreSkuSelection still
        // runs.
        if (activity.spuGroup != null) {
            activity.skuGoodsList = activity.spuGroup.getSkus();
        }
        activity.restoreSkuSelection();
    }

    @Override
    public void onMessage(String s, RequestError error) {}
}
