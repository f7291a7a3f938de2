/*
 * Feeds a ranking board reply into RankBoardListFragment's adapter, reaching the fragment's
 * loading view and adapter through its static accessors. Each one is null-checked, so when one is
 * unset the reply is not applied to it.
 */
package com.zalmetra.mobileshop.biz.rank;

import com.zalmetra.component.ui.view.LoadingView;

import org.jetbrains.annotations.Nullable;

import app.goods.holder.RecommendBlock;
import app.net.callback.TaskCallback;
import notice.RequestError;

public final class RankBoardFragmentCallback implements TaskCallback<RecommendBlock> {
    final RankBoardListFragment fragment;

    RankBoardFragmentCallback(RankBoardListFragment rankBoardListFragment) {
        this.fragment = rankBoardListFragment;
    }

    @Override
    public void onResult(String str, boolean flag, RecommendBlock obj) {
        RecommendBlock recommendBlock = obj;
        LoadingView loadingView = RankBoardListFragment.getLoadingView(this.fragment);
        if (loadingView != null) {
            loadingView.hide();
        }
        RankBoardListAdapter adapter = RankBoardListFragment.getAdapter(this.fragment);
        if (adapter != null) {
            adapter.setData(recommendBlock);
        }
    }

    @Override
    public void onMessage(@Nullable String str, @Nullable RequestError requestError) {
        LoadingView loadingView = RankBoardListFragment.getLoadingView(this.fragment);
        if (loadingView != null) {
            // A failure shows the empty state, while RankBoardDataCallback shows a network error
            // instead.
            loadingView.showEmpty();
        }
    }
}
