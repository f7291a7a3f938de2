/*
 * Removes a tapped search tag and searches again with the remaining tags, or goes back to an empty
 * text input when no tags are left.
 */
package com.zalmetra.international;

import android.view.View;

import com.zalmetra.component.ui.view.tagview.HorizontalTagView;
import com.zalmetra.component.ui.view.tagview.Tag;

class SearchTagChangeListener implements HorizontalTagView.OnTagItemClickListener {
    final DmnSearchResultAct activity;

    SearchTagChangeListener(DmnSearchResultAct dmnSearchResultAct) {
        this.activity = dmnSearchResultAct;
    }

    public void onTagItemClick(View view, Tag tag) {
        this.activity.tagView.removeTag(tag);
        // The input is refilled from the remaining tags before the check, so the search below uses
        // their joined text. When no tags remain, that text is cleared again.
        this.activity.searchInput.setText(this.activity.tagView.getTagForSearch());
        if (this.activity.tagView.getTags().size() == 0) {
            this.activity.showSearchInput();
            this.activity.searchInput.setText("");
            this.activity.searchIcon.setVisibility(View.VISIBLE);
            this.activity.tagView.clearTags();
            return;
        }
        this.activity.searchIcon.setVisibility(View.GONE);
        String obj = this.activity.searchInput.getText().toString();
        this.activity.searchWith(obj, "", false);
    }
}
