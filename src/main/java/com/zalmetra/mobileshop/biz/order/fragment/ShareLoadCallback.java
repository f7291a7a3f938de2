/*
 * Handles a loaded ShareResult by taking its share object and passing it to the fragment's
 * showShare, which in the list and search fragments opens the half-screen share sheet. Errors are
 * ignored.
 */
package com.zalmetra.mobileshop.biz.order.fragment;

import com.zalmetra.mobileshop.biz.share.protocol.Share;

import app.model2.ShareResult;
import app.net.callback.TaskCallback;
import notice.RequestError;

class ShareLoadCallback implements TaskCallback<ShareResult> {
    final OrderModelFragment fragment;

    ShareLoadCallback(OrderModelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(String key, boolean isCache, ShareResult result) {
        ShareResult data = result;
        Share share = data.share;
        fragment.showShare(share);
    }

    @Override
    public final void onMessage(String code, RequestError error) {
    }
}
