/*
 * Receives a search result for the cart fragment and, when it has content, stores it on the
 * fragment and passes it to the adapter as suggestion data; errors are ignored.
 */
package com.zalmetra.international.cart;

import app.comment.SearchResultData;
import app.net.callback.TaskCallback;
import notice.RequestError;
import text.StringUtils;

class CartLoadCallback implements TaskCallback<SearchResultData> {
    final DmnCartFragment fragment;

    CartLoadCallback(DmnCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String key, boolean flag, SearchResultData result) {
        SearchResultData searchResultData;
        // Accepted only while the fragment is attached and the result is non-null with at least
        // one item or a non-empty recoImageUrl, so an empty result leaves the adapter without a
        // new setSuggestData call.
        if (this.fragment.isAdded() && (searchResultData = result) != null && (searchResultData.items.size() > 0 || !StringUtils.isEmpty(searchResultData.recoImageUrl))) {
            this.fragment.pendingScrollState = searchResultData;
            this.fragment.adapter.setSuggestData(searchResultData);
        }
    }

    @Override
    public void onMessage(String key, RequestError error) {
    }
}
