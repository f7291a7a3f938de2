/*
 * Shows a paged grid of goods for one search filter, with pull-to-refresh, load-more and a
 * price-sort control. onCreate reads a title and an optional Filter from the launching Intent,
 * forces the sort to "general", wires the views and requests the first page. Every later request
 * goes through loadData with the same shared filter, which PriceSortListener also edits. Results
 * arrive in one callback that either appends to or replaces the adapter contents. A failure swaps
 * the list for the network-error state, whose retry button starts again at page 1.
 */
package com.zalmetra.mobileshop.biz.search.goodslist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.widget.PriceSortView;
import com.zalmetra.mobileshop.biz.search.adapter.SearchGridAdapter;
import com.zalmetra.mobileshop.biz.search.protocol.Filter;
import com.zalmetra.mobileshop.biz.search.protocol.SearchAllData;
import app.net.callback.TaskCallback;
import notice.RequestError;
import search.SearchApi;

public class GoodsListActivity extends BaseActivity implements LoadMoreListener, View.OnClickListener {
    WDPullRefreshRecyclerView refreshRecyclerView;
    private LoadingView loadingView;
    private PriceSortView priceSortView;
    private SearchApi presenter;
    private SearchGridAdapter adapter;
    private String title;
    /**
     * Shared with PriceSortListener, which writes its sort field; replaced as a whole by a Filter
     * passed in the Intent.
     */
    Filter filter = new Filter();

    /**
     * With reload true the next page is fetched and appended; with false page 1 is fetched and
     * replaces what is shown. For example, 40 items on screen give page 1 + 40 / 20 = 3.
     */
    final void loadData(final boolean reload, boolean useCache) {
        // Pages hold 20 items; loading more requests the page after the ones already shown.
        presenter.listGoods(filter, reload ? 1 + adapter.getContentCount() / 20 : 1, useCache, new TaskCallback() {
            @Override
            public void onResult(String tag, boolean isCache, Object result) {
                SearchAllData data = (SearchAllData) result;
                loadingView.hide();
                refreshRecyclerView.setVisibility(View.VISIBLE);
                refreshRecyclerView.stopRefreshing();
                refreshRecyclerView.removeFooter();
                if (reload) {
                    adapter.appendData(data);
                } else {
                    adapter.replaceData(data);
                }
                // A page of fewer than 20 items is treated as the last one, so load-more is
                // switched off; a full page leaves it on.
                refreshRecyclerView.setPullLoadEnable(data.items.size() >= 20);
            }

            @Override
            public void onMessage(String tag, RequestError error) {
                // The list is hidden whenever a request fails, including a load-more request, so
                // the loading view's retry button is the only way back.
                loadingView.showNetworkError();
                refreshRecyclerView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onLoadMore() {
        loadData(true, false);
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_view_back) {
            this.finish();
        } else if (v.getId() == R.id.retry) {
            loadData(false, false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.brand_product_list_activity);
        Intent extra = getIntent();
        if (extra != null) {
            title = extra.getStringExtra("title");
            Filter existingFilter = extra.getParcelableExtra("filter");
            if (existingFilter != null) {
                filter = existingFilter;
            }
        }
        // Set after the Intent filter is read, so any sort passed in is overwritten.
        filter.sort = "general";
        presenter = new SearchApi(this);
        findViewById(R.id.top_view_back).setOnClickListener(this);
        priceSortView = (PriceSortView) findViewById(R.id.top_view_price_sort);
        priceSortView.setVisibility(View.VISIBLE);
        priceSortView.setOnSortChangeListener(new PriceSortListener(this));
        ((TextView) findViewById(R.id.top_view_text)).setText(title);
        loadingView = (LoadingView) findViewById(R.id.loading);
        refreshRecyclerView = (WDPullRefreshRecyclerView) findViewById(R.id.wdListView);
        loadingView.setRetryBtnClick(this);
        refreshRecyclerView.setRefreshLister(this);
        adapter = new SearchGridAdapter(this, null);
        refreshRecyclerView.setAdapter(adapter);
        loadingView.setEmptyBtnVisible(false);
        // The list stays hidden behind the loading view until the first result reaches loadData's
        // callback.
        loadingView.showLoading();
        refreshRecyclerView.setPullLoadEnable(true);
        refreshRecyclerView.setVisibility(View.GONE);
        loadData(false, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh goes back to page 1 and replaces the list.
        loadData(false, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
