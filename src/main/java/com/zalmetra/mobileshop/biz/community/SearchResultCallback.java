package com.zalmetra.mobileshop.biz.community;

import app.net.callback.TaskCallback;
import notice.RequestError;
import search.SearchResult;
import text.StringUtils;

// 搜索返回结果回调
class SearchResultCallback implements TaskCallback {
    /**
     * loadMore tells whether this page is appended or replaces the results.
     */
    final CommunitySearchResultActivity activity;
    final boolean loadMore;

    SearchResultCallback(CommunitySearchResultActivity activity, boolean loadMore) {
        this.activity = activity;
        this.loadMore = loadMore;
    }

    @Override // app.net.callback.TaskCallback
    public void onResult(String str, boolean z, Object obj) {
        SearchResult searchResult = (SearchResult) obj;
        this.activity.recyclerView.stopRefresh();
        this.activity.recyclerView.stopLoadMore();
        // Load-more appends to the existing lists; a fresh search replaces filterData with this
        // same object.
        if (loadMore) {
            this.activity.filterData.thirdSectionItems.addAll(searchResult.thirdSectionItems);
            this.activity.filterData.moreItems.addAll(searchResult.moreItems);
            this.activity.filterData.items.addAll(searchResult.items);
        } else {
            this.activity.filterData = searchResult;
        }
        // hasMore always comes from the latest page and drives pull-to-load.
        this.activity.filterData.hasMore = searchResult.hasMore;
        this.activity.recyclerView.setPullLoadEnable(this.activity.filterData.hasMore);
        this.activity.scrollHeader.setVisibility(0);
        if (this.activity.filterData.isEmpty()) {
            this.activity.loadingView.showEmpty();
            this.activity.floatCartUpView.setVisibility(8);
        } else {
            this.activity.floatCartUpView.setVisibility(0);
            this.activity.loadingView.showContent();
        }
        // Removed first so the spacing decoration is never added twice.
        this.activity.recyclerView.getRecyclerView().removeItemDecoration(this.activity.spaceDecoration);
        // Type 1 keeps only items. On a fresh search filterData is this object, so its sections
        // are emptied as well.
        if (this.activity.filter.searchType == 1) {
            searchResult.firstSection = null;
            searchResult.firstSectionItems.clear();
            searchResult.secondSection = null;
            searchResult.secondSectionItems.clear();
            searchResult.thirdSection = null;
            searchResult.thirdSectionItems.clear();
            searchResult.moreItems.clear();
            // Layout manager changes only on a fresh search, so load-more keeps the current
            // layout.
            if (!loadMore) {
                this.activity.recyclerView.getRecyclerView().setLayoutManager(this.activity.gridLayoutManager);
            }
            this.activity.recyclerView.getRecyclerView().addItemDecoration(this.activity.spaceDecoration);
        } else if (!loadMore) {
            this.activity.recyclerView.getRecyclerView().setLayoutManager(this.activity.layoutManager);
        }
        this.activity.adapter.setData(this.activity.filterData);
        this.activity.appBarLayout.setExpanded(true, false);
        this.activity.showTags(searchResult.tags);
        StringUtils.isBlank(this.activity.filterData.keyword);
        CommunitySearchResultActivity.onSearchFinished(this.activity);
    }

    @Override // app.net.callback.TaskCallback
    public void onMessage(String str, RequestError requestError) {
        // Any error shows the error state and hides the list, even during load-more.
        this.activity.loadingView.showError();
        this.activity.recyclerView.setVisibility(8);
    }
}
