/*
 * Shows a paged list of comment messages in a pull-to-refresh list and marks them read after each
 * first-page load. It follows the same flow as the arrival list but has no item actions. onCreate
 * asks for the first page; refresh resets the cursor to "0", load-more keeps it, and the retry
 * button reloads with the current cursor. NewCommentsLoadCallback clears or extends items, sets
 * the next cursor from the page, and switches the loading view between content, empty and error
 * states.
 */
package com.zalmetra.mobileshop.biz.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.message.adapter.CommentMessageAdapter;
import app.net.callback.TaskCallback;
import messagemodel.CommentMessage;
import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshListView;
import com.zalmetra.mobileshop.R;
import message2.MessageApi;
import notice.RequestError;

import java.util.ArrayList;
import java.util.List;

public class NewCommentsMessageListActivity extends BaseActivity implements View.OnClickListener, LoadMoreListener {
    CommentMessageAdapter adapter;
    /**
     * Paging cursor: null on the first load, "0" after a refresh, then the nextId taken from the
     * page last received.
     */
    String cursor;
    LoadingView loadingView;
    MessageApi messageRequest;
    WDPullRefreshListView listView;
    /**
     * Rows from all pages so far; cleared on a first-page result and extended by each later page
     * before being passed to the adapter.
     */
    List<CommentMessage> items = new ArrayList();

    /**
     * Static form of loadMessages, used by the retry listener; it sends the cursor as it stands.
     */
    static void reloadMessages(NewCommentsMessageListActivity activity, boolean loadMore) {
        activity.messageRequest.getListByTypeTwelve(activity.cursor, new NewCommentsLoadCallback(activity, loadMore));
    }

    private void loadMessages(boolean loadMore) {
        this.messageRequest.getListByTypeTwelve(this.cursor, new NewCommentsLoadCallback(this, loadMore));
    }

    @Override
    public void onLoadMore() {
        loadMessages(true);
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at "0" and passes loadMore false so the callback clears items.
        this.cursor = "0";
        loadMessages(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_view_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_message_list);
        ((TextView) findViewById(R.id.top_view_text)).setText(getString(R.string.new_comments_message));
        ((ImageView) findViewById(R.id.top_view_back)).setOnClickListener(this);
        this.loadingView = (LoadingView) findViewById(R.id.loading);
        this.loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewCommentsMessageListActivity.this.loadingView.showLoading();
                NewCommentsMessageListActivity.reloadMessages(NewCommentsMessageListActivity.this, false);
            }
        });
        // Unlike the arrival list, this screen leaves the cart entry as the
        // layout sets it.
        this.loadingView.setVisibility(View.VISIBLE);
        this.loadingView.showLoading();
        this.listView = (WDPullRefreshListView) findViewById(R.id.wdListView);
        this.listView.setRefreshLister(this);
        // Load-more stays off until a non-empty page arrives.
        this.listView.setPullLoadEnable(false);
        this.messageRequest = new MessageApi(this);
        this.adapter = new CommentMessageAdapter(this);
        this.listView.setAdapter(this.adapter);
        this.loadingView.showLoading();
        loadMessages(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    static class NewCommentsLoadCallback implements TaskCallback {
        final NewCommentsMessageListActivity activity;
        final boolean loadMore;

        NewCommentsLoadCallback(NewCommentsMessageListActivity activity, boolean loadMore) {
            this.activity = activity;
            this.loadMore = loadMore;
        }

        @Override
        public void onResult(String taskName, boolean isFromCache, Object rst) {
            List<CommentMessage> messages = (List) rst;
            // First-page results drop earlier rows and end the refresh indicator before the new
            // rows are added.
            if (!this.loadMore) {
                this.activity.items.clear();
                this.activity.listView.stopRefreshing();
            }
            this.activity.loadingView.hide();
            this.activity.listView.onLoadComplete();
            if (messages == null || messages.isEmpty()) {
                // An empty load-more page ends paging but keeps the rows already shown.
                if (this.loadMore) {
                    this.activity.listView.setPullLoadEnable(false);
                } else {
                    this.activity.loadingView.showEmpty();
                    this.activity.loadingView.setEmptyMsg("没有通知");
                    this.activity.loadingView.setEmptyBtnVisible(false);
                    // Passing the cleared list makes the adapter empty out the rows shown before
                    // this refresh.
                    this.activity.adapter.setItems(this.activity.items);
                    this.activity.listView.setPullLoadEnable(false);
                }
            } else if (messages != null) {
                this.activity.items.addAll(messages);
                this.activity.adapter.setItems(this.activity.items);
                // The next cursor is the nextId of the message that ListFromEnd.get picks with
                // argument 1, and load-more is turned on because a page arrived.
                this.activity.cursor = ((CommentMessage) androidx.appcompat.view.menu.ListFromEnd.get(messages, 1)).nextId;
                this.activity.listView.setPullLoadEnable(true);
            }
            if (!this.loadMore) {
                // Only first-page results, empty or not, send the read call with type 12.
                this.activity.messageRequest.setReadByType(12, new NewCommentsEventCallback(this));
            }
        }

        @Override
        public void onMessage(String message, RequestError error) {
            // Only a failed first page replaces the list with the error view; a failed load-more
            // just ends the footer.
            if (!this.loadMore) {
                this.activity.listView.stopRefreshing();
                this.activity.loadingView.showNetworkError();
            }
            this.activity.listView.onLoadComplete();
        }
    }
}
