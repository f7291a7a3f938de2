/*
 * Shows one category's goods in a two-column list with bottom load-more and pages through search
 * results for that category. requestGoods is the single path to the server: the first load, retry,
 * load-more, filter changes and sort changes all go through it. Its callback updates the loading
 * view, the adapter, the stored SearchAllData and the filter bar of a hosting
 * CategoryGoodsListActivity. The Filter holds the category, sort and selected options, survives
 * recreation through the saved-state bundle, and is read back by the activity through the getters.
 * View fields are cleared in onDestroyView, so the callbacks check them before touching the UI.
 */
package com.zalmetra.mobileshop.biz.category;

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

import app.net.callback.TaskCallback;
import app.util3.ViewUtils;
import com.zalmetra.component.ui.fragment.BaseFragment;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.category.adapter.CategoryGoodsRecyclerAdapter;
import com.zalmetra.mobileshop.biz.search.adapter.SearchGridAdapter;
import com.zalmetra.mobileshop.biz.search.protocol.Filter;
import com.zalmetra.mobileshop.biz.search.protocol.FilterOption;
import com.zalmetra.mobileshop.biz.search.protocol.Option;
import com.zalmetra.mobileshop.biz.search.protocol.SearchAllData;
import notice.RequestError;
import search.SearchApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryGoodsListFragment extends BaseFragment implements
        LoadMoreListener, View.OnClickListener {
    /**
     * Current request criteria. It starts with sort "general", is replaced from saved state on
     * recreation, and takes its category from the "cate_id" argument.
     */
    private Filter filter;
    private WDPullRefreshRecyclerView refreshView;
    private RecyclerView recyclerView;
    private LoadingView loadingView;
    private CategoryGoodsRecyclerAdapter adapter;
    /**
     * Created in onCreateView, and again in requestGoods if it is missing; it is cleared together
     * with the views.
     */
    private SearchApi searchRequest;
    /**
     * Latest response, kept so getFilterOptions can offer its filters; it is null before the first
     * result and after the view is destroyed.
     */
    private SearchAllData searchData;

    public CategoryGoodsListFragment() {
        Filter.FilterBuilder builder = new Filter.FilterBuilder();
        builder.setSort("general");
        filter = builder.build();
    }

    /**
     * loadMore asks for the next page, and fromCache is passed to SearchApi.listGoods unchanged.
     * No request is made while the adapter is null, that is before onCreateView or after
     * onDestroyView.
     */
    private void requestGoods(final boolean loadMore, boolean fromCache) {
        final SearchGridAdapter localAdapter = adapter;
        if (localAdapter == null) return;
        int page = 1;

        // Pages hold 20 items, so the next page is one past the full pages already shown. With 40
        // items loaded, page = 1 + 40 / 20 = 3; with 45 items, integer division still gives 3.
        if (loadMore) {
            page = page + localAdapter.getContentCount() / 20;
        }

        if (searchRequest == null) {
            searchRequest = new SearchApi(getContext());
        }

        searchRequest.listGoods(filter, page, fromCache, new TaskCallback() {
            @Override
            public void onResult(String tag, boolean successful, Object object) {
                SearchAllData response = (SearchAllData) object;
                // The response may arrive after the view is gone; onDestroyView nulls refreshView,
                // so this guard stops any UI update then.
                if (!isAdded() || refreshView == null) {
                    return;
                }
                refreshView.stopRefreshing();
                refreshView.removeFooter();
                refreshView.setVisibility(View.VISIBLE);
                loadingView.hide();
                // Load-more appends. Any other load replaces the list and picks the empty or
                // content state from the new data.
                if (loadMore) {
                    adapter.appendData(response);
                } else {
                    if (response.isEmpty()) {
                        loadingView.showEmpty();
                    } else {
                        loadingView.showContent();
                    }
                    adapter.replaceData(response);
                }

                // A page with fewer than 20 items is taken as the last one, so load-more is turned
                // off; exactly 20 items keeps it on.
                boolean more = response.items.size() >= 20;
                refreshView.setPullLoadEnable(more);
                searchData = response;
                // Only a fresh list jumps back to the top; appended pages keep the scroll
                // position.
                if (!loadMore) {
                    recyclerView.scrollToPosition(0);
                }

                // Lets the hosting activity rebuild its filter bar from this fragment's new filter
                // options.
                if (getActivity() instanceof CategoryGoodsListActivity) {
                    ((CategoryGoodsListActivity) getActivity()).updateFilterBar(
                            CategoryGoodsListFragment.this);
                }
            }

            @Override
            public void onMessage(String tag, RequestError error) {
                // Hides the list and leaves the network-error view with its retry button, which
                // leads back through onClick.
                if (!isAdded() || loadingView == null) {
                    return;
                }
                loadingView.showNetworkError();
                refreshView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public HashMap<String, String> getTrackParams() {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        // Tracking carries the current category under the key "sa".
        stringStringHashMap.put("sa", Analysis.KeyWrapper.toKey(filter.category));
        return stringStringHashMap;
    }

    /**
     * Replaces the selected options rather than merging them, then reloads from page 1.
     */
    public void applyFilters(Map<FilterOption, Option[]> optMap) {
        filter.optionsMap.clear();
        filter.optionsMap.putAll(optMap);

        requestGoods(false, true);
    }

    /**
     * Stores the given value in the filter's sort field and reloads from page 1.
     */
    public void setKeyword(String keyword) {
        filter.sort = keyword;
        requestGoods(false, true);
    }

    public List<FilterOption> getFilterOptions() {
        if (searchData != null) {
            return searchData.filters;
        }

        return null;
    }

    /**
     * Returns 0 when there is no view. GoodsPageChangeListener passes this value to the activity's
     * float view update after a page switch.
     */
    public int getFirstVisiblePosition() {
        if (recyclerView == null) return 0;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int firstVisibleItem = 0;
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Sized for two spans; only the first column's position is used.
            int[] firstItemPositions = new int[2];
            ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(firstItemPositions);
            firstVisibleItem = firstItemPositions[0];
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        }
        return firstVisibleItem;
    }

    public Map<FilterOption, Option[]> getSelectedFilters() {
        return filter.optionsMap;
    }

    public String getKeyword() {
        return filter.sort;
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onLoadMore() {
        requestGoods(true, false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Retry from the error view requests page 1 again.
        if (id == R.id.retry) {
            requestGoods(false, false);
        } else if (id == R.id.upToTop) {
            scrollToTop();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapter = new CategoryGoodsRecyclerAdapter(getContext());
        searchRequest = new SearchApi(getActivity());
        // After recreation the saved filter replaces the constructor's default. A missing entry
        // falls back to new Filter() instead of the filter with sort "general".
        if (savedInstanceState != null) {
            filter = savedInstanceState.getParcelable("filter");
            if (filter == null) {
                filter = new Filter();
            }
        }
        Bundle args = getArguments();
        // The category argument overrides whatever category the restored filter held.
        if (args != null) {
            filter.category = args.getString("cate_id");
        }

        View root = inflater.inflate(R.layout.cate_goods_list_fragment, container, false);

        loadingView = (LoadingView) root.findViewById(R.id.loading);
        loadingView.setProgressVerticalOffset(ViewUtils.dpToPxOrZero(getContext(), 80));
        loadingView.setRetryBtnClick(this);
        loadingView.setEmptyMsg("没有找到相关商品");
        loadingView.setEmptyBtnVisible(false);
        loadingView.setYOffset(-ViewUtils.dpToPxOrZero(getContext(), 90));

        refreshView = root.findViewById(R.id.wd_pull_recyclerview);
        refreshView.setAdapter(adapter);
        // Pull-down refresh is off, so only the bottom load-more triggers further requests.
        refreshView.setPullRefreshEnable(false); // 关闭下拉刷新

        recyclerView = refreshView.getRecyclerView();

        recyclerView.addItemDecoration(new ItemSpacingDecoration());

        // On every scroll, reports the first visible position to a CategoryGoodsListActivity host
        // so it can update its float view.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                FragmentActivity activity = getActivity();
                int firstVisibleItem = 0;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                if (layoutManager instanceof StaggeredGridLayoutManager) {
                    int[] firstItemPositions = new int[2];
                    ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(firstItemPositions);
                    firstVisibleItem = firstItemPositions[0];
                }

                // StaggeredGridLayoutManager does not extend LinearLayoutManager, so at most one
                // of these branches sets the position.
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                }
                if (activity instanceof CategoryGoodsListActivity) {
                    ((CategoryGoodsListActivity) activity).updateFloatViewVisibility(firstVisibleItem);
                }
            }
        });
        refreshView.setRefreshLister(this);
        // The list stays hidden behind the loading view until the first result makes it visible;
        // setContentView links the loading view to the list.
        requestGoods(false, false);
        loadingView.showLoading();
        loadingView.setContentView(refreshView);
        refreshView.setPullLoadEnable(true);
        refreshView.setVisibility(View.GONE);


        return root;
    }

    @Override
    public void onDestroyView() {
        // Views and request objects are dropped here. The filter is kept, so a recreated view
        // reuses the same criteria.
        refreshView = null;
        recyclerView = null;
        loadingView = null;
        adapter = null;
        searchRequest = null;
        searchData = null;
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        requestGoods(false, false);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onCreateView can restore the criteria after recreation.
        outState.putParcelable("filter", filter);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

    }

    /**
     * Spaces the two staggered columns: the outer edge gets 12 dp, the inner edge 4.5 dp, and each
     * item gets 10 dp below it. Span index 1 is the second column, so its two sides are swapped.
     */
    private class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // Views without staggered-grid layout params get no spacing.
            if (!(lp instanceof StaggeredGridLayoutManager.LayoutParams)) {
                return;
            }
            if (((StaggeredGridLayoutManager.LayoutParams) lp).getSpanIndex() == 1) {
                outRect.left = ViewUtils.dpToPx(getContext(), 4.5f);
                outRect.right = ViewUtils.dpToPxOrZero(getContext(), 12);
            } else {
                outRect.left = ViewUtils.dpToPxOrZero(getContext(), 12);
                outRect.right = ViewUtils.dpToPx(getContext(), 4.5f);
            }
            outRect.bottom = ViewUtils.dpToPxOrZero(getContext(), 10);
        }
    }
}
