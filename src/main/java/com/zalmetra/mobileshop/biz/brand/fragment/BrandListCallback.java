/*
 * Receives the brand index result for a BrandFragment: on success it hides the loading view and
 * gives the BrandList to the adapter, and on failure it shows the network error state.
 */
package com.zalmetra.mobileshop.biz.brand.fragment;

import notice.RequestError;
import app.net.callback.TaskCallback;
import app.brandindex.BrandList;

class BrandListCallback implements TaskCallback {
    final BrandFragment fragment;

    BrandListCallback(BrandFragment brandFragment) {
        this.fragment = brandFragment;
    }

    @Override
    public void onResult(String tag, boolean isFromCache, Object obj) {
        BrandList list = (BrandList) obj;
        fragment.loadingView.hide();
        fragment.adapter.setData(list);
    }

    @Override
    public void onMessage(String tag, RequestError error) {
        fragment.loadingView.showNetworkError();
    }
}
