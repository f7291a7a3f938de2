/*
 * A FrameLayout that satisfies the load-more and swipe trigger interfaces with empty bodies, so
 * every status call and every progress or state callback is accepted and changes nothing.
 */
package com.zalmetra.framework.view.pullrefresh.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 上拉加载布局（空实现）
 */
public class SwipeLoadMoreFooterLayout extends FrameLayout implements LoadMoreTrigger, SwipeTrigger {

  /**
   * Delegates to the two-argument constructor with null attributes, which in turn passes a default
   * style of 0.
   */
  private SwipeLoadMoreFooterLayout(Context context) {
    this(context, null);
  }

  public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public final void showLoading() {
  }

  @Override
  public final void showComplete() {
  }

  @Override
  public final void showError() {
  }

  @Override
  public final void showNoMore() {
  }

  @Override
  public final void reset() {
  }

  @Override
  public final void onProgress(int progress, boolean fromFirstPosition, boolean isDragging) {
  }

  @Override
  public final void onStateChanged(int newState) {
  }
}
