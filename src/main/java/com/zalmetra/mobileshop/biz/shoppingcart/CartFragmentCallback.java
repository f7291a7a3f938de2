/*
 * Passes suggestion results from a search task to the cart fragment's adapter and records them as
 * the fragment's refresh state.
 */
package com.zalmetra.mobileshop.biz.shoppingcart;

import app.comment.SearchResultData;
import app.net.callback.TaskCallback;
import notice.RequestError;
import text.StringUtils;

class CartFragmentCallback implements TaskCallback<SearchResultData> {
    final CartFragment fragment;

    CartFragmentCallback(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMessage(String taskId, RequestError error) {

    }

    @Override
    public void onResult(String taskId, boolean success, SearchResultData result) {
        SearchResultData response = result;
        // The success flag is not checked, and results apply only while the fragment is attached
        // and carry items or an image url.
        if (fragment.isAdded() && response != null
                && (response.items.size() > 0 || !StringUtils.isEmpty(response.recoImageUrl))) {
            fragment.refreshState = response;
            fragment.adapter.addSuggestions(response);
        }
    }
}
