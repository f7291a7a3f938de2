/*
 * Turns a click on the tag strip's container into edit mode by calling showSearchInput, which
 * hides the tags, focuses the input and opens the keyboard.
 */
package com.zalmetra.mobileshop.biz.search;

import android.view.View;

import com.zalmetra.component.ui.view.tagview.HorizontalTagView;

class TagClickListener implements HorizontalTagView.OnContainerClickListener {
    final VisitorSearchResultActivity activity;

    TagClickListener(VisitorSearchResultActivity searchResultActivity) {
        this.activity = searchResultActivity;
    }

    @Override
    public void onContainerClick(View view) {
        this.activity.showSearchInput();
    }
}
