package com.zalmetra.component.ui.view.pullrefresh.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmetra.component.ui.view.pullrefresh.PullRefreshMarker;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;

/**
 * A LinearLayoutManager that, after each layout pass, lets the pull-refresh list it belongs to
 * check whether the last item came into view and more should be loaded.
 */
public class WDLinearLayoutMgr extends LinearLayoutManager {
    private PullRefreshMarker pullRefreshMarker;

    public WDLinearLayoutMgr(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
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
