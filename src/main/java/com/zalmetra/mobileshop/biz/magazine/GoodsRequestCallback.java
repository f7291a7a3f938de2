/*
 * Receives the magazine request outcome for MagazineGoodsActivity: on a result it hides the
 * loading view and binds the data; on an error it shows the network-error state and hides the
 * content.
 */
package com.zalmetra.mobileshop.biz.magazine;

import android.view.View;

import app.net.callback.TaskCallback;
import com.zalmetra.mobileshop.biz.magazine.protocol.Magazine;
import notice.RequestError;

class GoodsRequestCallback implements TaskCallback {
    final MagazineGoodsActivity activity;

    GoodsRequestCallback(MagazineGoodsActivity a) {
        this.activity = a;
    }

    @Override
    public void onResult(String tag, boolean actionSuccess, Object result) {
        // The result is cast straight to Magazine whatever actionSuccess holds.
        Magazine magazine = (Magazine) result;
        //页面显示
        activity.loadingView.hide();
        MagazineGoodsActivity.bindMagazine(this.activity, magazine);
    }

    @Override
    public void onMessage(String tag, RequestError error) {
        activity.loadingView.showNetworkError();
        activity.contentContainer.setVisibility(View.GONE);
    }
}
