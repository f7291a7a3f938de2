/*
 * Wraps a pull-to-refresh list and forwards the ScrollListener calls to its inner RecyclerView, so
 * a StickyScrollView can use it as its bottom child.
 */
package com.zalmetra.component.ui.view.stick;

import android.content.Context;
import android.util.AttributeSet;

import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;

import stickyscroll.ScrollListener;

public class StickyRecyclerView extends WDPullRefreshRecyclerView implements ScrollListener {
    public StickyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void fling(int velocityY) {
        // Only vertical velocity is passed on; the horizontal fling is always 0.
        getRecyclerView().fling(0, velocityY);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return getRecyclerView().canScrollVertically(direction);
    }

    @Override
    public void scrollBy(int x, int y) {
        getRecyclerView().scrollBy(x, y);
    }
}
