/*
 * Shows a paged list of goods notifications, where a tap on a row opens either the goods or the
 * message's own action. loadMessages pages by lastId: null on the first load, "0" after pull-down,
 * and the last received id for load-more. A first page or refresh clears and refills the shared
 * messages list, while load-more appends to it. After a first page or refresh, message type 22 is
 * marked read, and a BusEvent is posted if that succeeds.
 */
package com.zalmetra.mobileshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.adapter.CellListHelper.ItemClickListener;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.framework.view.pullrefresh.PullRefreshListener;
import com.zalmetra.framework.view.pullrefresh.WDPullRefreshListView;
import com.zalmetra.mobileshop.BusEvent;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.adapter.GoodsMessageAdapter;
import com.zalmetra.mobileshop.profile.ArrivalGoodsManager;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.notice.GoodsMessage;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.view.LoadingView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NewGoodsMessageListActivity extends BaseActivity implements View.OnClickListener, PullRefreshListener {
    private LoadingView loadingView;
    private TextView titleView;
    private WDPullRefreshListView listView;
    private GoodsMessageAdapter adapter;

    private ArrivalGoodsManager noticeRequest;

    /**
     * Paging cursor; it stays null until a refresh or a non-empty page sets it.
     */
    private String lastId;

    /**
     * Every page loaded so far; this same list is handed to the adapter on each non-empty
     * response.
     */
    private List<GoodsMessage> messages = new ArrayList();

    /**
     * Handles taps reported by adapter rows. Click type 0 opens the goods, type 1 opens the
     * message's action, and any other type does nothing.
     */
    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public final void onItemClick(int clickType, int position) {
            // If the adapter returns null for this position, the tap is ignored.
            GoodsMessage message = adapter.getMessage(position);
            if (message != null) {
                switch (clickType) {
                    case 0:
                        // Example: available goods with stockCount 0 do not open; with stockCount
                        // 1 they do. Goods that are not available never open, whatever their
                        // stock.
                        if (message.goods.available && message.goods.stockCount > 0) {
                            ActionUtil.openUri(NewGoodsMessageListActivity.this, message.goods.action);
                        }
                        break;
                    case 1:
                        ActionUtil.openUri(NewGoodsMessageListActivity.this, message.action);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_message_list);
        this.titleView = (TextView) findViewById(R.id.top_view_text);
        this.titleView.setText(this.getString(R.string.new_goods_message));
        ((ImageView) findViewById(R.id.top_view_back)).setOnClickListener(this);
        // The comment and fan lists share this layout, but only this screen shows its cart view.
        findViewById(R.id.cart_view).setVisibility(View.VISIBLE);
        this.loadingView = (LoadingView) findViewById(R.id.loading_view);
        this.loadingView.setRetryBtnClick(new View.OnClickListener() {
            public final void onClick(View v) {
                loadingView.showLoading();
                // Retry loads a first page with the current lastId and clears the list once the
                // response arrives.
                loadMessages(false);
            }
        });
        this.loadingView.setVisibility(View.VISIBLE);
        this.loadingView.showLoading();
        this.listView = (WDPullRefreshListView) findViewById(R.id.wdListView);
        this.listView.setRefreshLister(this);
        this.listView.setPullLoadEnable(false);
        this.noticeRequest = new ArrivalGoodsManager(this);
        this.adapter = new GoodsMessageAdapter(this);
        this.listView.setAdapter(this.adapter);
        this.adapter.setItemClickListener(itemClickListener);

        this.loadingView.showLoading();
        this.loadMessages(false);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                finish();
                break;
        }
    }

    @Override
    public final void onRefresh() {
        // Sets the cursor back to "0" before the request, so the refreshed page does not continue
        // after the last loaded id.
        this.lastId = "0";
        loadMessages(false);
    }

    @Override
    public final void onLoadMore() {
        loadMessages(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadMessages(final boolean loadMore) {
        noticeRequest.getGoodsMessages(lastId, new ResponseCallback() {
            @Override
            public void onSuccess(String tag, Object obj) {
                onMessagesLoaded((List) obj);
            }

            @Override
            public void onError(String tag, NetError error) {
                // Only a failed first page or refresh shows the error view; a failed load-more
                // keeps the rows already shown and just ends the footer state.
                if (!loadMore) {
                    listView.stopRefresh();
                    loadingView.showNetworkError();
                }
                listView.onLoadComplete();
            }

            private void onMessagesLoaded(List<GoodsMessage> messageList) {
                if (!loadMore) {
                    messages.clear();
                    listView.stopRefresh();
                }
                loadingView.hide();
                listView.onLoadComplete();
                // Example: a page of four messages whose last id is "90" appends them, sets lastId
                // to "90" and enables load-more. An empty follow-up page disables load-more and
                // leaves the rows unchanged.
                if (messageList != null && !messageList.isEmpty()) {
                    messages.addAll(messageList);
                    adapter.setData(messages);
                    lastId = messageList.get(messageList.size() - 1).id;
                    listView.setPullLoadEnable(true);
                } else {
                    // The empty view appears only for a first page or refresh; an empty load-more
                    // page only turns load-more off.
                    if (!loadMore) {
                        loadingView.showEmpty();
                        loadingView.setEmptyMsg("没有通知");
                        loadingView.setEmptyBtnVisible(false);
                    }
                    listView.setPullLoadEnable(false);
                }
                // Runs even when the first page is empty. A failure is ignored, and only success
                // posts the event.
                if (!loadMore) {
                    // mark this message type as read, then let others refresh their unread state
                    noticeRequest.markMessagesRead(22, new ResponseCallback() {
                        @Override
                        public void onSuccess(String tag, Object obj) {
                            EventBus.getDefault().post(new BusEvent(27));
                        }

                        @Override
                        public void onError(String tag, NetError error) {

                        }
                    });
                }
            }
        });
    }
}
