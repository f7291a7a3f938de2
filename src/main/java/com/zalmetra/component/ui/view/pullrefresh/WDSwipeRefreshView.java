/*
 * Wraps a SwipeRefreshLayout in a FrameLayout. Its refresh event reaches the listener field
 * through SwipeRefreshForwarder, and each view added to this frame, whether by addView or
 * addContentView, is placed inside the swipe layout instead.
 */
package com.zalmetra.component.ui.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class WDSwipeRefreshView extends FrameLayout {
    private SwipeRefreshLayout refreshLayout;
    RefreshListener listener;

    public WDSwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);

        refreshLayout = new InternalSwipeRefreshLayout(context, attrs);
        refreshLayout.setOnRefreshListener(new SwipeRefreshForwarder(this));
        // super.addView skips the redirecting override; LayoutParams.MATCH_PARENT as the index is
        // -1, which appends.
        super.addView(refreshLayout, LayoutParams.MATCH_PARENT, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void addContentView(View view) {
        if (refreshLayout != null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            refreshLayout.addView(view, params);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        refreshLayout.addView(child, index, params);
    }

    public void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    /**
     * 设置下拉监听器
     */
    public void setRefreshLister(RefreshListener refreshListener) {
        // Stored in a package-visible field so the forwarder and subclasses can read it; null
        // turns refresh callbacks into no-ops.
        this.listener = refreshListener;
    }
}
