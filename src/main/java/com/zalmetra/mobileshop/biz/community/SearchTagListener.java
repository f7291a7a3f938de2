/*
 * Handles taps on the tags at the top of the search screen. The tapped tag is removed and the
 * input text is rebuilt from the remaining tags. When no tags are left the screen returns to plain
 * input; otherwise a search runs on the new text.
 */
package com.zalmetra.mobileshop.biz.community;

import android.view.View;

import com.zalmetra.component.ui.view.tagview.HorizontalTagView;
import com.zalmetra.component.ui.view.tagview.Tag;

class SearchTagListener implements HorizontalTagView.OnTagItemClickListener {
    final CommunitySearchResultActivity activity;

    SearchTagListener(CommunitySearchResultActivity communitySearchResultActivity) {
        this.activity = communitySearchResultActivity;
    }

    @Override
    public void onTagItemClick(View view, Tag tag) {
        this.activity.searchTopTagView.removeTag(tag);
        this.activity.searchInput.setText(this.activity.searchTopTagView.getTagForSearch());
        // With no tags left, the text just set is cleared, the tag view is cleared again and the
        // method returns without searching.
        if (this.activity.searchTopTagView.getTags().size() == 0) {
            this.activity.showSearchInput();
            this.activity.searchInput.setText("");
            this.activity.searchIcon.setVisibility(View.VISIBLE);
            this.activity.searchTopTagView.clearTags();
            return;
        }
        this.activity.searchIcon.setVisibility(View.GONE);
        CommunitySearchResultActivity communitySearchResultActivity = this.activity;
        // The search uses the text just rebuilt from the tags and the current filter page.
        CommunitySearchResultActivity.applySearch(communitySearchResultActivity, communitySearchResultActivity.filter.page, communitySearchResultActivity.searchInput.getText().toString(), true);
    }
}
