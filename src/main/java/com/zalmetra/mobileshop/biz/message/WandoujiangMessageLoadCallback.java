/*
 * Applies one page of comment messages to WandoujiangMessageListActivity. A first-page load clears
 * the list and stops the refresh animation, then fills the list or shows the empty state, and
 * finally marks type 15 as read through WandoujiangMessageReadCallback. A load-more appends the
 * page, or disables further paging when the page comes back empty.
 */
package com.zalmetra.mobileshop.biz.message;

import androidx.appcompat.view.menu.ListFromEnd;
import app.net.callback.TaskCallback;
import entity.CommentMessage;
import notice.RequestError;

import java.util.List;

class WandoujiangMessageLoadCallback implements TaskCallback {
    final WandoujiangMessageListActivity activity;
    final boolean isLoadMore;

    WandoujiangMessageLoadCallback(WandoujiangMessageListActivity activity, boolean isLoadMore) {
        this.activity = activity;
        this.isLoadMore = isLoadMore;
    }

    @Override
    public void onResult(String tag, boolean fromNet, Object result) {
        List<CommentMessage> entries = (List<CommentMessage>) result;
        if (!isLoadMore) {
            this.activity.messages.clear();
            this.activity.listView.stopRefreshing();
        }
        this.activity.loadingView.hide();
        this.activity.listView.onLoadComplete();
        // A null result is handled like an empty page, so it never reaches the cursor lookup
        // below.
        if (entries != null && !entries.isEmpty()) {
            this.activity.messages.addAll(entries);
            this.activity.adapter.setItems(this.activity.messages);
            // the next page starts after the last loaded entry
            this.activity.cursor = ((CommentMessage) ListFromEnd.get(entries, 1)).id;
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
        // Marking as read happens only for first-page loads, after the page is handled, whether
        // that page was empty or not.
        if (!isLoadMore) {
            this.activity.dataSource.setReadByType(15, new WandoujiangMessageReadCallback(this));
        }
    }

    @Override
    public void onMessage(String tag, RequestError errnoMsg) {
        // On error, only a first-page load shows the network-error view. A failed load-more keeps
        // the shown rows and the cursor.
        if (!isLoadMore) {
            this.activity.listView.stopRefreshing();
            this.activity.loadingView.showNetworkError();
        }
        this.activity.listView.onLoadComplete();
    }
}
