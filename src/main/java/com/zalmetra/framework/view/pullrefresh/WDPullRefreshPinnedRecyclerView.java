/*
 * Recycler-based refresh container whose content is a PinnedRecyclerView wrapper rather than a
 * bare list. initLayout returns the wrapper as the content view and keeps its inner RecyclerView
 * for getRecyclerView and scroll tracking. setRecyclerAdapter routes the adapter through the
 * wrapper, and setContentView also makes the inner list the scroll target of the refresh layout.
 */
package com.zalmetra.framework.view.pullrefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class WDPullRefreshPinnedRecyclerView extends WDPullRefreshRecyclerView {
    private RecyclerView recyclerView;
    private PinnedRecyclerView pinnedView;

    public WDPullRefreshPinnedRecyclerView(Context context) {
        super(context);
    }

    public WDPullRefreshPinnedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    final View initLayout(Context context, AttributeSet attrs) {
        pinnedView = new PinnedRecyclerView(context, attrs);
        recyclerView = pinnedView.getRecyclerView();
        return pinnedView;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    void setRecyclerAdapter(FooterAdapter adapter) {
        // The adapter goes to the wrapper rather than directly to the inner list, which replaces
        // the parent's recyclerView.setAdapter path.
        pinnedView.setAdapter(adapter);
    }

    @Override
    final void setContentView(View contentView) {
        super.setContentView(contentView);
        // The content view is the wrapper, so the inner list is named separately as the view whose
        // scroll position the refresh layout checks.
        setScrollTargetView(recyclerView);
    }

}
