package com.zalmetra.mobileshop.biz.message;

import app.net.callback.TaskCallback;
import messagemodel.ArrivalGoodsMessage;
import notice.RequestError;

import java.util.List;

/**
 * Handles one page. loadMore false means a first page that replaces the collected items.
 */
class ArrivalGoodsMessageListActivity$ArrivalGoodsLoadCallback implements TaskCallback {
    final ArrivalGoodsMessageListActivity activity;
    final boolean loadMore;

    ArrivalGoodsMessageListActivity$ArrivalGoodsLoadCallback(ArrivalGoodsMessageListActivity activity, boolean loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @Override
    public void onResult(String taskName, boolean isFromCache, Object rst) {
        List<ArrivalGoodsMessage> messages = (List) rst;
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
            // The adapter gets the whole collected list, not just this page.
            this.activity.adapter.setItems(this.activity.items);
            this.activity.cursor = ((ArrivalGoodsMessage) androidx.appcompat.view.menu.ListFromEnd.get(messages, 1)).nextId;
            this.activity.listView.setPullLoadEnable(true);
        }
        // Type 21 is marked read after every first-page result, including an empty one.
        if (!this.loadMore) {
            this.activity.messageRequest.setReadByType(21, new ArrivalGoodsCallback(this));
        }
    }

    @Override
    public void onMessage(String message, RequestError error) {
        // A failed later page leaves the list as it is; only a failed first load shows the error
        // view.
        if (!this.loadMore) {
            this.activity.listView.stopRefreshing();
            this.activity.loadingView.showNetworkError();
        }
        this.activity.listView.onLoadComplete();
    }
}
