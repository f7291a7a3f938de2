/*
 * Lists goods for a filter passed in the launching intent, with pull-to-refresh, paging and price
 * sorting. Every load goes through loadProducts, which asks SearchLoader for a page and then
 * either replaces or appends the adapter data. The first load, refresh, retry and sort changes all
 * request page 1, while load-more derives the next page from how many goods the adapter already
 * holds. The shared filter carries the current sort type, so a sort change also applies to every
 * later page.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.framework.view.pullrefresh.PullRefreshListener;
import com.zalmetra.framework.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.adapter.goods.GoodsListAdapter;
import com.zalmetra.mobileshop.profile.SearchLoader;
import com.zalmetra.mobileshop.protocol.constant.SortType;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.search.Filter;
import com.zalmetra.mobileshop.protocol.net.search.SearchAllData;
import com.zalmetra.mobileshop.view.LoadingView;
import com.zalmetra.mobileshop.view.PriceSortView;

public class GoodsListActivity extends BaseActivity implements View.OnClickListener, PullRefreshListener {
    private LoadingView loadingView;
    private WDPullRefreshRecyclerView refreshView;
    private GoodsListAdapter adapter;
    private SearchLoader searchRequester;
    private String title;
    /**
     * Default filter used when the intent carries none.
     */
    private Filter filter = new Filter();
    private PriceSortView priceSortView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.brand_product_list_activity);
        initFromIntent();
        initViews();
        loadProducts(false);
    }

    private void initFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            Filter filter = (Filter) intent.getParcelableExtra("filter");
            if (filter != null) {
                this.filter = filter;
            }
        }
        // The sort is reset to default even when the passed filter had its own sort type.
        this.filter.sortType = SortType.DEFAULT;
        this.searchRequester = new SearchLoader(this);
    }

    private void initViews() {
        findViewById(R.id.top_view_back).setOnClickListener(this);
        priceSortView = (PriceSortView) findViewById(R.id.top_view_price_sort);
        priceSortView.setVisibility(View.VISIBLE);
        priceSortView.setOnSortChangeListener(new PriceSortView.OnSortChangeListener() {
            @Override
            public final void onSortChanged(String sortType) {
                filter.sortType = sortType;
                if (refreshView != null) {
                    // Returns to the top because the reload replaces the list rather than
                    // appending.
                    refreshView.getRecyclerView().scrollToPosition(0);
                }
                loadProducts(false);
            }
        });
        ((TextView) findViewById(R.id.top_view_text)).setText(this.title);
        this.loadingView = (LoadingView) findViewById(R.id.loadingView);
        this.refreshView = (WDPullRefreshRecyclerView) findViewById(R.id.wdListView);
        this.loadingView.setRetryBtnClick(this);
        this.refreshView.setRefreshLister(this);
        this.adapter = new GoodsListAdapter(this);
        this.refreshView.setAdapter(this.adapter);
        this.loadingView.setEmptyBtnVisible(false);
        this.loadingView.showLoading();
        this.refreshView.setPullLoadEnable(true);
        this.refreshView.setVisibility(View.GONE);
    }

    @Override
    public final void onRefresh() {
        loadProducts(false);
    }

    @Override
    public final void onLoadMore() {
        loadProducts(true);
    }

    private void loadProducts(final boolean isLoadMore) {
        int page = 1;
        if (isLoadMore) {
            // Assumes full pages of 20: with 40 goods the next page is 3, and with 45 it is still
            // 3.
            page = (this.adapter.getGoodsCount() / 20) + 1;
        }
        this.searchRequester.search(this.filter, page, false, new ResponseCallback() {
            @Override
            public final void onSuccess(String str, Object obj) {
                onProductsLoaded((SearchAllData) obj);
            }

            // Any failure, including a load-more one, hides the list and shows the network error
            // view.
            @Override
            public final void onError(String str, NetError netError) {
                loadingView.showNetworkError();
                refreshView.setVisibility(View.GONE);
            }

            private void onProductsLoaded(SearchAllData searchAllData) {
                boolean hasMore = false;
                loadingView.hide();
                refreshView.setVisibility(View.VISIBLE);
                refreshView.stopRefresh();
                refreshView.stopLoadMore();
                if (isLoadMore) {
                    adapter.appendData(searchAllData);
                } else {
                    adapter.setData(searchAllData);
                }
                // A page of 20 or more keeps load-more enabled; a shorter page disables it until
                // the next refresh.
                if (searchAllData.items.size() >= 20) {
                    hasMore = true;
                }
                refreshView.setPullLoadEnable(hasMore);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back only finishes the activity.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.top_view_back) {
            finish();
        } else if (view.getId() == R.id.retry) {
            // Retry reloads page 1 without showing the loading state, so the error view stays
            // until a response arrives.
            loadProducts(false);
        }
    }
}
