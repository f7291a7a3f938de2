package com.zalmetra.mobileshop.biz.cardlist.buygoods;

import android.view.View;

import com.zalmetra.mobileshop.biz.goods.protocol.SkuGoods;
import com.zalmetra.mobileshop.biz.goods.protocol.SpuGroup;

import app.net.callback.TaskCallback;
import notice.RequestError;

/**
 * Fills the SKU activity once the group has loaded. On failure the loading view shows its error
 * state, whose retry button loads the group again.
 */
class SpuGroupCallback implements TaskCallback<SpuGroup> {
    final CardListSKUActivity activity;

    SpuGroupCallback(CardListSKUActivity ctx) {
        activity = ctx;
    }

    @Override
    public void onResult(String tag, boolean action, SpuGroup obj) {
        activity.skuGoodsList = obj.getSkus();

        // In buy-now mode every SKU is marked purchase-only before the views are bound.
        if (!activity.isAddCart) {
            for (SkuGoods goods : activity.skuGoodsList) {
                goods.isPurchaseOnly = true;
            }
        }

        // The selection is synced before the SKU view and goods are bound, so both show the synced
        // goods.
        activity.syncSelectedGoods();
        activity.skuView.setSkuGoodsList(activity.skuGoodsList);
        activity.skuView.setCheckedGoods(activity.goods);
        activity.bindGoods(activity.goods);

        activity.loadingView.hide();
        activity.contentContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMessage(String s, RequestError requestError) {
        activity.loadingView.showError();
    }
}
