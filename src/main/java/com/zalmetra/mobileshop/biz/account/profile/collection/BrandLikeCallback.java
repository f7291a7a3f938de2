/*
 * Callback for a brand follow or unfollow request that, once a result arrives, flips the brand's
 * following flag and redraws the fragment's brand list.
 */
package com.zalmetra.mobileshop.biz.account.profile.collection;

import com.zalmetra.mobileshop.biz.brand.protocol.common.Brand;
import app.net.callback.TaskCallback;
import notice.RequestError;

class BrandLikeCallback implements TaskCallback {
    final CollectBrandFragment fragment;
    final Brand brand;

    BrandLikeCallback(final CollectBrandFragment fragment, final Brand brand) {
        this.fragment = fragment;
        this.brand = brand;
    }

    @Override
    public void onResult(String from, boolean noError, Object data) {
        Boolean result = (Boolean) data;
        // The flag is flipped rather than read from the response, so it depends on toggleCollect
        // having sent the opposite of the current state.
        this.brand.following = !this.brand.following;
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onMessage(String code, RequestError requestError) {

    }
}
