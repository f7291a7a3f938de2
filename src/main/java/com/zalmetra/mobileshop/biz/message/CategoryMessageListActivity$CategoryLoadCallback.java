package com.zalmetra.mobileshop.biz.message;

import app.net.callback.TaskCallback;
import notice.RequestError;

import java.util.List;

class CategoryMessageListActivity$CategoryLoadCallback implements TaskCallback<Object[]> {
    final CategoryMessageListActivity activity;
    final boolean loadMore;
    final String type;

    CategoryMessageListActivity$CategoryLoadCallback(CategoryMessageListActivity activity, boolean loadMore, String type) {
        this.activity = activity;
        this.loadMore = loadMore;
        this.type = type;
    }

    @Override
    public void onResult(String taskName, boolean isFromCache, Object[] rst) {
        // The result holds the message list first and the next cursor second.
        Object[] result = (Object[]) rst;
        this.activity.loadingView.hide();
        this.activity.recyclerView.removeFooter();
        this.activity.recyclerView.stopRefreshing();
        List messages = (List) result[0];
        this.activity.cursor = (String) result[1];
        // A later page is appended even when it is empty; only an empty first page shows the empty
        // state.
        if (this.loadMore || messages.size() > 0) {
            this.activity.loadingView.showContent();
            if (this.loadMore) {
                this.activity.adapter.appendItems(messages);
            } else {
                this.activity.adapter.setItems(messages);
                // The category is marked read only after a non-empty first page.
                CategoryMessageListActivity.markAsRead(this.activity, this.type);
            }
            // A page shorter than 20 is treated as the last. A page of exactly 20 keeps paging on,
            // so one more request may come back empty.
            if (messages.size() < 20) {
                this.activity.recyclerView.setPullLoadEnable(false);
            } else {
                this.activity.recyclerView.setPullLoadEnable(true);
            }
        } else {
            this.activity.loadingView.showEmpty();
        }
    }

    @Override
    public void onMessage(String message, RequestError error) {
        // Only a failed first page replaces the list with the error view.
        this.activity.recyclerView.stopRefreshing();
        this.activity.recyclerView.onLoadComplete();
        if (!this.loadMore) {
            this.activity.loadingView.showNetworkError();
        }
    }
}
