/*
 * Passes the integer from a successful request to the fragment's inform badge update; failures are
 * not handled in this class.
 */
package com.zalmetra.mobileshop.biz.homepage;

import app.net.callback.RequestCallback2;

import org.jetbrains.annotations.Nullable;

class HomeCardIntCallback extends RequestCallback2<Integer> {
    final HomeCardListFragment fragment;

    HomeCardIntCallback(HomeCardListFragment fragment, Object owner) {
        super(owner);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(@Nullable String tip, boolean noMoreData, Integer data) {
        this.fragment.updateInformBadge(data);
    }
}
