/*
 * Swaps the visitor result header between editing and browsing as the input gains or loses focus.
 * Focus shows the suggestions and the search icon and hides the float view, and losing focus
 * reverses that.
 */
package com.zalmetra.mobileshop.biz.search;

import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {

    final VisitorSearchResultActivity activity;

    SearchFocusListener(VisitorSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean focused) {
        if (focused) {
            this.activity.suggestView.setVisibility(View.VISIBLE);
            this.activity.searchIcon.setVisibility(View.VISIBLE);
            this.activity.floatCartView.setVisibility(View.GONE);
        } else {
            this.activity.searchIcon.setVisibility(View.GONE);
            this.activity.floatCartView.setVisibility(View.VISIBLE);
            this.activity.suggestView.setVisibility(View.GONE);
            VisitorSearchResultActivity.showTagMode(this.activity);
            // Restoring the text from filter.keyword discards unsubmitted edits, so the box
            // matches the search last applied.
            this.activity.searchInput.setText(this.activity.filter.keyword);
        }
    }
}
