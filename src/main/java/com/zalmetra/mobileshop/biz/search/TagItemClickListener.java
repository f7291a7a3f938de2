/*
 * Deletes a keyword tag when it is tapped and searches again with the remaining tags. Brand,
 * category, sort and options are kept because reset is false.
 */
package com.zalmetra.mobileshop.biz.search;

import android.view.View;

import com.zalmetra.component.ui.view.tagview.HorizontalTagView;
import com.zalmetra.component.ui.view.tagview.Tag;

class TagItemClickListener implements HorizontalTagView.OnTagItemClickListener {

    final VisitorSearchResultActivity activity;

    TagItemClickListener(VisitorSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTagItemClick(View v, Tag tag) {
        activity.tagView.removeTag(tag);
        activity.searchInput.setText(this.activity.tagView.getTagForSearch());
        // Once the last tag is gone there is nothing left to search, so the screen returns to an
        // empty, focused input with the search icon showing instead of running a search.
        if (activity.tagView.getTags().size() == 0) {
            this.activity.showSearchInput();
            this.activity.searchInput.setText("");
            this.activity.searchIcon.setVisibility(View.VISIBLE);
            this.activity.tagView.clearTags();
        } else {
            this.activity.searchIcon.setVisibility(View.GONE);
            String newkey = this.activity.searchInput.getText().toString();
            this.activity.applyKeyword(newkey, false);
        }
    }
}
