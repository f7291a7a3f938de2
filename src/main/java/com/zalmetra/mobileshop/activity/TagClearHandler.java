/*
 * Switches the top tag row back to the editable search input when the tag row reports a click.
 */
package com.zalmetra.mobileshop.activity;

import com.zalmetra.mobileshop.view.tagview.HorizontalTagView;

final class TagClearHandler implements HorizontalTagView.TagClearListener {
    private SearchResultActivity activity;

    TagClearHandler(SearchResultActivity context) {
        activity = context;
    }

    @Override
    public final void onTagClick() {
        activity.showSearchInput();
    }
}
