/*
 * Recycler-based refresh container whose content is a PinnedRecyclerViewBackup. The initLayout
 * hook, run from the parent constructor, creates the view, and getRecyclerView returns it.
 */
package com.zalmetra.framework.view.pullrefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class WDPullRefreshPinnedRecyclerViewBackup extends WDPullRefreshRecyclerView {
  /**
   * No initializer here, so the value set by initLayout during the parent constructor stays in
   * place.
   */
  private RecyclerView recyclerView;

  public WDPullRefreshPinnedRecyclerViewBackup(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  final View initLayout(Context context, AttributeSet attrs) {
    recyclerView = new PinnedRecyclerViewBackup(context, attrs);
    return recyclerView;
  }

  @Override
  public RecyclerView getRecyclerView() {
    return recyclerView;
  }

}
