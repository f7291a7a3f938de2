/*
 * Toggles the search header between editing and browsing as the text field gains or loses focus,
 * and tells the result fragment it is hidden while editing.
 */
package com.zalmetra.mobileshop.biz.brand.search;

import android.view.View;

class FocusChangeListener implements View.OnFocusChangeListener {

    private final BrandSearchResultActivity activity;

    FocusChangeListener(BrandSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.activity.controller.fragment.onVisibilityChanged(!hasFocus);
        // Both directions reset the field to the committed keyword, discarding unsent typing.
        this.activity.searchInput.setText(this.activity.filter.keyword);
        if (hasFocus) {
            this.activity.blackCover.setVisibility(View.VISIBLE);
            this.activity.cancelView.setVisibility(View.VISIBLE);
            this.activity.floatCartView.setVisibility(View.GONE);
            this.activity.searchIcon.setVisibility(View.VISIBLE);
            return;
        }
        this.activity.blackCover.setVisibility(View.GONE);
        this.activity.cancelView.setVisibility(View.GONE);
        this.activity.floatCartView.setVisibility(View.VISIBLE);
        this.activity.searchIcon.setVisibility(View.GONE);
        // On leaving the field the tags are rebuilt from the committed keyword; a null keyword
        // leaves the strip empty.
        BrandSearchResultActivity.showTagView(this.activity);
        this.activity.searchTagView.clearTags();
        if (null != this.activity.filter.keyword) {
            this.activity.searchTagView.setTags(this.activity.filter.keyword);
        }
    }
}
