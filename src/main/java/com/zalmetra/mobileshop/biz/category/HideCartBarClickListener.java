/*
 * On click, hides the content and shows the loading state while the activity requests its
 * categories again.
 */
package com.zalmetra.mobileshop.biz.category;

import android.view.View;

class HideCartBarClickListener implements View.OnClickListener {
    final CategoryGoodsListActivity activity;

    HideCartBarClickListener(CategoryGoodsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.contentView.setVisibility(View.GONE);
        this.activity.loadingView.showLoading();
        CategoryGoodsListActivity.loadCategories(this.activity);
    }
}
