/*
 * Shows the time-limited goods list and pages through it with the "Index.buyLimit" request.
 * onCreate wires the views, starts in the loading state, sets layout mode 2 and asks for the first
 * page. Pull-to-refresh, load-more and retry all go through loadGoods, which builds a
 * BuyLimitRequest with start and count and enqueues it on one lazily created GoodsRequestBase. The
 * success callback turns load-more on or off from the page size, puts the goods already shown
 * ahead of the new page when paging, and passes the whole list to showGoodsList, which fills the
 * adapter or shows the empty state. Item actions either collect a goods or open its detail page.
 */
package com.zalmetra.mobileshop.biz.goods.timelimit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.goodsdetail.GoodsDetailActivity;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import java.util.List;

import app.net.callback.TaskCallback;
import app.grid.ClickableAdapter;
import collect.CollectApi;
import app.goodslist.GoodsListAdapter;
import app.goodslist.GoodsRequestBase;
import notice.RequestError;
import app.util3.DisplayOptionPrefs;
import app.util3.ViewUtils;

public class TimeLimitGoodsListActivity extends BaseActivity implements LoadMoreListener, View.OnClickListener {
    private WDPullRefreshListView listView;
    private GoodsListAdapter goodsAdapter;
    private LoadingView loadingView;
    /**
     * Starts at 0, so the first switchShowType(2) in onCreate is not skipped by its equality
     * check; after that it holds only 1 or 2.
     */
    private int showType;
    private ImageView showTypeView;

    /**
     * Created on the first loadGoods and reused for every later request.
     */
    private GoodsRequestBase goodsRequester;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limit_time_goods_list);
        findViewById(R.id.back).setOnClickListener(this);
        loadingView = (LoadingView) findViewById(R.id.loading);
        loadingView.setRetryBtnClick(this);
        loadingView.showLoading();
        showTypeView = (ImageView) findViewById(R.id.show_type);
        showTypeView.setVisibility(View.GONE);
        showTypeView.setOnClickListener(this);
        listView = (WDPullRefreshListView) findViewById(R.id.wdListView);
        listView.setVisibility(View.GONE);
        listView.setPullLoadEnable(true);
        listView.setRefreshLister(this);
        goodsAdapter = new GoodsListAdapter(this);
        goodsAdapter.setOnItemActionListener(itemClickListener);
        listView.setAdapter(goodsAdapter);
        // Runs after the adapter is created so that setLayoutMode(2) reaches it.
        switchShowType(2);
        loadGoods(false);
    }

    // action 0 adds the goods to the collection, action 1 opens its detail page
    private ClickableAdapter.OnItemActionListener itemClickListener = new ClickableAdapter.OnItemActionListener() {
        @Override
        public void onItemAction(View view, int action, int position) {
            final SimpleGoods item = goodsAdapter.getGoods(position);
            if (action == 0) {
                // Action 0 only sends a request for goods not yet collected; for collected goods
                // it does nothing.
                if (item.collected == 0) {
                    CollectApi collectApi = new CollectApi(TimeLimitGoodsListActivity.this);
                    collectApi.addGoodsToCollect(item.goodsId, new TaskCallback() {
                        @Override
                        public void onResult(String name, boolean fromCache, Object data) {
                            // The item is updated locally once the server accepts it, then
                            // redrawn; a failure in onMessage leaves it unchanged.
                            item.collected = 1;
                            item.collectCount = item.collectCount + 1;
                            goodsAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onMessage(String name, RequestError error) {
                        }
                    });
                }
            } else if (action == 1) {
                Intent intent = new Intent(TimeLimitGoodsListActivity.this, GoodsDetailActivity.class);
                intent.putExtra("goods_id", item.goodsId);
                startActivity(intent);
            }
        }
    };

    // type 1 is shown with the grid icon, type 2 with the list icon
    private void switchShowType(int type) {
        if (showType == type) return;
        if (type == 1) {
            showType = 1;
            // Any type other than 1 is treated as 2: type 1 gets no padding, everything else 10dp
            // of top padding.
            listView.setPadding(0, 0, 0, 0);
            showTypeView.setImageResource(R.drawable.ic_grid);
            if (goodsAdapter != null) {
                goodsAdapter.setLayoutMode(1);
            }
        } else {
            int padding = ViewUtils.dpToPxOrZero(this, 10);
            listView.setPadding(0, padding, 0, 0);
            showType = 2;
            showTypeView.setImageResource(R.drawable.ic_list);
            if (goodsAdapter != null) {
                goodsAdapter.setLayoutMode(2);
            }
        }
        if (showType == 1) {
            DisplayOptionPrefs.getInt2("collect_list_show_type", 0);
        } else {
            DisplayOptionPrefs.getInt2("collect_list_show_type", 1);
        }
    }

    private void loadGoods(boolean isLoadMore) {
        if (goodsRequester == null) {
            goodsRequester = new GoodsRequestBase(this);
        }
        // A load-more starts at the number of goods already in the adapter. With 40 goods shown,
        // the next request asks for start=40. A refresh always starts at 0.
        int start = isLoadMore ? goodsAdapter.getItemCount() : 0;
        GoodsRequestBase requester = goodsRequester;
        // isLoadMore is captured by the callback, and the merge below uses the adapter's count at
        // response time, not the start that was sent.
        BuyLimitRequest request = new BuyLimitRequest(requester, "Index.buyLimit", new TaskCallback() {
            @Override
            public void onResult(String name, boolean fromCache, Object data) {
                List goods = (List) data;
                loadingView.hide();
                listView.setVisibility(View.VISIBLE);
                listView.stopRefreshing();
                listView.onLoadComplete();
                // a page shorter than 20 is the last one: nothing more to load
                boolean lessThanPage = goods.size() < 20;
                if (lessThanPage) {
                    listView.setPullLoadEnable(false);
                } else {
                    listView.setPullLoadEnable(true);
                }

                if (isLoadMore) {
                    // the next page goes after the goods shown
                    for (int i = goodsAdapter.getItemCount() - 1; i >= 0; i--) {
                        goods.add(0, goodsAdapter.getGoods(i));
                    }
                }
                // The adapter's contents are replaced by the merged list, not appended to.
                showGoodsList(goods);
            }

            @Override
            public void onMessage(String name, RequestError error) {
                // On failure both indicators stop and the list gives way to the loading view's
                // network error state.
                listView.stopRefreshing();
                listView.onLoadComplete();
                listView.setVisibility(View.GONE);
                loadingView.showNetworkError();
            }
        });
        request.addParam("start", start);

        // The count of 20 matches the size below which the success callback turns load-more off.
        request.putParam("count", String.valueOf(20));

        requester.enqueue(request);
    }

    public void showGoodsList(List<SimpleGoods> goods) {
        // After a load-more the list checked here is the merged one, so the empty state appears
        // only when nothing was shown and the new page came back empty.
        if (goods.size() == 0) {
            listView.setVisibility(View.GONE);
            loadingView.showEmpty();
        } else {
            listView.setVisibility(View.VISIBLE);
            if (goodsAdapter != null) {
                goodsAdapter.setGoods(goods);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        loadGoods(false);
    }

    @Override
    public void onLoadMore() {
        loadGoods(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.back) {
            finish();
        } else if (i == R.id.show_type) {
            // Toggles between the two layout modes.
            if (showType == 1) {
                switchShowType(2);
            } else {
                switchShowType(1);
            }

        } else if (i == R.id.retry) {
            // Retry returns to the loading state, hides the list and reloads from start 0.
            loadingView.showLoading();
            listView.setVisibility(View.GONE);
            loadGoods(false);
        }
    }
}
