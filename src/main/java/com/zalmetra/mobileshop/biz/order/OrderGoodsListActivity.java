/*
 * Lists the goods from the user's orders so one can be picked. onCreate sets up the views and
 * starts the first load. load fetches the page that begins at the number of goods already held.
 * Each reply lands in the shared goods list, which is handed whole to the adapter. Refresh and
 * retry reload from offset 0, and load-more appends.
 */
package com.zalmetra.mobileshop.biz.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import java.util.ArrayList;
import java.util.List;

import app.grid.ClickableAdapter;
import app.net.callback.TaskCallback;
import goods.GoodsAdapter;
import notice.RequestError;
import order.network.OrderApi;

/**
 * Goods the user has bought (Order.getUserOrderGoodsList, 20 at a time by start offset), for
 * picking one to tag in a diary photo. A tap returns it to the caller as the "goods" extra with
 * RESULT_OK (SearchGoodsTagActivity passes that result on to its own caller).
 */
public class OrderGoodsListActivity extends BaseActivity implements View.OnClickListener, LoadMoreListener {
    /**
     * Also decides whether load-more stays on: a reply shorter than this means there are no more
     * pages.
     */
    private static final int PAGE_SIZE = 20;

    private OrderApi orderApi;
    private final List<SimpleGoods> goods = new ArrayList<>();
    private GoodsAdapter adapter;
    private WDPullRefreshListView listView;
    private LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the diary list layout; its count view is hidden further down.
        setContentView(R.layout.activity_diary_list);
        orderApi = new OrderApi(this);

        findViewById(R.id.top_view_back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.top_view_text);
        title.setVisibility(View.VISIBLE);
        title.setText("已购商品");
        findViewById(R.id.diary_list_num).setVisibility(View.GONE);

        loadingView = (LoadingView) findViewById(R.id.loading);
        // Clicks on the retry button come to onClick, which reloads when the id is R.id.retry.
        loadingView.setRetryBtnClick(this);
        loadingView.setEmptyBtnVisible(false);
        loadingView.setEmptyMsg("暂无已购商品");

        listView = (WDPullRefreshListView) findViewById(R.id.wdListView);
        adapter = new GoodsAdapter(this);
        adapter.setActionListener(new ClickableAdapter.OnItemActionListener() {
            @Override
            public void onItemAction(View view, int action, int position) {
                // A position that getGoodsAt maps to null is ignored, and the screen stays open.
                SimpleGoods picked = adapter.getGoodsAt(position);
                if (picked != null) {
                    Intent intent = new Intent();
                    intent.putExtra("goods", picked);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        listView.setRefreshLister(this);
        listView.setAdapter(adapter);
        // Load-more stays off until a full first page shows that more may exist.
        listView.setPullLoadEnable(false);
        loadingView.showLoading();
        load(false);
    }

    private void load(final boolean loadMore) {
        // The offset is the count already loaded. For example, after two full pages goods.size()
        // is 40, so the next request starts at 40. Refresh always starts at 0.
        int start = loadMore ? goods.size() : 0;
        orderApi.getUserOrderGoodsList(start, PAGE_SIZE, new TaskCallback<List<SimpleGoods>>() {
            @Override
            public void onResult(String desc, boolean cached, List<SimpleGoods> result) {
                // Both indicators are stopped because the reply may belong to a refresh or to a
                // load-more.
                listView.stopRefreshing();
                listView.onLoadComplete();
                // A refresh replaces the rows; a load-more keeps them and appends.
                if (!loadMore) {
                    goods.clear();
                }
                if (result != null) {
                    goods.addAll(result);
                }
                // A page of 20 keeps load-more on; 13 or null turns it off. If the total is an
                // exact multiple of 20, one more request is made, and its short reply ends paging.
                listView.setPullLoadEnable(result != null && result.size() >= PAGE_SIZE);
                adapter.setGoods(goods);
                // The empty state uses the message set in onCreate. It shows only when nothing is
                // held at all, not when a load-more brings back nothing.
                if (goods.isEmpty()) {
                    loadingView.showEmpty();
                } else {
                    loadingView.hide();
                }
            }

            @Override
            public void onMessage(String desc, RequestError error) {
                listView.stopRefreshing();
                listView.onLoadComplete();
                // A failed load-more keeps the rows already shown; only a failed first load shows
                // the network error.
                if (!loadMore) {
                    loadingView.showNetworkError();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        load(false);
    }

    @Override
    public void onLoadMore() {
        load(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_view_back) {
            finish();
        } else if (id == R.id.retry) {
            // The loading view is shown again before a retry, so the error view does not stay up
            // while the request runs.
            loadingView.showLoading();
            load(false);
        }
    }
}
