/*
 * A vertical RecyclerView that installs its own LinearLayoutManager at construction and exposes it
 * to subclasses for visible-position queries.
 */
package com.zalmetra.framework.view.pullrefresh;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class PullRecyclerView extends RecyclerView {
  /**
   * Set in both constructors, so subclasses may use it from their own init code.
   */
  protected LinearLayoutManager layoutManager;

  public PullRecyclerView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initLayoutManager();
  }

  public PullRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initLayoutManager();
  }

  private void initLayoutManager() {
    layoutManager = new PullRecyclerViewLayoutMgr(getContext());
    setLayoutManager(layoutManager);
  }

  public static class PullRecyclerViewLayoutMgr extends LinearLayoutManager {
    /**
     * Starts true; while false, canScrollVertically reports false even though the orientation is
     * vertical.
     */
    private boolean verticalScrollEnabled = true;

    PullRecyclerViewLayoutMgr(Context context) {
      super(context, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public boolean canScrollVertically() {
      return verticalScrollEnabled && super.canScrollVertically();
    }
  }
}
