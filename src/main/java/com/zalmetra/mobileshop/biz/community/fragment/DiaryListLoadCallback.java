/*
 * Applies one page of diary-list results to the owning DiaryListFragment. It chooses the content
 * or empty view, stores the cursor that the next request sends, switches load-more on or off from
 * that cursor, hands the items to the adapter and removes the footer.
 */
package com.zalmetra.mobileshop.biz.community.fragment;

import android.text.TextUtils;

import app.net.callback.TaskCallback;

import notice.RequestError;

import java.util.List;

class DiaryListLoadCallback implements TaskCallback<Object[]> {
    final DiaryListFragment fragment;
    /**
     * Fixed at creation. It is true when this result continues a list that is already shown and
     * false when it is a first page.
     */
    final boolean loadMore;

    DiaryListLoadCallback(DiaryListFragment fragment, boolean loadMore) {
        this.fragment = fragment;
        this.loadMore = loadMore;
    }

    @Override
    public void onResult(String str, boolean z, Object[] objArr) {
        List list = (List) objArr[0];
        // An empty first page shows the empty view, but an empty load-more page keeps the content
        // already on screen.
        if (this.loadMore || list.size() > 0) {
            this.fragment.loadingView.showContent();
        } else {
            this.fragment.loadingView.showEmpty();
        }
        this.fragment.cursor = (String) objArr[1];
        // An empty cursor or one equal to "0" means no further page follows, so load-more is
        // turned off.
        if (TextUtils.isEmpty(this.fragment.cursor) || this.fragment.cursor.equals("0")) {
            this.fragment.pullRefreshRecyclerView.setPullLoadEnable(false);
        } else {
            this.fragment.pullRefreshRecyclerView.setPullLoadEnable(true);
        }
        if (this.loadMore) {
            this.fragment.adapter.setItems(list);
        } else {
            this.fragment.adapter.replaceItems(list);
        }
        this.fragment.pullRefreshRecyclerView.removeFooter();
    }

    /**
     * On failure the footer is removed.
     */
    @Override
    public void onMessage(String str, RequestError requestError) {
        this.fragment.pullRefreshRecyclerView.removeFooter();
    }
}
