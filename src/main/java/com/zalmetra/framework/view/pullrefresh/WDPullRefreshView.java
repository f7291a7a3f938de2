/*
 * FrameLayout whose single real child is a PullToRefreshLayout. Every child added to it through
 * addView, including inflated XML children, becomes the refresh layout's content. The constructor
 * sets a 90dp refreshing header height, installs a WDLogoRefreshHeaderView as the default header,
 * and forwards refresh events to refreshListener. Subclasses install their list through
 * setContentView and read refreshListener to call their load-more callbacks.
 */
package com.zalmetra.framework.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalmetra.framework.view.pullrefresh.swipe.PullToRefreshLayout;
import com.zalmetra.framework.view.pullrefresh.swipe.SwipeRefreshHeaderLayout;
import com.zalmetra.framework.view.pullrefresh.swipe.SwipeRefreshListener;
import com.zalmetra.mobileshop.util.UiUtil;

public class WDPullRefreshView extends FrameLayout {
  private PullToRefreshLayout refreshLayout;
  private SwipeRefreshHeaderLayout headerLayout;
  /**
   * Package-private so subclasses in this package can cast it for their load-more callbacks; it
   * may be null.
   */
  RefreshListener refreshListener;

  public WDPullRefreshView(Context context) {
    this(context, null);
  }

  public WDPullRefreshView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // initLayout is private, so same-named methods in subclasses do not override it; the refresh
    // layout always exists before any subclass constructor body runs.
    initLayout(context, attrs);
  }

  public void setRefreshLister(RefreshListener listener) {
    this.refreshListener = listener;
  }

  @Override
  public void addView(View child, int index, ViewGroup.LayoutParams params) {
    refreshLayout.setRefreshContentView(child);
  }

  private void addViewInternal(View child, ViewGroup.LayoutParams params) {
    // Calls the FrameLayout version directly, skipping the override above; this is the only path
    // that adds a real child.
    super.addView(child, -1, params);
  }

  void setContentView(View contentView) {
    // Does nothing if the refresh layout does not exist yet. The content is sized to fill the
    // refresh layout.
    if (refreshLayout != null) {
      contentView.setLayoutParams(
        new FrameLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT));
      refreshLayout.setRefreshContentView(contentView);
    }
  }

  void setScrollTargetView(View targetView) {
    refreshLayout.setScrollableView(targetView);
  }

  public void setHeaderView(SwipeRefreshHeaderLayout headerView) {
    headerLayout = headerView;
    refreshLayout.setRefreshHeaderView(headerView);
  }

  public void setPullDownTriggeredOffset(int value) {
    refreshLayout.setPullDownTriggerOffset(value);
  }

  public void setRefreshingHeadHeight(int value) {
    refreshLayout.setRefreshingHeaderHeight(value);
  }

  /**
   * Applies to whichever header is current, the default one or the last passed to setHeaderView.
   */
  public void setHeaderColorFilter(int color) {
    headerLayout.setColorFilter(color);
  }

  public final void stopRefreshing() {
    refreshLayout.setRefreshing(false);
  }

  private void initLayout(Context context, AttributeSet attrs) {
    refreshLayout = new PullToRefreshLayout(context, attrs);
    // 90dp converts by screen density, for example 180 px at density 2.
    refreshLayout.setRefreshingHeaderHeight(UiUtil.dpToPx(getContext(), 90));
    refreshLayout.setOnRefreshListener(new SwipeRefreshListener() {
      @Override
      public void onRefresh() {
        // refreshListener may be set or replaced at any time after construction, so it is read on
        // each refresh.
        if (refreshListener != null) {
          refreshListener.onRefresh();
        }
      }
    });

    SwipeRefreshHeaderLayout defaultHeader = new WDLogoRefreshHeaderView(context);
    defaultHeader.setLayoutParams(new FrameLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT));
    refreshLayout.setRefreshHeaderView(defaultHeader);
    headerLayout = defaultHeader;

    addViewInternal(refreshLayout, new FrameLayout.LayoutParams(
      LayoutParams.MATCH_PARENT,
      LayoutParams.MATCH_PARENT));
  }


  @Override
  public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    super.requestDisallowInterceptTouchEvent(disallowIntercept);
  }

  public final void enableRefresh(boolean enable) {
    refreshLayout.setRefreshEnabled(enable);
  }
}
