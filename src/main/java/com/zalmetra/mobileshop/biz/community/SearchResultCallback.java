package com.zalmetra.mobileshop.biz.community;

import android.view.View;
import app.net.callback.TaskCallback;
import notice.RequestError;
import result.SearchResult;

// 搜索返回结果回调
class SearchResultCallback implements TaskCallback<SearchResult> {
    /**
     * loadMore tells whether this page is appended or replaces the results.
     */
    final CommunitySearchResultActivity activity;
    final boolean loadMore;

    SearchResultCallback(CommunitySearchResultActivity activity, boolean loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @Override
    public void onResult(String str, boolean z, SearchResult searchResult) {
        if (searchResult == null) {
            searchResult = new SearchResult(activity.filter.page);
        }
        this.activity.recyclerView.stopRefresh();
        this.activity.recyclerView.stopLoadMore();
        // Load-more appends the paged lists (diaries, goods, users); a fresh search replaces
        // filterData with this same object.
        if (loadMore && this.activity.filterData != null) {
            this.activity.filterData.diaries.addAll(searchResult.diaries);
            this.activity.filterData.goodsList.addAll(searchResult.goodsList);
            this.activity.filterData.users.addAll(searchResult.users);
            this.activity.filterData.page = searchResult.page;
        } else {
            this.activity.filterData = searchResult;
        }
        // hasMore always comes from the latest page and drives pull-to-load.
        this.activity.filterData.hasMore = searchResult.hasMore;
        this.activity.recyclerView.setPullLoadEnable(this.activity.filterData.hasMore);
        this.activity.scrollHeader.setVisibility(View.VISIBLE);
        if (this.activity.filterData.isEmpty()) {
            this.activity.loadingView.showEmpty();
            this.activity.floatCartUpView.setVisibility(View.GONE);
        } else {
            this.activity.floatCartUpView.setVisibility(View.VISIBLE);
            this.activity.loadingView.showContent();
        }
        // Removed first so the spacing decoration is never added twice.
        this.activity.recyclerView.getRecyclerView().removeItemDecoration(this.activity.spaceDecoration);
        // The posts page (type 1) shows only the diaries, in the two-column grid: the top
        // sections (hot diaries, banner, top goods) are dropped.
        if (this.activity.filter.page == 1) {
            searchResult.hotDiaries.clear();
            searchResult.aladin = null;
            searchResult.topGoods.clear();
            // Layout manager changes only on a fresh search, so load-more keeps the current
            // layout.
            if (!loadMore) {
                this.activity.recyclerView.getRecyclerView().setLayoutManager(this.activity.gridLayoutManager);
            }
            this.activity.recyclerView.getRecyclerView().addItemDecoration(this.activity.spaceDecoration);
        } else if (!loadMore) {
            this.activity.recyclerView.getRecyclerView().setLayoutManager(this.activity.layoutManager);
        }
        this.activity.adapter.updateItems(this.activity.filterData);
        // Type 3 keeps the app bar collapsed, and a further page leaves it as the user left it.
        if (!loadMore && this.activity.filter.page != 3) {
            this.activity.appBarLayout.setExpanded(true, false);
        }
        this.activity.showTags(searchResult.tags);
        CommunitySearchResultActivity.onSearchFinished(this.activity);
    }

    @Override
    public void onMessage(String str, RequestError requestError) {
        // An error on a further page only ends the load-more; the results shown stay. Any other
        // error shows the error state and hides the list.
        this.activity.recyclerView.stopLoadMore();
        if (loadMore) {
            return;
        }
        this.activity.loadingView.showError();
        this.activity.recyclerView.setVisibility(View.GONE);
    }
}
