/*
 * Shows page-numbered video search results for a keyword from the fragment arguments, with a
 * LoadingView switching between loading, empty, error and content states. onCreateView wires up
 * the list and starts the first request. Load-more and the retry button both re-enter loadData,
 * which computes the page and handles the SearchApi callback. Results replace the adapter on a
 * first load and append on load-more, and a full page of 20 enables further loading. The first
 * visible position is reported to the base class through notifyScrollOffset.
 */
package com.zalmetra.mobileshop.biz.search.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.search.adapter.SearchVideoAdapter;

import java.util.List;

import app.net.callback.TaskCallback;
import notice.RequestError;
import scroll.ScrollableFragment;
import search.SearchApi;

public class SearchResultVideoFragment extends SearchResultBaseFragment implements ScrollableFragment, LoadMoreListener, View.OnClickListener {
    private WDPullRefreshRecyclerView pullRefreshRecycler;
    private LoadingView loadingView;
    private String keyword;
    private SearchVideoAdapter adapter;
    private SearchApi dataManager;

    private void loadData(final boolean isLoadMore, boolean fromCache) {
        // The page size is taken as 20, and load-more asks for the page after the items already
        // held: 40 items give 40/20+1 = 3. After a partial page, say 45 items, integer division
        // also gives 3.
        int page = isLoadMore ? adapter.getContentCount() / 20 + 1 : 1;
        this.dataManager.searchVideos(page, keyword, new TaskCallback() {
            @Override
            public void onMessage(String message, RequestError error) {
                // A failed load-more only drops the footer and keeps the current list. A failed
                // first load switches to the network-error view and hides the list.
                if (isLoadMore) {
                    pullRefreshRecycler.removeFooter();
                    return;
                }
                loadingView.showNetworkError();
                pullRefreshRecycler.setVisibility(View.GONE);
            }

            @Override
            public void onResult(String message, boolean cacheData, Object object) {
                // The response can arrive after the fragment is detached; returning here avoids
                // touching the views of a removed fragment.
                if(!isAdded()){
                    return;
                }
                pullRefreshRecycler.removeFooter();
                pullRefreshRecycler.stopRefreshing();
                boolean isCanLoadMore = false;

                List searchVideos = (List) object;
                // Fewer than 20 results is treated as the last page, so load-more is turned off.
                // Exactly 20 keeps it on, and the next request decides.
                if(searchVideos.size() >= 20){
                    isCanLoadMore = true;
                }

                pullRefreshRecycler.setPullLoadEnable(isCanLoadMore);
                // The empty state appears only on a first load; an empty load-more page leaves the
                // existing content visible.
                if (searchVideos.isEmpty() && !isLoadMore) {
                    loadingView.showEmpty();
                } else {
                    loadingView.showContent();
                }

                if (isLoadMore) {
                    adapter.appendVideos(searchVideos);
                } else {
                    // A first load replaces the whole list, so the view jumps back to the top
                    // before the new videos are set.
                    pullRefreshRecycler.getRecyclerView().scrollToPosition(0);
                    adapter.setVideos(searchVideos);
                }

            }
        }, fromCache);
    }

    @Override
    public void scrollToTop() {
        pullRefreshRecycler.getRecyclerView().scrollToPosition(0);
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
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result_video, container, false);

        keyword = getArguments().getString("keywords");

        pullRefreshRecycler = (WDPullRefreshRecyclerView) view.findViewById(R.id.wdRecyclerView);
        pullRefreshRecycler.setPullRefreshEnable(false);
        // This fragment receives the refresh and load-more events, while pull-down refresh stays
        // disabled.
        pullRefreshRecycler.setRefreshLister(this);

        // The recycler's own layout manager is assumed to be a LinearLayoutManager and is captured
        // for the scroll listener below.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) pullRefreshRecycler.getRecyclerView().getLayoutManager();
        adapter = new SearchVideoAdapter();
        pullRefreshRecycler.setAdapter(adapter);

        loadingView = (LoadingView) view.findViewById(R.id.loading);
        loadingView.setEmptyIcon(R.drawable.ic_search_none);
        loadingView.setEmptyMsg(getString(R.string.search_video_empty));
        loadingView.setEmptyBtnVisible(false);
        loadingView.setContentView(pullRefreshRecycler);
        loadingView.setRetryBtnClick(this);
        loadingView.showLoading();

        this.dataManager = new SearchApi(this.getContext());

        pullRefreshRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // Each scroll reports the first visible adapter position to the base class, not a
                // pixel offset.
                SearchResultVideoFragment.this.notifyScrollOffset(firstVisibleItemPosition);
            }
        });

        loadData(false, false);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry:
                // Retry resets to the loading state and repeats a first-page load; the list stays
                // hidden until a result or error changes the view state.
                loadingView.showLoading();
                pullRefreshRecycler.setVisibility(View.GONE);
                loadData(false, false);
                break;
            default:
                break;
        }
    }
}
