/*
 * Lists back-in-stock notices with pull-to-refresh and paging, keyed by the id of the last message
 * loaded. loadMessages is the single path for the first load, retries, refreshes and load-more,
 * and it either replaces or extends the messages list before handing it to the adapter. A
 * first-page load that succeeds also calls markNoticeRead. Tapping a row opens either the goods
 * page, only when the goods are on sale and in stock, or the message's own action.
 */
package com.zalmetra.mobileshop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.adapter.CellListHelper;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.framework.view.pullrefresh.PullRefreshListener;
import com.zalmetra.framework.view.pullrefresh.WDPullRefreshListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.adapter.ArrivalGoodsAdapter;
import com.zalmetra.mobileshop.model.ArrivalGoodsManager;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.notice.ArrivalGoodsMessage;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class ArrivalGoodsMessageListActivity extends BaseActivity implements View.OnClickListener, PullRefreshListener {
    private ArrivalGoodsManager manager;
    private TextView titleView;
    private WDPullRefreshListView listView;
    private LoadingView loadingView;
    private ArrivalGoodsAdapter adapter;
    /**
     * Holds every page loaded so far: a refresh clears it, load-more appends to it, and the
     * adapter gets this same list each time.
     */
    private List<ArrivalGoodsMessage> messages = new ArrayList<>();
    /**
     * Cursor sent to the manager. It is null on the first load, "0" after a pull-to-refresh, and
     * otherwise the id of the last item of the latest non-empty page.
     */
    private String lastMessageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_message_list);

        titleView = (TextView) findViewById(R.id.top_view_text);
        titleView.setText(getString(R.string.arrival_goods_message));

        ((ImageView) findViewById(R.id.top_view_back)).setOnClickListener(this);
        findViewById(R.id.cart_view).setVisibility(View.VISIBLE);

        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading();
                ArrivalGoodsMessageListActivity.this.loadMessages(false);
            }
        });
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();

        listView = (WDPullRefreshListView) findViewById(R.id.wdListView);
        // Load-more stays off until a page comes back non-empty, so paging never starts from an
        // empty list.
        listView.setPullLoadEnable(false);
        listView.setRefreshLister(this);

        manager = new ArrivalGoodsManager(this);
        adapter = new ArrivalGoodsAdapter(this);
        listView.setAdapter(adapter);

        adapter.setItemClickListener(itemClickListener);

        loadingView.showLoading();
        loadMessages(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor before the call starts the pages over, and loadMore false then
        // clears the old rows on success.
        lastMessageId = "0";
        loadMessages(false);
    }

    @Override
    public void onLoadMore() {
        loadMessages(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadMessages(final boolean loadMore) {
        manager.getMessageList(lastMessageId, new ResponseCallback<List<ArrivalGoodsMessage>>() {
            @Override
            public void onSuccess(String tag, List<ArrivalGoodsMessage> result) {
                // The old rows and the list's load state are dropped only after a success, so a
                // failed refresh keeps what was shown.
                if (!loadMore) {
                    messages.clear();
                    listView.resetLoadState();
                }
                loadingView.hide();
                listView.onLoadComplete();

                if (result != null && !result.isEmpty()) {
                    messages.addAll(result);
                    adapter.setData(messages);
                    // The next load-more asks from this id: for a page [a, b, c] the cursor
                    // becomes c's id.
                    lastMessageId = result.get(result.size() - 1).id;
                    listView.setPullLoadEnable(true);
                } else {
                    // An empty load-more only turns paging off, while an empty first page also
                    // shows the empty view with its button hidden.
                    if (!loadMore) {
                        loadingView.showEmpty();
                        loadingView.setEmptyMsg("没有通知");
                        loadingView.setEmptyBtnVisible(false);
                    }
                    listView.setPullLoadEnable(false);
                }

                // Only first-page loads mark notices read, and the outcome of that call is
                // ignored.
                if (!loadMore) {
                    manager.markNoticeRead(21, new ResponseCallback() {
                        @Override
                        public void onSuccess(String tag, Object result) {
                        }

                        @Override
                        public void onError(String tag, NetError e) {

                        }
                    });
                }
            }

            @Override
            public void onError(String tag, NetError errno) {
                // A failed load-more only ends the spinner and keeps the rows; a failed first page
                // shows the network-error view.
                listView.onLoadComplete();
                if (!loadMore) {
                    loadingView.showNetworkError();
                }
            }
        });
    }

    private CellListHelper.ItemClickListener itemClickListener = new CellListHelper.ItemClickListener() {
        @Override
        public void onItemClick(int type, int position) {
            final ArrivalGoodsMessage messageItem = adapter.getMessage(position);
            // Returns early when the adapter has no message at this position.
            if (messageItem == null) {
                return;
            }
            switch (type) {
                case 0: //goods
                    // A tap on goods that are off sale or out of stock does nothing.
                    if (messageItem.goods.onSale && messageItem.goods.stock > 0) {
                        ActionUtil.openUri(ArrivalGoodsMessageListActivity.this, messageItem.goods.action);
                    }
                    break;
                case 1: //openUri
                    ActionUtil.openUri(ArrivalGoodsMessageListActivity.this, messageItem.action);
                    break;
            }
        }
    };

}
