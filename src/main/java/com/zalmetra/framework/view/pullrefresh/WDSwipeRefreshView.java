/*
 * Wraps a SwipeRefreshLayout subclass inside this frame and routes added children into it: the
 * addView override forwards them, including XML children added after construction, while the swipe
 * layout itself goes in through super.addView. A swipe that starts refreshing calls onRefresh on
 * the listener from setRefreshLister, and stopRefreshing ends the spinner.
 */
package com.zalmetra.framework.view.pullrefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class WDSwipeRefreshView extends FrameLayout {

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Package-private so the recycler subclass can read it and cast it to its own listener type.
     */
    RefreshListener refreshListener;

    public WDSwipeRefreshView(Context context) {
        this(context, null);
    }

    public WDSwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSwipeLayout(context, attrs);
    }

    public void setRefreshLister(RefreshListener listener) {
        this.refreshListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        swipeRefreshLayout.addView(child, index, params);
    }

    private void addInternalView(View child, ViewGroup.LayoutParams params) {
        // Skips the override above; used only to attach the swipe layout.
        super.addView(child, -1, params);
    }

    final void addRefreshableView(View refreshableView) {
        if (swipeRefreshLayout != null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            swipeRefreshLayout.addView(refreshableView, params);
        }
    }

    /**
     * 停止刷新动画
     */
    public final void stopRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
    }

    private void initSwipeLayout(Context context, AttributeSet attrs) {
        swipeRefreshLayout = new InternalSwipeRefreshLayout(context, attrs);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a listener the swipe still shows the spinner, which only stopRefreshing
                // clears.
                if (refreshListener != null)
                    refreshListener.onRefresh();
            }
        });

        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addInternalView(swipeRefreshLayout, params);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }
}
