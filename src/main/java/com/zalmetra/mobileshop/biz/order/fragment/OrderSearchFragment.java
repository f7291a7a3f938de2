/*
 * Searches orders by keyword and shows the results in a paged list with a loading, empty or error
 * overlay. onCreateView reads the "keywords" argument, builds the views and the adapter and starts
 * the first search; setKeyword starts a new search, and load-more fetches the next page. A
 * generation counter drops results from searches that a newer one has replaced. Cancel and delete
 * actions from the adapter update rows locally instead of searching again.
 */
package com.zalmetra.mobileshop.biz.order.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.order.protocol.Order;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;
import com.zalmetra.mobileshop.biz.share.protocol.Share;

import app.net.callback.TaskCallback;
import app.order.list2.OrderListAdapter;
import app.payment.PaymentLauncher;
import app.popup.DialogFactory;
import notice.RequestError;
import search.SearchApi;

import java.util.List;

/**
 * 订单搜索
 */
public class OrderSearchFragment extends OrderModelFragment implements LoadMoreListener {

    /**
     * Taken from the arguments in onCreateView and replaced by setKeyword.
     */
    private String keyword;
    private SearchApi searchApi;
    /**
     * 1-based page for the next request. It is reset to 1 for each new search and advanced only
     * after a full page of 10.
     */
    private int page = 1;
    /**
     * Incremented for every new search but not for load-more; each callback keeps the value from
     * the time of its request. If keyword A starts generation 1 and keyword B then moves it to 2,
     * A's late result is dropped.
     */
    private int searchGeneration;
    /**
     * Package-visible so that ScrollToTopRunnable can reach the list.
     */
    WDPullRefreshListView refreshListView;
    private LoadingView loadingView;
    private OrderListAdapter adapter;

    private class OrderSearchAdapterCallback extends OrderActionHandler {
        /**
         * Runs the shared detail-opening behaviour first, then makes sure the list is visible
         * again.
         */
        @Override
        public void onOpenDetail(Order order)
        {
            super.onOpenDetail(order);
            refreshListView.setVisibility(View.VISIBLE);
        }
    }

    private void loadSearchResults(final boolean isLoadMore, boolean noMemory) {
        // A new search restarts at page 1 and bumps the generation before the request goes out, so
        // any result still pending from earlier is discarded.
        if (!isLoadMore) {
            page = 1;
            searchGeneration++;
        }
        final int generation = searchGeneration;
        searchApi.searchOrders(page, keyword, new TaskCallback() {
            @Override
            public void onResult(String key, boolean isFromCache, Object data)
            {
                List<Order> orders = (List<Order>) data;
                // A result is dropped once the fragment is detached or a newer search has started;
                // in both cases the list's refresh and load indicators are left as they were.
                if (!isAdded()) return;
                if (generation != searchGeneration) return;
                refreshListView.onRefreshComplete();
                refreshListView.onLoadComplete();
                // Only an empty first page shows the empty view; an empty load-more keeps the
                // current content.
                if (orders.isEmpty() && !isLoadMore) {
                    loadingView.showEmpty();
                } else {
                    loadingView.showContent();
                }
                // After two full pages page is 3. A shorter page turns load-more off and leaves
                // page unchanged.
                if (orders.size() == 10) {
                    refreshListView.setPullLoadEnable(true);
                    page ++;
                } else {
                    refreshListView.setPullLoadEnable(false);
                }
                if (isLoadMore) {
                    adapter.addOrders(orders);
                } else {
                    adapter.setOrders(orders);
                    // A new search replaces the content and posts the scroll to the top, so it
                    // runs on a later pass of the UI thread instead of inside this callback.
                    refreshListView.post(new ScrollToTopRunnable(OrderSearchFragment.this));
                }
            }

            // Unlike onResult, this path has no isAdded or generation check: any failure shows the
            // network error and hides the list.
            @Override
            public void onMessage(String key, RequestError rm)
            {
                loadingView.showNetworkError();
                refreshListView.setVisibility(View.GONE);
            }
        }, noMemory);
    }

    /**
     * 状态: Loading / Empty / Error / Show
     */
    interface ListState {
        int LOADING = 0;
        int ERROR = 1;
        int EMPTY = 2;
        int SHOW = 3;
    }

    /**
     * Called only with LOADING; search results switch the overlay through loadingView directly.
     */
    private void showState(int state) {
        switch (state) {
            case ListState.LOADING:
                loadingView.showLoading();
                refreshListView.setVisibility(View.GONE);
                break;
            case ListState.ERROR:
                loadingView.showNetworkError();
                refreshListView.setVisibility(View.GONE);
                break;
            case ListState.EMPTY:
                loadingView.showEmpty();
                refreshListView.setVisibility(View.GONE);
                break;
            case ListState.SHOW:
                loadingView.setVisibility(View.GONE);
                refreshListView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCancelSuccess(Order order)
    {
        // Updates the cancelled order in place instead of searching again: orderStatus becomes 50,
        // buy-again and delete are enabled and the tip text is set, then the rows are redrawn.
        order.orderStatus = 50;
        order.buyAgainEnabled = true;
        order.deletable = true;
        order.statusTipName = "已取消";
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        fragmentContext = getActivity();
        // searchApi exists only from here on, so no search can start before onCreate.
        searchApi = new SearchApi(getActivity());
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup convertView, Bundle bundle)
    {
        View view = inflater.inflate(R.layout.fragment_order_search, convertView, false);
        // Needs arguments set on the fragment; without a Bundle this call throws.
        keyword = getArguments().getString("keywords");
        loadingView = view.findViewById(R.id.loading);
        loadingView.setRetryBtnClick(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showState(ListState.LOADING);
                loadSearchResults(false, false);
            }
        });
        loadingView.setEmptyBtnVisible(true);
        loadingView.setEmptyMsg(getString(R.string.balance_empty));
        loadingView.setEmptyIcon(R.drawable.ic_order_empty);

        refreshListView = view.findViewById(R.id.wdListView);
        refreshListView.setPullLoadEnable(true);
        // Pull-down refresh is turned off, which is why onRefresh is empty and only load-more
        // remains.
        refreshListView.setRefreshEnable(false);
        refreshListView.setRefreshLister(this);

        // Makes the list loadingView's content view; the search callbacks change state through
        // loadingView rather than through showState.
        loadingView.setContentView(refreshListView);

        adapter = new OrderListAdapter(getActivity(), new OrderSearchAdapterCallback());
        refreshListView.setAdapter(adapter);

        showState(ListState.LOADING);
        loadSearchResults(false, false);

        return view;
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Removes the row locally without a new search, so page and load-more state stay as they were.
     */
    @Override
    protected void onDeleteSuccess(Order order)
    {
        adapter.removeOrder(order.orderId);
    }

    @Override
    protected void onPaySuccess(Order order, Payment payment)
    {
        if (payment != null) {
            PaymentLauncher.launchPaymentWithList(getActivity(), payment, order.orderId, order.orderSn, order.payAmount, order.payMethods, order.houseName);
        }
    }

    @Override
    protected void showShare(Share share)
    {
        loadingView.setVisibility(View.GONE);
        refreshListView.setVisibility(View.VISIBLE);
        DialogFactory.startShareHalfScreen(fragmentContext, share);
    }

    @Override
    public void onLoadMore() {
        loadSearchResults(true, false);
    }

    /**
     * Starts a new search for the keyword. It uses loadingView, so it can only be called after
     * onCreateView.
     */
    public void setKeyword(String keyword)
    {
        this.keyword = keyword;
        loadingView.showLoading();
        loadSearchResults(false, false);
    }
}
