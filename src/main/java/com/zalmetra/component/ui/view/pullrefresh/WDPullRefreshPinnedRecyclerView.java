/*
 * Uses a PinnedRecyclerView as the refresh content, built with the pinned flag that the superclass
 * reads from attributes before it calls createContentView. Scrolling, the layout-manager hook and
 * the scroll listener use the inner RecyclerView. The adapter goes to the wrapper.
 */
package com.zalmetra.component.ui.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class WDPullRefreshPinnedRecyclerView extends WDPullRefreshRecyclerView {

    private PinnedRecyclerView pinnedRecyclerView;
    private RecyclerView recyclerView3;

    public WDPullRefreshPinnedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void setRefreshContent(View pinnedRecyclerView) {
        super.setRefreshContent(pinnedRecyclerView);
        setScrollTargetView(recyclerView3);
    }

    public PinnedRecyclerView getPinnedRecyclerView() {
        return pinnedRecyclerView;
    }

    @Override
    public RecyclerView getRecyclerView(){
        return recyclerView3;
    }

    @Override
    View createContentView(Context context, AttributeSet attrs) {
        pinnedRecyclerView = new PinnedRecyclerView(context, attrs, pinned);
        // The inner RecyclerView is kept so getRecyclerView and the scroll target do not use the
        // wrapper.
        recyclerView3 = pinnedRecyclerView.getRecyclerView();
        return pinnedRecyclerView;
    }

    @Override
    void setRecyclerAdapter(PullRefreshAdapter adapter) {
        // Passes the adapter to the wrapper instead of setting it on the inner RecyclerView
        // directly.
        pinnedRecyclerView.setAdapter(adapter);
    }
}
