/*
 * Forwards a click on a horizontal tag view's container to the search result activity, which opens
 * its search input.
 */
package com.zalmetra.mobileshop.biz.community;

import android.view.View;

import com.zalmetra.component.ui.view.tagview.HorizontalTagView;

class TagViewClickListener implements HorizontalTagView.OnContainerClickListener {
    /**
     * Set once by the constructor; each click acts on this activity.
     */
    final CommunitySearchResultActivity activity;

    TagViewClickListener(CommunitySearchResultActivity communitySearchResultActivity) {
        this.activity = communitySearchResultActivity;
    }

    @Override
    public void onContainerClick(View view) {
        this.activity.showSearchInput();
    }
}
