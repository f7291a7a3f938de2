/*
 * Applies a load-more page result to the home fragment. The pair's first value is the next page
 * number and its second the cards for this page. Loading is marked complete, the page number is
 * stored, pull-to-load stays enabled only for a positive page, and non-empty cards are appended.
 */
package com.zalmetra.international.home;

import android.util.Pair;

import app.card.PageCard;
import app.net.callback.RequestCallback2;

import java.util.List;

import org.jetbrains.annotations.Nullable;

class LoadMoreCallback extends RequestCallback2<Pair<Integer, List<PageCard>>> {

    final DmnHomeCardFragment fragment;

    LoadMoreCallback(DmnHomeCardFragment fragment, Object object) {
        super(object);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(@Nullable String action, boolean fromCache, Pair<Integer, List<PageCard>> pair) {
        fragment.pullRefreshRecycler.onLoadComplete();
        fragment.setPageNumber(pair.first);
        // A page number of 0 or below, such as 0 or -1, turns pull-to-load off; 1 or more keeps it
        // on.
        if (pair.first <= 0) {
            fragment.pullRefreshRecycler.setPullLoadEnable(false);
        } else {
            fragment.pullRefreshRecycler.setPullLoadEnable(true);
        }
        if (!pair.second.isEmpty()) {
            fragment.moduleAdapter.addModules(pair.second);
        }
    }
}
