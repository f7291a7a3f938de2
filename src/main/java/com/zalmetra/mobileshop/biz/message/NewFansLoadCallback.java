/*
 * Applies one page of fans messages to NewFansMessageListActivity by writing straight into that
 * activity's list, adapter, cursor and views. A first-page load (isLoadMore false) replaces the
 * list, ends the pull-to-refresh animation and then marks type 11 as read. A load-more appends the
 * page, or turns paging off when the page is empty.
 */
package com.zalmetra.mobileshop.biz.message;

import androidx.appcompat.view.menu.ListFromEnd;
import app.net.callback.TaskCallback;
import entity.FansMessage;
import notice.RequestError;

import java.util.List;

class NewFansLoadCallback implements TaskCallback {
    final NewFansMessageListActivity activity;
    final boolean isLoadMore;

    NewFansLoadCallback(NewFansMessageListActivity activity, boolean isLoadMore) {
        this.activity = activity;
        this.isLoadMore = isLoadMore;
    }

    @Override
    public void onResult(String tag, boolean fromNet, Object result) {
        List<FansMessage> entries = (List<FansMessage>) result;
        // Clearing only on a first-page load has this effect: a refresh that returns 20 entries
        // leaves exactly those 20 on screen, while a load-more adds to what is shown.
        if (!isLoadMore) {
            this.activity.messages.clear();
            this.activity.listView.stopRefreshing();
        }
        this.activity.loadingView.hide();
        this.activity.listView.onLoadComplete();
        if (entries != null && !entries.isEmpty()) {
            this.activity.messages.addAll(entries);
            this.activity.adapter.setItems(this.activity.messages);
            // the next page starts after the last loaded entry
            this.activity.cursor = ((FansMessage) ListFromEnd.get(entries, 1)).id;
            this.activity.listView.setPullLoadEnable(true);
        } else if (!isLoadMore) {
            this.activity.loadingView.showEmpty();
            this.activity.loadingView.setEmptyMsg("没有通知");
            this.activity.loadingView.setEmptyBtnVisible(false);
            this.activity.adapter.setItems(this.activity.messages);
            this.activity.listView.setPullLoadEnable(false);
        } else {
            this.activity.listView.setPullLoadEnable(false);
        }
        if (!isLoadMore) {
            this.activity.dataSource.setReadByType(11, new NewFansEventCallback(this));
        }
    }

    @Override
    public void onMessage(String tag, RequestError errnoMsg) {
        if (!isLoadMore) {
            this.activity.listView.stopRefreshing();
            this.activity.loadingView.showNetworkError();
        }
        // On failure the list and cursor are left as they were, so a later load-more asks again
        // from the same cursor.
        this.activity.listView.onLoadComplete();
    }
}
