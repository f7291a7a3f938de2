/*
 * Receives one page request's result and writes it straight into the activity's shared state: its
 * messages, adapter, listView, loadingView, cursor and dataSource. onResult handles a page that
 * arrived and onMessage handles a failed request. Both always end the list's loading footer.
 */
package com.zalmetra.mobileshop.biz.message;

import androidx.appcompat.view.menu.ListFromEnd;
import app.net.callback.TaskCallback;
import entity.PraiseItem;
import notice.RequestError;

import java.util.List;

/**
 * Applies one page of praise messages (type 13) to the activity, as NewFansLoadCallback does for
 * fans: isLoadMore decides whether the page replaces or extends the list, and a first page marks
 * the activity's message type read.
 */
class PraiseListLoadCallback implements TaskCallback<List<PraiseItem>> {
    final NewPraiseMessageListActivity activity;
    final boolean isLoadMore;

    PraiseListLoadCallback(NewPraiseMessageListActivity activity, boolean isLoadMore) {
        this.activity = activity;
        this.isLoadMore = isLoadMore;
    }

    @Override
    public void onResult(String tag, boolean fromCache, List<PraiseItem> entries) {
        // A first page clears the old rows and ends the pull-to-refresh before anything is added.
        if (!isLoadMore) {
            activity.messages.clear();
            activity.listView.stopRefreshing();
        }
        activity.loadingView.hide();
        activity.listView.onLoadComplete();
        if (entries != null && !entries.isEmpty()) {
            activity.messages.addAll(entries);
            activity.adapter.setItems(activity.messages);
            // The cursor for the next request is the id of the entry that ListFromEnd.get picks
            // with 1.
            activity.cursor = ((PraiseItem) ListFromEnd.get(entries, 1)).id;
            // Any non-empty page keeps load-more on. There is no page-size check, so only an empty
            // page turns it off.
            activity.listView.setPullLoadEnable(true);
        } else if (!isLoadMore) {
            activity.loadingView.showEmpty();
            activity.loadingView.setEmptyMsg("没有通知");
            activity.loadingView.setEmptyBtnVisible(false);
            activity.adapter.setItems(activity.messages);
            activity.listView.setPullLoadEnable(false);
        } else {
            activity.listView.setPullLoadEnable(false);
        }
        // The read mark is sent only after a successful first page, never after load-more.
        if (!isLoadMore) {
            activity.dataSource.setReadByType(activity.messageType, new NewPraiseEventCallback(this));
        }
    }

    @Override
    public void onMessage(String tag, RequestError error) {
        // Only a failed first page shows the network error; a failed load-more keeps the rows
        // already shown.
        if (!isLoadMore) {
            activity.listView.stopRefreshing();
            activity.loadingView.showNetworkError();
        }
        activity.listView.onLoadComplete();
    }
}
