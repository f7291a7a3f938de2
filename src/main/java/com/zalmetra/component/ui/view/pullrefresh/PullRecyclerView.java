/*
 * Sets up a RecyclerView that installs its own vertical layout manager in every constructor: a
 * linear manager, or a two-column staggered grid when the staggered flag is passed as true.
 * getFirstVisiblePosition and getLastVisiblePosition hide the difference between the managers.
 * They read the layoutManager field, which setLayout keeps in step with the manager actually set.
 */
package com.zalmetra.component.ui.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalmetra.component.ui.view.pullrefresh.layoutmanager.WDLinearLayoutMgr;
import com.zalmetra.component.ui.view.pullrefresh.layoutmanager.WDStaggeredGridLayoutManager;

public class PullRecyclerView extends RecyclerView {
    /**
     * Linear manager whose vertical scrolling also depends on scrollEnabled, which starts true.
     */
    public static class PullRecyclerViewLayoutMgr extends WDLinearLayoutMgr {

        PullRecyclerViewLayoutMgr(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        private boolean scrollEnabled = true;

        @Override
        public boolean canScrollVertically() {
            return scrollEnabled && super.canScrollVertically();
        }
    }

    /**
     * Staggered grid that moves items between spans to close gaps; vertical scrolling is gated on
     * scrollEnabled as in the linear manager.
     */
    public static class StaggeredGridPullRecyclerViewLayoutMgr extends WDStaggeredGridLayoutManager {
        private boolean scrollEnabled = true;

        public StaggeredGridPullRecyclerViewLayoutMgr(@Nullable Context context, @Nullable AttributeSet attrs, int spanCount, int orientation) {
            super(context, attrs, spanCount, orientation);

            setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        }

        public StaggeredGridPullRecyclerViewLayoutMgr(int spanCount, int orientation) {
            super(spanCount, orientation);

            setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        }

        @Override
        public boolean canScrollVertically() {
            return scrollEnabled && super.canScrollVertically();
        }
    }

    /**
     * Read by initLayoutManager; constructors without the flag leave it false and get the linear
     * manager.
     */
    private boolean staggered = false;
    /**
     * Manager installed by initLayoutManager or setLayout, kept in a field so subclasses and the
     * visible-position helpers can reach it.
     */
    protected RecyclerView.LayoutManager layoutManager;

    public PullRecyclerView(Context context, boolean staggered) {
        super(context);
        this.staggered = staggered;
        initLayoutManager();
    }

    private void initLayoutManager() {
        layoutManager = staggered
                ? new StaggeredGridPullRecyclerViewLayoutMgr(2, RecyclerView.VERTICAL)
                : new PullRecyclerViewLayoutMgr(getContext(), RecyclerView.VERTICAL, false);
        setLayoutManager(layoutManager);

        //set staggered param
        if (staggered) {
            // In staggered mode item animations are switched off, and item decorations are
            // recomputed at every scroll state change.
            setItemAnimator(null);
            addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {


                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    recyclerView.invalidateItemDecorations();
                }
            });
        }
    }

    public PullRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayoutManager();
    }

    public PullRecyclerView(Context context, @Nullable AttributeSet attrs, boolean staggered) {
        super(context, attrs);
        this.staggered = staggered;
        initLayoutManager();
    }


    public PullRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayoutManager();
    }

    /**
     * Returns the first visible position for a LinearLayoutManager and, for a staggered grid, that
     * of span 0 only. Any other manager, or none, gives 0.
     */
    public int getFirstVisiblePosition() {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] arr = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
            arr = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(arr);
            return arr[0];
        }
        return 0;
    }

    /**
     * For a staggered grid, returns the largest last visible position over all spans: spans
     * reporting 7 and 9 give 9. Other managers give 0.
     */
    public int getLastVisiblePosition() {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] arr = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
            arr = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(arr);
            int position = arr[0];
            for (int a : arr)
                position = Math.max(position, a);
            return position;
        }
        return 0;
    }

    /**
     * Counted by the layout manager, so one must be set.
     */
    public int getItemCount() {
        return layoutManager.getItemCount();
    }

    /**
     * Replaces the manager and updates the field so the visible-position helpers query the new
     * one; with null they return 0.
     */
    public void setLayout(@Nullable LayoutManager layoutManager){
        this.layoutManager = layoutManager;
        setLayoutManager(layoutManager);
    }
}
