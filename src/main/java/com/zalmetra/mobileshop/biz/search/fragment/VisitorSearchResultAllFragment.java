/*
 * Shows combined search results in a two-column staggered grid, paged by a server cursor instead
 * of page numbers. The arguments may carry a Filter and an already fetched SearchAllData. Supplied
 * data is rendered at once; otherwise loadData fetches the first page. Each response stores its
 * start value in cursor, and load-more sends that cursor back with the filter, whose keyword may
 * be replaced by the stored rewrite. The searchData field keeps the latest response state,
 * setFilter restarts the search with a new filter, and tag clicks in the empty view go out through
 * notifyTagClicked.
 */
package com.zalmetra.mobileshop.biz.search.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.component.ui.view.tagview.Tag;
import com.zalmetra.component.ui.view.tagview.TagListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.search.adapter.VisitorSearchGridAdapter;
import com.zalmetra.mobileshop.biz.search.protocol.Filter;
import com.zalmetra.mobileshop.biz.search.protocol.SearchAllData;

import java.util.List;

import app.net.callback.TaskCallback;
import notice.RequestError;
import scroll.ScrollableFragment;
import search.SearchApi;
import text.StringUtils;
import app.util3.ViewUtils;

public class VisitorSearchResultAllFragment extends SearchResultBaseFragment implements ScrollableFragment, LoadMoreListener, View.OnClickListener {
    private WDPullRefreshRecyclerView refreshRecycler;
    private LoadingView loadingView;
    private VisitorSearchGridAdapter adapter;
    protected Filter filter = new Filter();
    private SearchAllData searchData;
    private String cursor;
    private List<Tag> tags;
    private SearchApi dataManager;
    private TagListView tagListView;

    private void loadData(final boolean isLoadMore, boolean fromCache) {
        // Both values stay empty on a first load, so a fresh search sends an empty cursor and
        // leaves filter.keyword unchanged.
        String rewrite = "";
        String keyword = "";
        if (isLoadMore) {
            keyword = cursor;
            // On load-more the rewrite comes from the stored searchData, not from the page being
            // requested.
            if (searchData != null && !StringUtils.isBlank(searchData.rewrite)) {
                rewrite = searchData.rewrite;
            }
        }

        if (!StringUtils.isBlank(rewrite)) {
            // The rewrite is written into the filter object itself, so later requests, including a
            // refresh, keep the rewritten keyword until setFilter replaces the filter.
            filter.keyword = rewrite;
        }

        // The cursor is passed as the first argument, and fromCache is false in every call here.
        dataManager.searchAll(keyword, filter, new TaskCallback() {
            @Override
            public void onResult(String message, boolean cacheData, Object object) {
                SearchAllData searchData = (SearchAllData) object;
                if (!VisitorSearchResultAllFragment.this.isAdded()) {
                    return;
                }

                refreshRecycler.removeFooter();

                // A first load replaces searchData. A load-more copies only aladin, hasMore,
                // filters, start and items into the stored object, so fields such as rewrite keep
                // their earlier values and items holds only the newest page.
                if (!isLoadMore) {
                    VisitorSearchResultAllFragment.this.searchData = searchData;
                } else if (VisitorSearchResultAllFragment.this.searchData == null) {
                    VisitorSearchResultAllFragment.this.searchData = searchData;
                } else {
                    VisitorSearchResultAllFragment.this.searchData.aladin = searchData.aladin;
                    VisitorSearchResultAllFragment.this.searchData.hasMore = searchData.hasMore;
                    VisitorSearchResultAllFragment.this.searchData.filters = searchData.filters;
                    VisitorSearchResultAllFragment.this.searchData.start = searchData.start;
                    VisitorSearchResultAllFragment.this.searchData.items = searchData.items;
                }

                // The next load-more continues from this response's start value.
                cursor = searchData.start;

                boolean isHasMore = searchData.hasMore;
                refreshRecycler.setPullLoadEnable(isHasMore);

                // Load-more pages never show the empty state; they are appended below the current
                // items.
                if (isLoadMore) {
                    adapter.appendSearchData(searchData);
                } else {
                    if (searchData.isEmpty()) {
                        loadingView.showEmpty();
                    } else {
                        loadingView.showContent();
                    }

                    // Old items are cleared with a full notify before appending, so a refresh or a
                    // new filter does not mix old and new results.
                    if (adapter.items.size() > 0) {
                        adapter.items.clear();
                        adapter.notifyDataSetChanged();
                    }
                    adapter.appendSearchData(searchData);

                    refreshRecycler.getRecyclerView().scrollToPosition(0);
                }
            }

            @Override
            public void onMessage(String message, RequestError error) {
                // A failed load-more keeps the grid and drops the footer. A failed first load
                // shows the network error and hides the grid.
                if (isLoadMore) {
                    refreshRecycler.removeFooter();
                    return;
                }
                loadingView.showNetworkError();
                refreshRecycler.setVisibility(View.GONE);
            }
        }, fromCache);
    }

    /**
     * This must be called after onCreateView because it uses loadingView. It replaces the whole
     * filter and reloads from the first page with an empty cursor.
     */
    public void setFilter(Filter filter) {
        this.filter = filter;

        loadingView.showLoading();
        loadData(false, false);
    }

    @Override
    public void scrollToTop() {
        refreshRecycler.getRecyclerView().scrollToPosition(0);
    }

    @Override
    public void onRefresh() {
        loadData(false, false);
    }

    @Override
    public void onLoadMore() {
        loadData(true, false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result_all, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Either value may be missing; a supplied search_data skips the first network request.
            filter = bundle.getParcelable("filter");
            searchData = bundle.getParcelable("search_data");
        }

        refreshRecycler = (WDPullRefreshRecyclerView) view.findViewById(R.id.wdRecyclerView);
        refreshRecycler.setPullRefreshEnable(false);
        refreshRecycler.setRefreshLister(this);

        RecyclerView recyclerView = refreshRecycler.getRecyclerView();
        recyclerView.addItemDecoration(new SpacingItemDecoration());

        adapter = new VisitorSearchGridAdapter(getContext());

        // The grid has two vertical columns, and the layout manager is captured for the scroll
        // listener.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        refreshRecycler.setAdapter(adapter);

        loadingView = (LoadingView) view.findViewById(R.id.loading);
        loadingView.setEmptyView(view.findViewById(R.id.search_result_all_empty));
        loadingView.setContentView(refreshRecycler);
        loadingView.setRetryBtnClick(this);
        loadingView.showLoading();

        this.tagListView = (TagListView) view.findViewById(R.id.search_result_empty_tag);
        this.tagListView.setTagCornerRadius(ViewUtils.dpToPxOrZero(getContext(), 15));
        this.tagListView.setOnTagClickListener(new TagListView.TagListClickListener() {

            @Override
            public void onTagClick(TextView textView, Tag tag) {
                VisitorSearchResultAllFragment.this.notifyTagClicked(tag.getText());
            }
        });

        dataManager = new SearchApi(getContext());

        refreshRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int[] firstVisibleItemPositions = new int[2];
                layoutManager.findFirstVisibleItemPositions(firstVisibleItemPositions);
                // Halving span 0's first visible position turns an item position into a rough row
                // index for two columns; item 7 gives row 3.
                int firstVisibleItemPosition = firstVisibleItemPositions[0] / 2;
                VisitorSearchResultAllFragment.this.notifyScrollOffset(firstVisibleItemPosition);
            }
        });

        // Prefetched data goes through the same steps as a first-load response, including the
        // cursor and hasMore, so load-more continues from it.
        if (searchData != null) {
            cursor = searchData.start;

            boolean isHasMore = searchData.hasMore;
            refreshRecycler.setPullLoadEnable(isHasMore);

            if (searchData.isEmpty()) {
                loadingView.showEmpty();
            } else {
                loadingView.showContent();
            }

            if (adapter.items.size() > 0) {
                adapter.items.clear();
                adapter.notifyDataSetChanged();
            }
            adapter.appendSearchData(searchData);

            refreshRecycler.getRecyclerView().scrollToPosition(0);

            // No request is in flight here, so the footer is removed directly.
            refreshRecycler.removeFooter();
        } else {
            loadData(false, false);
        }

        this.tags = tags;
        if (isAdded()) {
            this.tagListView.setTags(tags);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry:
                loadingView.showLoading();
                refreshRecycler.setVisibility(View.GONE);
                loadData(false, false);
                break;
            default:
                break;
        }
    }

    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            // Span 1 is the right column: it gets 5dp on its inner left and the
            // common_padding_12dp dimension on its outer right. Span 0 mirrors this, so the two
            // columns are 10dp apart in total.
            if (position == 1) {
                outRect.left = ViewUtils.dpToPxOrZero(getContext(), 5);
                outRect.right = getContext().getResources().getDimensionPixelOffset(R.dimen.common_padding_12dp);
            } else {
                outRect.left = getContext().getResources().getDimensionPixelOffset(R.dimen.common_padding_12dp);
                outRect.right = ViewUtils.dpToPxOrZero(getContext(), 5);
            }

            // Each item gets 10dp above it, which spaces the rows in both columns.
            outRect.top = ViewUtils.dpToPxOrZero(getContext(), 10);
        }
    }
}
