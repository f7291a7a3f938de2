/*
 * Removes a clicked tag from the top tag row and searches again with the remaining tags. When no
 * tags remain, it returns to an empty input.
 */
package com.zalmetra.mobileshop.activity;

import com.zalmetra.mobileshop.view.tagview.HorizontalTagView;
import com.zalmetra.mobileshop.view.tagview.Tag;

final class TagItemClickHandler implements HorizontalTagView.TagItemClickListener {
    private SearchResultActivity activity;

    TagItemClickHandler(SearchResultActivity context) {
        activity = context;
    }

    @Override
    public final void onTagItemClick(Tag tag) {
        activity.topTagView.removeTag(tag);
        // The input text is rebuilt from the remaining tags before either branch runs. The new
        // search uses that text as its keyword, with the current type and reset true.
        activity.searchInput.setText(activity.topTagView.getTagForSearch());

        if (activity.topTagView.getTags().size() == 0) {
            activity.showSearchInput();
            activity.searchInput.setText("");
            activity.topTagView.clearTags();
        } else {
            activity.search(activity.filter.searchType, activity.searchInput.getText().toString(), true);
        }
    }
}
