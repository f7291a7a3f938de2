package com.zalmetra.component.ui.view.pullrefresh.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalmetra.component.ui.view.pullrefresh.PullRefreshMarker;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;

/**
 * A StaggeredGridLayoutManager that, after each layout pass, lets the pull-refresh list it belongs
 * to check whether the last item came into view and more should be loaded.
 */
public class WDStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    private PullRefreshMarker pullRefreshMarker;

    public WDStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public WDStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    public void setPullRefreshMarker(PullRefreshMarker marker) {
        this.pullRefreshMarker = marker;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (pullRefreshMarker instanceof WDPullRefreshRecyclerView) {
            ((WDPullRefreshRecyclerView) pullRefreshMarker).checkAutoLoadMore(state);
        }
    }
}
