/*
 * Fills the search adapter's module list from the recommend request started in its constructor.
 * The banners in the returned data replace all current items, and the whole list is redrawn
 * because any position after the header may have changed.
 */
package com.zalmetra.mobileshop.biz.search.adapter;

import android.annotation.SuppressLint;

import json.model.HomeData;
import notice.RequestError;
import app.net.callback.TaskCallback;

class SearchResultCallback implements TaskCallback {
    final SearchModuleAdapter adapter;

    SearchResultCallback(SearchModuleAdapter adapter) {
        this.adapter = adapter;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onResult(String tag, boolean fromCache, Object data) {
        HomeData homeData = (HomeData) data;
        adapter.items.clear();
        adapter.items.addAll(homeData.banners);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMessage(String tag, RequestError error) {

    }
}
