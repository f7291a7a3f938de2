package com.zalmetra.mobileshop.biz.community;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Posted after the result tags are shown, so it runs once the new rows are laid out: the search
 * header may scroll away only when the list is longer than the screen (its last row is not fully
 * visible) and the page is not the user page (type 3, whose header stays pinned).
 */
class TagsShownTask implements Runnable {
    private final CommunitySearchResultActivity activity;

    TagsShownTask(CommunitySearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.filter.page == 3) {
            activity.setAppBarScrollable(false);
            return;
        }
        RecyclerView.LayoutManager layoutManager = activity.recyclerView.getRecyclerView().getLayoutManager();
        int last = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastCompletelyVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
        }
        activity.setAppBarScrollable(last != activity.adapter.getContentCount() - 1);
    }
}
