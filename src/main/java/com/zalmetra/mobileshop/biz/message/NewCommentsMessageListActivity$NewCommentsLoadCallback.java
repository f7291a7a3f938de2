package com.zalmetra.mobileshop.biz.message;

import app.net.callback.TaskCallback;
import messagemodel.CommentMessage;
import notice.RequestError;

import java.util.List;

/**
 * Handles one page. loadMore false means a first page that replaces the collected items.
 */
class NewCommentsMessageListActivity$NewCommentsLoadCallback implements TaskCallback {
    final NewCommentsMessageListActivity activity;
    final boolean loadMore;

    NewCommentsMessageListActivity$NewCommentsLoadCallback(NewCommentsMessageListActivity activity, boolean loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @Override
    public void onResult(String taskName, boolean isFromCache, Object rst) {
        List<CommentMessage> messages = (List) rst;
        if (!this.loadMore) {
            this.activity.items.clear();
            this.activity.listView.stopRefreshing();
        }
        this.activity.loadingView.hide();
        this.activity.listView.onLoadComplete();
        // An empty later page only ends paging, while an empty first page shows the empty state
        // with no button.
        if (messages == null || messages.isEmpty()) {
            if (this.loadMore) {
                this.activity.listView.setPullLoadEnable(false);
            } else {
                this.activity.loadingView.showEmpty();
                this.activity.loadingView.setEmptyMsg("没有通知");
                this.activity.loadingView.setEmptyBtnVisible(false);
                this.activity.adapter.setItems(this.activity.items);
                this.activity.listView.setPullLoadEnable(false);
            }
        } else if (messages != null) {
            this.activity.items.addAll(messages);
            // The adapter receives the full collected list each time.
            this.activity.adapter.setItems(this.activity.items);
            this.activity.cursor = ((CommentMessage) androidx.appcompat.view.menu.ListFromEnd.get(messages, 1)).nextId;
            this.activity.listView.setPullLoadEnable(true);
        }
        if (!this.loadMore) {
            // Type 12 is marked read after every first-page result, even an empty one.
            this.activity.messageRequest.setReadByType(12, new NewCommentsEventCallback(this));
        }
    }

    @Override
    public void onMessage(String message, RequestError error) {
        // Only a failed first load shows the error view; a failed later page changes nothing.
        if (!this.loadMore) {
            this.activity.listView.stopRefreshing();
            this.activity.loadingView.showNetworkError();
        }
        this.activity.listView.onLoadComplete();
    }
}
