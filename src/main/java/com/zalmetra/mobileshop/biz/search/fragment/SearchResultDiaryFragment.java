/*
 * Lists diary posts for a keyword from the arguments in a two-column staggered grid, paging by
 * page number through SearchApi.searchPosts. onCreateView builds the list and loading view and
 * requests page 1. onLoadMore derives the next page from the adapter's item count, while onRefresh
 * and the retry button reload page 1. Scrolling reports an approximate row offset to the host
 * through the base class and rebinds the adapter when the list settles at the top.
 */
package com.zalmetra.mobileshop.biz.search.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.community.adapter.DiaryStaggerGridAdapter;

import app.net.callback.TaskCallback;
import app.util3.ViewUtils;
import notice.RequestError;
import scroll.ScrollableFragment;
import search.SearchApi;

import com.zalmetra.mobileshop.biz.community.protocol.Diary;

import java.util.List;

public class SearchResultDiaryFragment extends SearchResultBaseFragment implements ScrollableFragment, LoadMoreListener, View.OnClickListener {

    private WDPullRefreshRecyclerView pullRefreshRecyclerView;
    private DiaryStaggerGridAdapter diaryAdapter;
    private LoadingView loadingView;

    private StaggeredGridLayoutManager layoutManager;

    private SearchApi presenter;
    private String keywords;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result_diary, container, false);
        // The fragment requires arguments; keywords is read once here and nothing else changes it.
        keywords = getArguments().getString("keywords");
        pullRefreshRecyclerView = view.findViewById(R.id.wdRecyclerView);
        // Paging uses load-more only.
        pullRefreshRecyclerView.setPullRefreshEnable(false);
        pullRefreshRecyclerView.setRefreshLister(this);
        RecyclerView recyclerView = pullRefreshRecyclerView.getRecyclerView();

        recyclerView.addItemDecoration(new SpaceItemDecoration());

        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);

        diaryAdapter = new DiaryStaggerGridAdapter(getActivity(), true);
        pullRefreshRecyclerView.setAdapter(diaryAdapter);
        loadingView = view.findViewById(R.id.loading);
        loadingView.setEmptyIcon(R.drawable.ic_search_none);
        loadingView.setEmptyMsg(getString(R.string.search_diary_empty));
        loadingView.setEmptyBtnVisible(false);
        loadingView.setContentView(pullRefreshRecyclerView);
        loadingView.setRetryBtnClick(this);
        loadingView.showLoading();

        presenter = new SearchApi(getContext());

        pullRefreshRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Rebinds every item when scrolling stops with either column's first visible item
                // at position 0.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int[] posArray = new int[2];
                    layoutManager.findFirstVisibleItemPositions(posArray);
                    int minPos = Math.min(posArray[0], posArray[1]);
                    if (minPos == 0) {
                        diaryAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int[] posArray = new int[2];
                layoutManager.findFirstVisibleItemPositions(posArray);
                // Takes the larger of the two columns' first visible positions and halves it, so
                // positions 6 and 7 report 3.
                int lastPos = Math.max(posArray[0], posArray[1]);
                notifyScrollOffset(lastPos/2);
            }
        });

        loadDiaries(false, false);
        return view;
    }

    @Override
    public void scrollToTop() {
        pullRefreshRecyclerView.getRecyclerView().scrollToPosition(0);
    }

    @Override
    public void onRefresh() {
        loadDiaries(false, false);
    }

    @Override
    public void onLoadMore() {
        loadDiaries(true, false);
    }

    /**
     * Pages hold 20 diaries, and the next page follows from the adapter's count: 40 items give 1 +
     * 40 / 20 = page 3. isBuvid is passed to searchPosts unchanged.
     */
    private void loadDiaries(boolean isLoadMore, boolean isBuvid) {
        int page = 1;
        if (isLoadMore) {
            page = 1 + diaryAdapter.getContentCount() / 20;
        }
        presenter.searchPosts(page, keywords, new TaskCallback<List<Diary>>() {
            @Override
            public void onResult(String key, boolean isCache, List<Diary> response) {
                if (isAdded()) {
                    pullRefreshRecyclerView.removeFooter();
                    pullRefreshRecyclerView.stopRefreshing();
                    // 20 or more results mean another page may exist; fewer turn load-more off.
                    boolean hasMore = response.size() >= 20;
                    pullRefreshRecyclerView.setPullLoadEnable(hasMore);

                    // An empty load-more still shows content so existing items stay visible; only
                    // an empty first page shows the empty state.
                    if (isLoadMore || !response.isEmpty()) {
                        loadingView.showContent();
                    } else {
                        loadingView.showEmpty();
                    }
                    if (isLoadMore) {
                        diaryAdapter.appendDiaries(response);
                    } else {
                        // A first page resets the list to the top before replacing its items.
                        pullRefreshRecyclerView.getRecyclerView().scrollToPosition(0);
                        diaryAdapter.setDiaries(response);
                    }
                }
            }

            @Override
            public void onMessage(String key, RequestError error) {
                // A failed load-more only drops the footer; a failed first page shows the network
                // error and hides the list.
                if (isLoadMore) {
                    pullRefreshRecyclerView.removeFooter();
                    return;
                }
                loadingView.showNetworkError();
                pullRefreshRecyclerView.setVisibility(View.GONE);
            }
        }, isBuvid);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.retry) {
            loadingView.showLoading();
            pullRefreshRecyclerView.setVisibility(View.GONE);
            loadDiaries(false, false);
        }
    }

    /**
     * Spacing is 15dp in pixels: outer edges get spacing and inner edges spacing/3, so columns sit
     * two thirds of spacing apart. Integer division runs before the multiply for top, so 46px
     * gives 46/3 = 15, then 30px.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private final int spacing;

        SpaceItemDecoration() {
            spacing = ViewUtils.dpToPxOrZero(getContext(), 15);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            int spanIndex = layoutParams.getSpanIndex();
            if (spanIndex == 1) {
                outRect.left = spacing/3;
                outRect.right = spacing;
            } else {
                outRect.right = spacing/3;
                outRect.left = spacing;
            }
            outRect.top = spacing/3* 2;
        }
    }
}
