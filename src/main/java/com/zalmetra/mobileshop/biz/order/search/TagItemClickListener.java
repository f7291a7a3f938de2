/*
 * Removes a tapped tag and searches again with the remaining tags; when none are left, it switches
 * to edit mode with an empty input.
 */
package com.zalmetra.mobileshop.biz.order.search;

import android.view.View;

import com.zalmetra.component.ui.view.tagview.HorizontalTagView;
import com.zalmetra.component.ui.view.tagview.Tag;

class TagItemClickListener implements HorizontalTagView.OnTagItemClickListener {
    final OrderSearchResultActivity activity;

    TagItemClickListener(OrderSearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTagItemClick(View view, Tag tag) {
        activity.tagView.removeTag(tag);
        activity.searchInput.setText(activity.tagView.getTagForSearch());
        if (activity.tagView.getTags().size() == 0) {
            activity.enterEditMode();
            activity.searchInput.setText("");
            activity.tagView.clearTags();
            return;
        }
        // The remaining tags' text becomes the new keyword, and applyKeyword rebuilds the tag row
        // from it.
        OrderSearchResultActivity.applyKeyword(activity, activity.searchInput.getText().toString());
    }
}
