/*
 * Removes a tapped tag and searches again with the remaining words, keeping sort and filters.
 */
package com.zalmetra.mobileshop.biz.brand.search;

import android.view.View;

import com.zalmetra.component.ui.view.tagview.HorizontalTagView;
import com.zalmetra.component.ui.view.tagview.Tag;

class TagItemClickListener implements HorizontalTagView.OnTagItemClickListener {

    private final BrandSearchResultActivity activity;

    TagItemClickListener(BrandSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTagItemClick(View view, Tag tag) {
        this.activity.searchTagView.removeTag(tag);
        // The field is refilled from the remaining tags first, and that text becomes the new
        // keyword below.
        this.activity.searchInput.setText(this.activity.searchTagView.getTagForSearch());
        // With no tags left it opens an empty field for typing instead of searching with an empty
        // keyword.
        if(this.activity.searchTagView.getTags().isEmpty()) {
            this.activity.enterSearchMode();
            this.activity.searchInput.setText("");
            this.activity.searchIcon.setVisibility(View.VISIBLE);
            this.activity.searchTagView.clearTags();
            return;
        }
        this.activity.searchIcon.setVisibility(View.GONE);
        String keyword = this.activity.searchInput.getText().toString();
        this.activity.doSearch(keyword, false);
    }
}
