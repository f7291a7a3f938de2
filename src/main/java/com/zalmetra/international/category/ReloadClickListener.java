/*
 * Retries the category-tree request on click, hiding the content and showing the loading view
 * until a result or an error arrives.
 */
package com.zalmetra.international.category;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final DmnCategoryGoodsListActivity activity;

    ReloadClickListener(DmnCategoryGoodsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.contentView.setVisibility(View.GONE);
        activity.loadingView.showLoading();
        DmnCategoryGoodsListActivity.requestCategoryTree(activity);
    }
}
