/*
 * Shows a paged list of arrival-goods messages in a pull-to-refresh list. Row actions can open the
 * add-to-cart route or the message link, and the list is marked read after each first-page load.
 * onCreate wires the views and asks for the first page, and pull-to-refresh, load-more and the
 * retry button all call getGoodsArriveList with the shared cursor. ArrivalGoodsLoadCallback merges
 * each result into items, moves the cursor on, and switches the loading view between content,
 * empty and error states.
 */
package com.zalmetra.mobileshop.biz.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.click.SchemeRouter;
import app.grid.ClickableAdapter;
import app.message.adapter.ArrivalMessageAdapter;
import app.net.callback.TaskCallback;
import messagemodel.ArrivalGoodsMessage;
import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import message2.MessageApi;
import notice.RequestError;

import java.util.ArrayList;
import java.util.List;

public class ArrivalGoodsMessageListActivity extends BaseActivity implements View.OnClickListener, LoadMoreListener {
    WDPullRefreshListView listView;
    LoadingView loadingView;
    MessageApi messageRequest;
    ArrivalMessageAdapter adapter;
    /**
     * Paging cursor sent with each request: null for the first load from onCreate, "0" after a
     * pull-to-refresh, and otherwise the nextId taken from the page last received.
     */
    String cursor;
    /**
     * Rows gathered across pages; the callback clears it on a first-page result and appends to it
     * on later ones, then hands this same list to the adapter.
     */
    List<ArrivalGoodsMessage> items = new ArrayList();

    /**
     * Static form of loadMessages so the retry listener can send the request for the activity; it
     * sends the cursor as it stands rather than resetting it.
     */
    static void reloadMessages(ArrivalGoodsMessageListActivity activity, boolean loadMore) {
        activity.messageRequest.getGoodsArriveList(activity.cursor, new ArrivalGoodsLoadCallback(activity, loadMore));
    }

    private void loadMessages(boolean loadMore) {
        this.messageRequest.getGoodsArriveList(this.cursor, new ArrivalGoodsLoadCallback(this, loadMore));
    }

    @Override
    public void onLoadMore() {
        // Load-more keeps the cursor so the next page follows the last one received, and loadMore
        // true makes the callback append instead of replace.
        loadMessages(true);
    }

    @Override
    public void onRefresh() {
        // Refresh restarts paging from "0", and loadMore false makes the callback clear items
        // first.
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
        ((TextView) findViewById(R.id.top_view_text)).setText(getString(R.string.arrival_goods_message));
        ((ImageView) findViewById(R.id.top_view_back)).setOnClickListener(this);
        // This screen shows the cart entry.
        findViewById(R.id.cart_view).setVisibility(View.VISIBLE);
        this.loadingView = (LoadingView) findViewById(R.id.loading);
        this.loadingView.setRetryBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrivalGoodsMessageListActivity.this.loadingView.showLoading();
                ArrivalGoodsMessageListActivity.reloadMessages(ArrivalGoodsMessageListActivity.this, false);
            }
        });
        this.loadingView.setVisibility(View.VISIBLE);
        this.loadingView.showLoading();
        this.listView = (WDPullRefreshListView) findViewById(R.id.wdListView);
        // Load-more stays off until a non-empty page arrives and the callback turns it on.
        this.listView.setPullLoadEnable(false);
        this.listView.setRefreshLister(this);
        this.messageRequest = new MessageApi(this);
        this.adapter = new ArrivalMessageAdapter(this);
        this.listView.setAdapter(this.adapter);
        this.adapter.setOnItemActionListener(this.itemClickListener);
        this.loadingView.showLoading();
        loadMessages(false);
    }

    private ClickableAdapter.OnItemActionListener itemClickListener = new ClickableAdapter.OnItemActionListener() {
        @Override
        public void onItemAction(View anchor, int actionId, int position) {
            // The adapter reports the tapped action and the row position; a null entry for that
            // position is ignored.
            ArrivalGoodsMessage message = ArrivalGoodsMessageListActivity.this.adapter.getEntry(position);
            if (message != null) {
                switch (actionId) {
                    case 0:
                        SimpleGoods goods = message.goods;
                        // Add-to-cart only routes when the goods are on sale and stock remains;
                        // for example residueCount 0, or isOnsell false, leaves the tap with no
                        // effect.
                        if (goods.isOnsell && goods.residueCount > 0) {
                            SchemeRouter.route(ArrivalGoodsMessageListActivity.this, goods.addCartAction);
                            return;
                        }
                        return;
                    case 1:
                        // Action 1 opens the message's own link through the scheme router whatever
                        // the goods state.
                        SchemeRouter.route(ArrivalGoodsMessageListActivity.this, message.link);
                        return;
                    default:
                        return;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Holds the activity and whether this request was a load-more, because the same result
     * handling must either replace or extend the list.
     */
    static class ArrivalGoodsLoadCallback implements TaskCallback {
        final ArrivalGoodsMessageListActivity activity;
        final boolean loadMore;

        ArrivalGoodsLoadCallback(ArrivalGoodsMessageListActivity activity, boolean loadMore) {
            this.activity = activity;
            this.loadMore = loadMore;
        }

        @Override
        public void onResult(String taskName, boolean isFromCache, Object rst) {
            List<ArrivalGoodsMessage> messages = (List) rst;
            // A first-page result drops earlier rows before anything is added and ends the
            // pull-to-refresh indicator.
            if (!this.loadMore) {
                this.activity.items.clear();
                this.activity.listView.stopRefreshing();
            }
            this.activity.loadingView.hide();
            this.activity.listView.onLoadComplete();
            if (messages == null || messages.isEmpty()) {
                // An empty load-more page means there are no further pages, so only load-more is
                // turned off and the rows already shown stay.
                if (this.loadMore) {
                    this.activity.listView.setPullLoadEnable(false);
                } else {
                    this.activity.loadingView.showEmpty();
                    this.activity.loadingView.setEmptyMsg("没有通知");
                    this.activity.loadingView.setEmptyBtnVisible(false);
                    // Passing the just-cleared list makes the adapter drop the rows shown before
                    // the refresh.
                    this.activity.adapter.setItems(this.activity.items);
                    this.activity.listView.setPullLoadEnable(false);
                }
            } else if (messages != null) {
                this.activity.items.addAll(messages);
                this.activity.adapter.setItems(this.activity.items);
                // The next request's cursor is the nextId of the message that ListFromEnd.get
                // selects from this page with argument 1.
                this.activity.cursor = ((ArrivalGoodsMessage) androidx.appcompat.view.menu.ListFromEnd.get(messages, 1)).nextId;
                this.activity.listView.setPullLoadEnable(true);
            }
            if (!this.loadMore) {
                // Read marking happens only after a first-page result, with or without rows;
                // load-more pages do not repeat it.
                this.activity.messageRequest.setReadByType(21, new ArrivalGoodsCallback(this));
            }
        }

        @Override
        public void onMessage(String message, RequestError error) {
            // A failed first page shows the network error view; a failed load-more keeps the
            // current rows and only ends the footer.
            if (!this.loadMore) {
                this.activity.listView.stopRefreshing();
                this.activity.loadingView.showNetworkError();
            }
            this.activity.listView.onLoadComplete();
        }
    }
}
