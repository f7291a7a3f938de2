package com.zalmetra.mobileshop.biz.community;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Locks the app bar when the last data item is fully visible or the result is of type 3 (users). Otherwise
 * the app bar may scroll.
 */
class ScrollEndChecker implements Runnable {
    final CommunitySearchResultActivity activity;

    ScrollEndChecker(CommunitySearchResultActivity communitySearchResultActivity) {
        this.activity = communitySearchResultActivity;
    }

    @Override
    public void run() {
        int findLastCompletelyVisibleItemPosition;
        if (this.activity.recyclerView.getRecyclerView().getLayoutManager() instanceof LinearLayoutManager) {
            findLastCompletelyVisibleItemPosition = ((LinearLayoutManager) this.activity.recyclerView.getRecyclerView().getLayoutManager())
                    .findLastCompletelyVisibleItemPosition();
        } else {
            // Staggered grid: use the further of the first two spans
            int[] positions = ((StaggeredGridLayoutManager) this.activity.recyclerView.getRecyclerView().getLayoutManager())
                    .findLastCompletelyVisibleItemPositions(null);
            // Needs at least two spans or the indexing throws. Any layout manager other than these
            // two fails the cast.
            findLastCompletelyVisibleItemPosition = Math.max(positions[0], positions[1]);
        }
        // With an empty list both sides are -1, so the app bar locks.
        if (findLastCompletelyVisibleItemPosition != this.activity.adapter.getContentCount() - 1) {
            CommunitySearchResultActivity communitySearchResultActivity = this.activity;
            if (communitySearchResultActivity.filterData.type != 3) {
                communitySearchResultActivity.setAppBarScrollable(true);
                return;
            }
        }
        this.activity.setAppBarScrollable(false);
    }
}
