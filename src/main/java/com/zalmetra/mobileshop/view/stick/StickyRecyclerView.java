/*
 * Forwards fling, scrollBy and the vertical scroll check to the RecyclerView held inside the
 * pull-refresh wrapper. Callers that drive this view through Flingable therefore move the list
 * content itself, and a fling carries no horizontal velocity.
 */
package com.zalmetra.mobileshop.view.stick;

import android.content.Context;
import android.util.AttributeSet;

import com.zalmetra.framework.view.pullrefresh.WDPullRefreshRecyclerView;

public class StickyRecyclerView extends WDPullRefreshRecyclerView implements Flingable {
    public StickyRecyclerView(Context context) {
        super(context);
    }

    public StickyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void fling(int velocityY) {
        getRecyclerView().fling(0, velocityY);
    }

    @Override
    public void scrollBy(int x, int y) {
        getRecyclerView().scrollBy(x, y);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return getRecyclerView().canScrollVertically(direction);
    }
}
