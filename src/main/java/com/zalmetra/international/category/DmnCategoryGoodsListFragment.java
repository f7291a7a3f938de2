/*
 * Loads and shows the goods of one category as a paged, two-column grid inside a pull-refresh list
 * wrapped by a LoadingView. A Filter holds the sort and the category: the sort defaults to
 * "general", the category comes from the "cate_id" argument, and the filter is kept across
 * instance-state saves. loadGoods asks SearchApi for 20-item pages; a full page turns load-more
 * on, and results either replace or extend the adapter's data. Scrolling reports the first visible
 * position to a DmnCategoryGoodsListActivity host, and applySortType lets the host change the sort
 * and reload.
 */
package com.zalmetra.international.category;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalmetra.component.ui.fragment.BaseFragment;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.international.category.adapter.DmnCategoryGoodsRecyclerAdapter;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.search.protocol.Filter;
import com.zalmetra.mobileshop.biz.search.protocol.SearchAllData;

import java.util.HashMap;

import app.net.callback.TaskCallback;
import notice.RequestError;
import search.SearchApi;
import app.util3.ViewUtils;

public class DmnCategoryGoodsListFragment extends BaseFragment implements LoadMoreListener, View.OnClickListener {
    private WDPullRefreshRecyclerView pullRefreshView;
    private RecyclerView recyclerView;
    private LoadingView loadingView;
    private DmnCategoryGoodsRecyclerAdapter goodsAdapter;
    private SearchApi goodsLoader;
    /**
     * Replaced by the saved copy when state is restored; the arguments then set its category
     * again.
     */
    private Filter filter;

    /**
     * Spacing for the two-column grid: the narrow gap sits between the columns.
     */
    private class GoodsItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Only staggered-grid children get offsets; any other layout leaves them at zero.
            if (!(params instanceof StaggeredGridLayoutManager.LayoutParams)) return;

            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) params;
            int pos = p.getSpanIndex();
            // Span 1 (the right column) gets 4.5dp inside and 12dp outside, and every other span
            // gets the mirror. The columns are therefore 9dp apart (4.5 + 4.5) with 12dp edges,
            // and every item has a 10dp bottom gap.
            if (pos == 1) {
                outRect.left = ViewUtils.dpToPx(getContext(), 4.5f);
                outRect.right = ViewUtils.dpToPxOrZero(DmnCategoryGoodsListFragment.this.getContext(), 12);
            } else {
                outRect.left = ViewUtils.dpToPxOrZero(DmnCategoryGoodsListFragment.this.getContext(), 12);
                outRect.right = ViewUtils.dpToPx(getContext(), 4.5f);
            }
            outRect.bottom = ViewUtils.dpToPxOrZero(DmnCategoryGoodsListFragment.this.getContext(), 10);
        }
    }

    public DmnCategoryGoodsListFragment() {
        Filter.FilterBuilder builder = new Filter.FilterBuilder();
        builder.setSort("general");
        this.filter = builder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.goodsAdapter = new DmnCategoryGoodsRecyclerAdapter(this.getContext());
        this.goodsLoader = new SearchApi(this.getActivity());
        // A saved filter replaces the constructor's one; if none is stored, a bare Filter is used
        // instead of the "general" default.
        if (savedInstanceState != null) {
            this.filter = (Filter) savedInstanceState.getParcelable("filter");
            if (this.filter == null) {
                this.filter = new Filter();
            }
        }

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Applied on every view creation, so the argument's category wins over a restored one.
            this.filter.category = bundle.getString("cate_id");
        }

        View v = inflater.inflate(R.layout.cate_goods_list_fragment, container, false);
        this.loadingView = (LoadingView) v.findViewById(R.id.loading);
        this.loadingView.setProgressVerticalOffset(ViewUtils.dpToPxOrZero(this.getContext(), 80));
        this.loadingView.setRetryBtnClick(this);
        this.loadingView.setEmptyMsg("没有找到相关商品");
        this.loadingView.setEmptyBtnVisible(false);
        this.loadingView.setYOffset(-ViewUtils.dpToPxOrZero(this.getContext(), 90));
        this.pullRefreshView = (WDPullRefreshRecyclerView) v.findViewById(R.id.wd_pull_recyclerview);
        this.pullRefreshView.setAdapter(this.goodsAdapter);
        // Pull-to-refresh stays off; load-more is turned on below, and each page result turns it
        // on or off again.
        this.pullRefreshView.setPullRefreshEnable(false);
        this.recyclerView = this.pullRefreshView.getRecyclerView();
        this.recyclerView.addItemDecoration(new GoodsItemDecoration());
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                FragmentActivity activity = DmnCategoryGoodsListFragment.this.getActivity();
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int firstVisibleItem = 0;
                if (layoutManager instanceof StaggeredGridLayoutManager) {
                    // The two-slot array matches the two spans, and positions[0] is the first
                    // visible item in the first column.
                    int[] positions = new int[2];
                    ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(positions);
                    firstVisibleItem = positions[0];
                }
                // A staggered grid isn't a LinearLayoutManager, so at most one branch applies; any
                // other layout reports 0.
                if (layoutManager instanceof LinearLayoutManager) {
                    firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                }
                if (activity instanceof DmnCategoryGoodsListActivity) {
                    ((DmnCategoryGoodsListActivity) activity).updateFloatVisibility(firstVisibleItem);
                }
            }
        });
        this.pullRefreshView.setRefreshLister(this);
        // The list stays hidden behind the loading view until a result makes it visible or an
        // error keeps it hidden.
        this.loadGoods(false, false);
        this.loadingView.showLoading();
        this.loadingView.setContentView(this.pullRefreshView);
        this.pullRefreshView.setPullLoadEnable(true);
        this.pullRefreshView.setVisibility(View.GONE);
        return v;
    }

    @Override
    public void onDestroyView() {
        // These nulls let late callbacks see that the view is gone, and they make loadGoods return
        // at once.
        this.pullRefreshView = null;
        this.recyclerView = null;
        this.loadingView = null;
        this.goodsAdapter = null;
        this.goodsLoader = null;
        super.onDestroyView();
    }

    @Nullable
    @Override
    public HashMap<String, String> getTrackParams() {
        HashMap<String, String> map = new HashMap<>();
        // The tracking key is built from the current filter category.
        map.put("sa", Analysis.KeyWrapper.toKeyB(this.filter.category));
        return map;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reloads from page 1 with isFirstPage set.
     */
    public void applySortType(String sortType) {
        this.filter.sort = sortType;
        this.loadGoods(false, true);
    }

    public String getSortType() {
        return this.filter.sort;
    }

    /**
     * Uses the same rule as the scroll listener, and returns 0 when there is no view.
     */
    public int getFirstVisiblePosition() {
        if (this.recyclerView == null) {
            return 0;
        } else {
            RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                int[] positions = new int[2];
                ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(positions);
                return positions[0];
            } else if (layoutManager instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } else {
                return 0;
            }
        }
    }

    private void loadGoods(boolean isLoadMore, boolean isFirstPage) {
        if (goodsAdapter == null) {
            return;
        }
        // Pages start at 1 and hold 20 items. With 40 items shown, load-more asks for page 3; with
        // 45 it also asks for page 3, because of integer division.
        int page = 1;
        if (isLoadMore) {
            page = 1 + goodsAdapter.getContentCount() / 20;
        }

        if (goodsLoader == null) {
            goodsLoader = new SearchApi(this.getContext());
        }

        goodsLoader.listGoods(filter, page, isFirstPage, new TaskCallback() {
            @Override
            public void onMessage(String key, RequestError error) {
                // Errors that arrive after the fragment is detached or its view is destroyed are dropped.
                if (!DmnCategoryGoodsListFragment.this.isAdded() || loadingView == null) {
                    return;
                }

                // Any error, including one during load-more, hides the whole list behind the
                // network-error view.
                loadingView.showNetworkError();
                pullRefreshView.setVisibility(View.GONE);
            }

            @Override
            public void onResult(String key, boolean fromCache, Object object) {
                SearchAllData allData = (SearchAllData) object;
                // Results that arrive after the fragment is detached or its view is destroyed are dropped.
                if (!DmnCategoryGoodsListFragment.this.isAdded() || pullRefreshView == null) {
                    return;
                }

                // Stops the spinner and the footer and reveals the list before choosing between
                // the empty and content states.
                pullRefreshView.stopRefreshing();
                pullRefreshView.removeFooter();
                pullRefreshView.setVisibility(View.VISIBLE);
                loadingView.hide();
                // Load-more appends to the data; any other load replaces it and shows the empty
                // view when the result is empty.
                if (isLoadMore) {
                    goodsAdapter.appendData(allData);
                } else {
                    if (allData.isEmpty()) {
                        loadingView.showEmpty();
                    } else {
                        loadingView.showContent();
                    }

                    goodsAdapter.replaceData(allData);
                }

                int count = allData.items.size();
                // Load-more stays on only after a full page: 20 items keep it on, and 19 turn it
                // off.
                boolean hasMore = count >= 20;
                pullRefreshView.setPullLoadEnable(hasMore);
                if (!isLoadMore) {
                    // A replaced list starts again from the top.
                    recyclerView.scrollToPosition(0);
                }
                // Tells the host that a page finished loading, but only when the host is a
                // DmnCategoryGoodsListActivity.
                if (DmnCategoryGoodsListFragment.this.getActivity() instanceof DmnCategoryGoodsListActivity) {
                    FragmentActivity activity = DmnCategoryGoodsListFragment.this.getActivity();
                    ((DmnCategoryGoodsListActivity) activity).onFragmentDataLoaded(DmnCategoryGoodsListFragment.this);
                }
            }
        });
    }

    public void scrollToTop() {
        if (this.recyclerView != null) this.recyclerView.scrollToPosition(0);
    }

    @Override
    public void onLoadMore() {
        this.loadGoods(true, false);
    }

    @Override
    public void onRefresh() {
        this.loadGoods(false, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Retry reloads from page 1.
            case R.id.retry:
                this.loadGoods(false, false);
                break;
            case R.id.upToTop:
                scrollToTop();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the sort and category across recreation; onCreateView reads the saved filter back.
        outState.putParcelable("filter", this.filter);
    }
}
