/*
 * Applies one page of new-goods messages to NewGoodsMessageListActivity, writing directly into its
 * list, adapter, cursor and views. A first-page load replaces the list, stops the refresh
 * animation, and then marks type 22 as read through NewGoodsEventCallback. A load-more appends the
 * page, or turns paging off when the page is empty.
 */
package com.zalmetra.mobileshop.biz.message;

import androidx.appcompat.view.menu.ListFromEnd;
import app.net.callback.TaskCallback;
import entity.NewGoodsMessage;
import notice.RequestError;

import java.util.List;

class NewGoodsLoadCallback implements TaskCallback {
    final NewGoodsMessageListActivity activity;
    final boolean isLoadMore;

    NewGoodsLoadCallback(NewGoodsMessageListActivity activity, boolean isLoadMore) {
        this.activity = activity;
        this.isLoadMore = isLoadMore;
    }

    @Override
    public void onResult(String tag, boolean fromNet, Object result) {
        // This is a raw List cast, so element types are not checked until the entry taken for the
        // cursor is cast to NewGoodsMessage.
        List entries = (List) result;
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
            this.activity.cursor = ((NewGoodsMessage) ListFromEnd.get(entries, 1)).id;
            this.activity.listView.setPullLoadEnable(true);
        } else if (!isLoadMore) {
            // On an empty first page, the adapter is handed the list cleared above, which is now
            // empty, and the empty state is shown without its button.
            this.activity.loadingView.showEmpty();
            this.activity.loadingView.setEmptyMsg("没有通知");
            this.activity.loadingView.setEmptyBtnVisible(false);
            this.activity.adapter.setItems(this.activity.messages);
            this.activity.listView.setPullLoadEnable(false);
        } else {
            this.activity.listView.setPullLoadEnable(false);
        }
        if (!isLoadMore) {
            this.activity.dataSource.setReadByType(22, new NewGoodsEventCallback(this));
        }
    }

    @Override
    public void onMessage(String tag, RequestError errnoMsg) {
        // A failed load-more keeps the current rows and cursor and only ends the footer loading.
        if (!isLoadMore) {
            this.activity.listView.stopRefreshing();
            this.activity.loadingView.showNetworkError();
        }
        this.activity.listView.onLoadComplete();
    }
}
