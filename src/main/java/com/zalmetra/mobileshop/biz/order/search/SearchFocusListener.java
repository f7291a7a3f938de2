/*
 * Switches the result screen's mode on input focus: gaining it shows suggestions, while losing it
 * hides them, shows the tag row and restores filter.keyword, discarding unsubmitted edits.
 */
package com.zalmetra.mobileshop.biz.order.search;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {
    final OrderSearchResultActivity activity;

    SearchFocusListener(OrderSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            activity.suggestView.setVisibility(View.VISIBLE);
            return;
        }
        activity.suggestView.setVisibility(View.GONE);
        OrderSearchResultActivity.showTagView(activity);
        activity.searchInput.setText(activity.filter.keyword);
    }
}
