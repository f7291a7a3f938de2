/*
 * Receives the category list request result for a CategoryFragment and moves its loading view,
 * pull-to-refresh list and adapter into the matching state.
 */
package com.zalmetra.mobileshop.biz.category;

import app.net.callback.TaskCallback;
import notice.RequestError;

import java.util.List;

class CategoryFragmentCallback implements TaskCallback {
    final CategoryFragment fragment;

    CategoryFragmentCallback(CategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String type, boolean isSuccess, Object data) {
        // isSuccess is not consulted: any result is cast to a List and handed to the adapter after
        // the loading view and refresh spinner are cleared.
        List categoryItemList = (List) data;
        this.fragment.loadingView.hide();
        this.fragment.refreshRecyclerView.stopRefreshing();
        this.fragment.categoryAdapter.setCategories(categoryItemList);
    }

    /**
     * Failures show the network error with its retry button and end the refresh state.
     */
    @Override
    public void onMessage(String type, RequestError ex) {
        this.fragment.loadingView.showNetworkError();
        this.fragment.refreshRecyclerView.stopRefreshing();
    }
}
