/*
 * Shows system messages in a pull-to-refresh list, paging by cursor through ArrivalGoodsManager.
 * The cursor field carries the id of the last message received. loadMessages either replaces the
 * list or appends to it, depending on its flag. A first-page load also marks messages read and,
 * when that succeeds, posts a BusEvent on the default EventBus.
 */
package com.zalmetra.mobileshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.framework.view.pullrefresh.PullRefreshListener;
import com.zalmetra.framework.view.pullrefresh.WDPullRefreshListView;
import com.zalmetra.mobileshop.BusEvent;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.adapter.MessageListAdapter;
import com.zalmetra.mobileshop.profile.ArrivalGoodsManager;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.notice.SystemMessage;
import com.zalmetra.mobileshop.view.LoadingView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageListActivity extends BaseActivity implements View.OnClickListener, PullRefreshListener {
    private TextView titleView;
    private WDPullRefreshListView listView;
    private MessageListAdapter adapter;
    private ArrivalGoodsManager messageRequester;
    /**
     * Holds every message loaded so far; the adapter is handed this same list after each non-empty
     * page.
     */
    private List<SystemMessage> messages = new ArrayList();
    /**
     * Starts unset, so the first request from onCreate passes null. onRefresh resets it to "0",
     * and each non-empty page moves it to that page's last id.
     */
    private String cursor;
    private LoadingView loadingView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.actvity_message_list);
        this.titleView = (TextView) this.findViewById(R.id.top_view_text);
        this.titleView.setText(this.getString(R.string.system_message));
        ((ImageView) this.findViewById(R.id.top_view_back)).setOnClickListener(this);
        this.loadingView = (LoadingView) this.findViewById(R.id.loading_view);
        // Retry shows the spinner again and reloads as a first page with whatever cursor is
        // currently held.
        this.loadingView.setRetryBtnClick(new View.OnClickListener() {
            public void onClick(View v) {
                SystemMessageListActivity.this.loadingView.showLoading();
                SystemMessageListActivity.this.loadMessages(false);
            }
        });
        this.loadingView.setVisibility(View.VISIBLE);
        this.loadingView.showLoading();
        this.listView = (WDPullRefreshListView) this.findViewById(R.id.wdListView);
        this.listView.setRefreshLister(this);
        // Loading more stays off until a page with at least one message arrives.
        this.listView.setPullLoadEnable(false);
        this.messageRequester = new ArrivalGoodsManager(this);
        this.adapter = new MessageListAdapter(this);
        this.listView.setAdapter(this.adapter);
        this.loadingView.showLoading();
        this.loadMessages(false);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                this.finish();
            default:
        }
    }

    @Override
    public final void onRefresh() {
        // Resetting the cursor before the request makes a refresh fetch from the start rather than
        // after the last loaded message.
        this.cursor = "0";
        this.loadMessages(false);
    }

    @Override
    public final void onLoadMore() {
        // Appends after the last loaded message, using the cursor left by the previous page.
        this.loadMessages(true);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadMessages(final boolean append) {
        this.messageRequester.getSystemMessages(this.cursor, new ResponseCallback() {
            @Override
            public void onSuccess(String cmd, Object data) {
                this.onMessages((List) data);
            }

            @Override
            public void onError(String cmd, NetError error) {
                // Only a first-page failure switches to the network error view and stops the
                // refresh indicator. A failed load-more just ends the footer loading state and
                // keeps the shown messages.
                if (!append) {
                    SystemMessageListActivity.this.loadingView.showNetworkError();
                    SystemMessageListActivity.this.listView.stopRefresh();
                }

                SystemMessageListActivity.this.listView.onLoadComplete();

            }

            private void onMessages(List<SystemMessage> messages) {
                if (!append) {
                    // A first-page result replaces the list, so old entries are cleared before the
                    // new ones are added.
                    SystemMessageListActivity.this.messages.clear();
                    SystemMessageListActivity.this.listView.stopRefresh();
                }

                SystemMessageListActivity.this.loadingView.hide();
                SystemMessageListActivity.this.listView.onLoadComplete();
                if (messages != null && !messages.isEmpty()) {
                    SystemMessageListActivity.this.messages.addAll(messages);
                    SystemMessageListActivity.this.adapter.setData(SystemMessageListActivity.this.messages);
                    // The cursor becomes the id of this page's last message, e.g. a page ending
                    // with id "42" makes the next load-more request pass "42".
                    SystemMessageListActivity.this.cursor = ((SystemMessage) messages.get(messages.size() - 1)).id;
                    SystemMessageListActivity.this.listView.setPullLoadEnable(true);
                } else {
                    // An empty first page shows the empty view with its button hidden. An empty
                    // appended page only turns off further loading, leaving existing messages in
                    // place.
                    if (!append) {
                        SystemMessageListActivity.this.loadingView.showEmpty();
                        SystemMessageListActivity.this.loadingView.setEmptyMsg("没有通知");
                        SystemMessageListActivity.this.loadingView.setEmptyBtnVisible(false);
                    }

                    SystemMessageListActivity.this.listView.setPullLoadEnable(false);
                }

                if (!append) {
                    // Marking as read runs only after a first-page result, not after load-more; a
                    // failure of this call is ignored.
                    SystemMessageListActivity.this.messageRequester.markMessagesRead(1, new ResponseCallback() {
                        @Override
                        public void onSuccess(String cmd, Object data) {
                            EventBus.getDefault().post(new BusEvent(27));
                        }

                        @Override
                        public void onError(String cmd, NetError error) {
                        }
                    });
                }
            }
        });
    }
}
