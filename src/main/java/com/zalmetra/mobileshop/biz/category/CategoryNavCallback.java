/*
 * Receives the category navigation result and fills the left title list. It then shows the first
 * category's items on the right and only after that installs a click listener bound to the
 * received list. A failed request shows the network error.
 */
package com.zalmetra.mobileshop.biz.category;

import com.zalmetra.component.protocol.ImgAction;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import app.category.CategoryItem;
import notice.RequestError;
import text.StringUtils;
import app.net.callback.TaskCallback;

import java.util.List;

class CategoryNavCallback implements TaskCallback {
    final CategoryNavFragment fragment;

    CategoryNavCallback(CategoryNavFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String type, boolean isSuccess, Object data) {
        List categories = (List) data;
        // Results that arrive after the fragment is detached are dropped.
        if (this.fragment.isAdded()) {
            this.fragment.loadingView.hide();
            this.fragment.titleAdapter.setTitles(categories);
            // The first entry, when there is one, is shown by default and tracked as position 0.
            if (categories.isEmpty()) {
                return;
            }
            ImgAction imgAction = ((CategoryItem) categories.get(0)).imgAction;
            if (imgAction != null && !StringUtils.isEmpty(imgAction.action)) {
                Analysis.trackClassifyTopAd(0);
            }
            this.fragment.rightFragment.showCategories(((CategoryItem) categories.get(0)).items);
            // When the list is empty, the return above means no click listener is set.
            this.fragment.titleAdapter.setOnTitleClickListener(new CategoryItemClickListener(this, categories));
        }
    }

    @Override
    public void onMessage(String type, RequestError ex) {
        this.fragment.loadingView.showNetworkError();
    }
}
