/*
 * Shows one message category in a pull-to-refresh recycler view, chosen by the intent's "type"
 * extra (system, express, service or community). The title and the empty-state look are set for
 * each category. Every load goes through getListByCategory with the type and the shared cursor.
 * CategoryLoadCallback takes the list and the next cursor from the result array, replaces or
 * appends adapter rows, toggles load-more by page size, and marks the category read after a
 * non-empty first page. An unknown type shows a toast and closes the screen before any view wiring
 * or request.
 */
package com.zalmetra.mobileshop.biz.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.callback.TaskCallback;
import app.util3.ViewUtils;
import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.message.adapter.MessageListAdapter;
import message2.MessageApi;
import notice.RequestError;

import java.util.List;

public class CategoryMessageListActivity extends BaseActivity implements View.OnClickListener, LoadMoreListener {
    public static final int START_PAGE = 0;
    MessageListAdapter adapter;
    /**
     * Cursor returned by the server with each page and sent with the next request; it is "0" after
     * a refresh, and null before the first load and after a retry.
     */
    String cursor;
    LoadingView loadingView;
    private MessageApi messageRequest;
    private String messageType;
    WDPullRefreshRecyclerView recyclerView;
    private TextView titleView;

    /**
     * Static twin of loadMessages so the anonymous retry listener can send the request for this
     * activity.
     */
    static void requestMessages(CategoryMessageListActivity activity, String type, boolean reload) {
        activity.messageRequest.getListByCategory(type, activity.cursor, new CategoryLoadCallback(activity, reload, type));
    }

    /**
     * Called by the callback after a non-empty first page; CategoryMessageCallback receives the
     * result of the read call.
     */
    static void markAsRead(CategoryMessageListActivity activity, String type) {
        activity.messageRequest.setReadByCategory(type, new CategoryMessageCallback(activity));
    }

    private void loadMessages(String type, boolean reload) {
        this.messageRequest.getListByCategory(type, this.cursor, new CategoryLoadCallback(this, reload, type));
    }

    @Override
    public void onLoadMore() {
        // Load-more sends the cursor that the previous result set, so the server returns the
        // following page.
        loadMessages(this.messageType, true);
    }

    @Override
    public void onRefresh() {
        this.cursor = "0";
        loadMessages(this.messageType, false);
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
        setContentView(R.layout.actvity_category_message_list);
        this.messageType = getIntent().getStringExtra("type");
        this.titleView = (TextView) findViewById(R.id.top_view_text);
        this.loadingView = (LoadingView) findViewById(R.id.loading);
        // Each known type sets the title. All but community also set an empty icon and message;
        // community keeps the loading view's defaults.
        if (this.messageType.equals("system")) {
            this.titleView.setText(getString(R.string.system_message));
            this.loadingView.setEmptyIcon(R.drawable.ic_inform_center_empty);
            this.loadingView.setEmptyMsg(getString(R.string.system_message_no));
        } else if (this.messageType.equals("express")) {
            this.titleView.setText(getString(R.string.new_ship_message));
            this.loadingView.setEmptyIcon(R.drawable.ic_message_express_empty);
            this.loadingView.setEmptyMsg(getString(R.string.new_ship_message_no));
        } else if (this.messageType.equals("service")) {
            this.titleView.setText(getString(R.string.new_service_message));
            this.loadingView.setEmptyIcon(R.drawable.ic_message_service_empty);
            this.loadingView.setEmptyMsg(getString(R.string.new_service_message_no));
        } else if (this.messageType.equals("community")) {
            this.titleView.setText(getString(R.string.new_community_message_list));
        } else {
            // Any other type shows a toast and finishes, and returning here skips the request, so
            // no load starts for a screen that is closing.
            ViewUtils.showBottomToast(this, "参数错误");
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.top_view_back)).setOnClickListener(this);
        this.loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CategoryMessageListActivity.this.loadingView.showLoading();
                // A retry replaces the list, so it starts again from the first page.
                CategoryMessageListActivity.this.cursor = null;
                CategoryMessageListActivity.requestMessages(CategoryMessageListActivity.this, CategoryMessageListActivity.this.messageType, false);
            }
        });
        this.recyclerView = (WDPullRefreshRecyclerView) findViewById(R.id.wdRecyclerView);
        this.recyclerView.setRefreshLister(this);
        this.recyclerView.setPullLoadEnable(false);
        this.loadingView.setEmptyBtnVisible(false);
        // Hands the recycler view to the loading view as its content view before the first
        // showLoading.
        this.loadingView.setContentView(this.recyclerView);
        this.loadingView.showLoading();
        this.messageRequest = new MessageApi(this);
        this.adapter = new MessageListAdapter(this);
        this.recyclerView.setAdapter(this.adapter);
        this.loadingView.showLoading();
        loadMessages(this.messageType, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    static class CategoryLoadCallback implements TaskCallback<Object[]> {
        final CategoryMessageListActivity activity;
        final boolean loadMore;
        final String type;

        CategoryLoadCallback(CategoryMessageListActivity activity, boolean loadMore, String type) {
            this.activity = activity;
            this.loadMore = loadMore;
            this.type = type;
        }

        @Override
        public void onResult(String taskName, boolean isFromCache, Object[] rst) {
            // The result holds the message list first and the next cursor second.
            Object[] result = rst;
            this.activity.loadingView.hide();
            // The footer and the refresh indicator are cleared on every success, whether this was
            // a refresh or a load-more.
            this.activity.recyclerView.removeFooter();
            this.activity.recyclerView.stopRefreshing();
            List messages = (List) result[0];
            this.activity.cursor = (String) result[1];
            // A load-more result is handled even when empty, so the existing rows remain; only an
            // empty first page switches to the empty view.
            if (this.loadMore || messages.size() > 0) {
                this.activity.loadingView.showContent();
                if (this.loadMore) {
                    this.activity.adapter.appendItems(messages);
                } else {
                    this.activity.adapter.setItems(messages);
                    // Read marking follows only a non-empty first page, never a load-more.
                    CategoryMessageListActivity.markAsRead(this.activity, this.type);
                }
                // Fewer than 20 rows is taken as the last page: for example 20 rows keep load-more
                // on, while 7 rows turn it off.
                if (messages.size() < 20) {
                    this.activity.recyclerView.setPullLoadEnable(false);
                } else {
                    this.activity.recyclerView.setPullLoadEnable(true);
                }
            } else {
                // Empty first page: the empty icon and message set for this type in onCreate are
                // shown, and the adapter keeps whatever rows it had.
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
}
