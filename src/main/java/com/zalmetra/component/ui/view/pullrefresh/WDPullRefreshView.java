/*
 * Wraps a PullToRefreshLayout inside a FrameLayout so screens get one pull-to-refresh view with a
 * logo header. The constructor sets up the inner layout and its header, and registers a
 * PullRefreshViewListener that forwards refresh events to the listener set through
 * setRefreshLister. Children added through addView, including ones inflated from XML, go to the
 * inner layout as its content instead of to this frame; addViewDirect is the way to place a view
 * in the frame itself. The header styling calls act on whichever header was set last.
 */
package com.zalmetra.component.ui.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalmetra.component.ui.view.pullrefresh.swipe.PullToRefreshLayout;
import com.zalmetra.component.ui.view.pullrefresh.swipe.SwipeRefreshHeaderLayout;

import app.util3.ViewUtils;

/**
 * @Description 该类用于给App内提供统一的下拉刷新View
 */
public class WDPullRefreshView extends FrameLayout {
    private PullToRefreshLayout refreshLayout;
    RefreshListener listener;
    private SwipeRefreshHeaderLayout headerView;

    public WDPullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The inner layout gets the same attributes as this view; the refreshing header height
        // starts at 90 dp as converted by dpToPxOrZero and can be changed later with
        // setRefreshingHeadHeight.
        refreshLayout = new PullToRefreshLayout(context, attrs);
        refreshLayout.setRefreshingHeaderHeight(ViewUtils.dpToPxOrZero(getContext(), 90));
        refreshLayout.setOnRefreshListener(new PullRefreshViewListener(this));

        WDLogoRefreshHeaderView headerView = new WDLogoRefreshHeaderView(context, null);
        headerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refreshLayout.setRefreshHeaderView(headerView);
        this.headerView = headerView;
        // super.addView is needed here because this class's addView sends children into the
        // refresh layout; the index LayoutParams.MATCH_PARENT is -1, which appends.
        super.addView(refreshLayout, LayoutParams.MATCH_PARENT, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The index and params are ignored; the child becomes the refresh layout's content view.
        refreshLayout.setRefreshContentView(child);
    }

    void setRefreshContent(View refreshContent) {
        if (refreshLayout != null) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            refreshContent.setLayoutParams(lp);
            refreshLayout.setRefreshContentView(refreshContent);
        }
    }

    /**
     * Bypasses the addView override by calling FrameLayout's addView with index -1, so the child
     * is appended to this frame after the refresh layout and drawn above it.
     */
    public final void addViewDirect(View child, ViewGroup.LayoutParams params) {
        super.addView(child, -1, params);
    }

    /**
     * 设置是否允许下拉刷新
     */
    public void setPullRefreshEnabled(boolean enable) {
        refreshLayout.setRefreshEnabled(enable);
    }

    public boolean isRefreshing() {
        return refreshLayout.isRefreshing();
    }

    public void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /** Same as stopRefreshing (the name many screens call). */
    public void stopRefresh() {
        stopRefreshing();
    }

    /** Same as stopRefreshing (the name the list screens call when a load ends). */
    public void onRefreshComplete() {
        stopRefreshing();
    }

    /** Same as setPullRefreshEnabled. */
    public void setRefreshEnable(boolean enable) {
        setPullRefreshEnabled(enable);
    }

    public SwipeRefreshHeaderLayout getHeaderView() {
        return headerView;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    public void setHeadBgColor(int color) {
        headerView.setBackgroundColor(color);
    }

    public void setHeaderColorFilter(int color) {
        headerView.setColorFilter(color);
    }

    /**
     * Updating the field keeps setHeadBgColor and setHeaderColorFilter pointed at the new header.
     */
    public void setHeaderView(final SwipeRefreshHeaderLayout headerView) {
        this.headerView = headerView;
        refreshLayout.setRefreshHeaderView(headerView);
    }

    public void setPullDownTriggeredOffset(int offset) {
        refreshLayout.setPullDownTriggerOffset(offset);
    }

    /**
     * 设置下拉监听器
     */
    public void setRefreshLister(RefreshListener refreshListener) {
        listener = refreshListener;
    }

    public void setRefreshingHeadHeight(int height) {
        refreshLayout.setRefreshingHeaderHeight(height);
    }

    /**
     * 设置处理滚动事件的view
     */
    void setScrollTargetView(View scrollTarget) {
        refreshLayout.setScrollableView(scrollTarget);
    }
}
