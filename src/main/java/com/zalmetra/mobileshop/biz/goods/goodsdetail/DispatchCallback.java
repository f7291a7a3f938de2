/*
 * Routes callbacks from the cart helper and the floating back-to-top button to one of two goods
 * detail screens, chosen by which constructor built the object.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail;

import com.zalmetra.component.ui.view.FloatCartUpView;

import goods.CartHelper;

public final class DispatchCallback implements CartHelper.CartCallback, FloatCartUpView.OnUpToTopListener {
    /**
     * Set once by the constructor: 0 for the full detail request callback, 1 for the pop-up detail
     * request callback, 2 for the pop-up activity itself.
     */
    public final int kind;
    public final Object target;

    /**
     * Stores the chosen house and activity ids on the owning screen, then reloads its goods. Kind
     * 0 goes to the full detail screen; any other kind casts target to the pop-up request
     * callback.
     */
    public void onSelected(String houseId, String activityId) {
        switch (this.kind) {
            case 0:
                GoodsDetailActivity.GoodsDetailRequestCallback callback = (GoodsDetailActivity.GoodsDetailRequestCallback) this.target;
                callback.activity.houseId = houseId;
                callback.activity.activityId = activityId;
                callback.activity.loadGoods(false, false);
                return;
            default:
                PopGoodsDetailActivity.PopGoodsDetailRequestCallback popCallback = (PopGoodsDetailActivity.PopGoodsDetailRequestCallback) this.target;
                popCallback.activity.houseId = houseId;
                popCallback.activity.activityId = activityId;
                popCallback.activity.loadGoods(false);
                return;
        }
    }

    public DispatchCallback(GoodsDetailActivity.GoodsDetailRequestCallback goodsDetailRequestCallback) {
        this.kind = 0;
        this.target = goodsDetailRequestCallback;
    }

    public DispatchCallback(PopGoodsDetailActivity.PopGoodsDetailRequestCallback popGoodsDetailRequestCallback) {
        this.kind = 1;
        this.target = popGoodsDetailRequestCallback;
    }

    public DispatchCallback(PopGoodsDetailActivity popGoodsDetailActivity) {
        this.kind = 2;
        this.target = popGoodsDetailActivity;
    }

    /**
     * Casts target to the pop-up detail activity, which is stored only by the third constructor.
     */
    @Override
    public void onUpToTop() {
        PopGoodsDetailActivity.scrollToTop((PopGoodsDetailActivity) this.target);
    }
}
