package com.zalmetra.international.home;

import android.util.Pair;

import app.net.callback.RequestCallback2;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Handles a load-more result, which is a Pair of the has-more value and the list of new modules.
 */
class LoadMoreCallback extends RequestCallback2 {

    final DmnHomeCardFragment fragment;

    LoadMoreCallback(DmnHomeCardFragment fragment, Object object) {
        super(object);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(@Nullable String action, boolean fromCache, Object object) {
        Pair pair = (Pair) object;
        fragment.refreshView.stopLoading();
        fragment.hasMore = (Integer) pair.first;
        // Pull-up loading stays on only while the has-more value is positive. Zero or a negative
        // value ends paging.
        if ((Integer) pair.first <= 0) {
            fragment.refreshView.setPullLoadEnable(false);
        } else {
            fragment.refreshView.setPullLoadEnable(true);
        }
        // An empty page only updates the loading state.
        if (!((List) pair.second).isEmpty()) {
            fragment.moduleAdapter.appendModules((List) pair.second);
        }
    }
}
