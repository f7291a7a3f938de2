/*
 * Recycler-based refresh container whose content view is a PinnedSectionRecyclerView. It overrides
 * the initLayout hook that the parent constructor calls, so the same view serves as both the
 * content and the list returned by getRecyclerView.
 */
package com.zalmetra.framework.view.pullrefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class WDPullRefreshPinnedFooterRecyclerView extends WDPullRefreshRecyclerView {
  /**
   * This field has no initializer, so the value assigned in initLayout during the parent
   * constructor is not overwritten afterwards.
   */
  private RecyclerView recyclerView;

  public WDPullRefreshPinnedFooterRecyclerView(Context context) {
    super(context);
  }

  public WDPullRefreshPinnedFooterRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  final View initLayout(Context context, AttributeSet attrs) {
    recyclerView = new PinnedSectionRecyclerView(context, attrs);
    return recyclerView;
  }

  @Override
  public RecyclerView getRecyclerView() {
    return recyclerView;
  }

}
