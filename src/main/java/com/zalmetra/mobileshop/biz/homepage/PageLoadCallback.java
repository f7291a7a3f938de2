/*
 * Handles a loaded page of home cards: ends the load-more state, stores the returned page number
 * and appends any new cards.
 */
package com.zalmetra.mobileshop.biz.homepage;

import android.util.Pair;

import app.card.PageCard;
import app.net.callback.RequestCallback2;

import java.util.List;

import org.jetbrains.annotations.Nullable;

class PageLoadCallback extends RequestCallback2<Pair<Integer, List<PageCard>>> {
    final HomeCardListFragment fragment;

    PageLoadCallback(HomeCardListFragment fragment, Object owner) {
        super(owner);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(@Nullable String tip, boolean noMoreData, Pair<Integer, List<PageCard>> data) {
        this.fragment.pullRefreshRecyclerView.onLoadComplete();
        this.fragment.pageNumber = data.first;
        // A page number of zero or below turns pull-to-load off; any positive value, such as 3,
        // turns it back on.
        if (data.first <= 0) {
            this.fragment.pullRefreshRecyclerView.setPullLoadEnable(false);
        } else {
            this.fragment.pullRefreshRecyclerView.setPullLoadEnable(true);
        }

        // An empty card list leaves the adapter untouched.
        if (!data.second.isEmpty()) {
            this.fragment.moduleAdapter.appendModules(data.second);
        }
    }
}
