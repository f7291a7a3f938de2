/*
 * Receives SuggestLoader's search response for SearchResultActivity and updates its results,
 * paging, loading state and tags. On failure it switches to the retry view.
 */
package com.zalmetra.mobileshop.activity;

import android.view.View;

import com.meiqia.meiqiasdk.g.TextHelper;
import com.zalmetra.framework.callback.ResultCallback;
import com.zalmetra.mobileshop.protocol.net.search.SearchResponse;

final class SearchResultCallback implements ResultCallback<SearchResponse> {
    private boolean reset;
    private SearchResultActivity activity;

    SearchResultCallback(SearchResultActivity context, boolean append) {
        activity = context;
        // reset stores the append flag passed by loadSearchPage: true merges the response into the
        // existing searchResult, and false replaces it.
        reset = append;
    }

    @Override
    public final void onSuccess(SearchResponse... responses) {
        activity.mResultList.stopRefresh();
        activity.mResultList.stopLoadMore();
        SearchResponse response = responses[0];
        if (reset) {
            activity.searchResult.append(response);
        } else {
            activity.searchResult = response;
        }
        // hasMore comes from the newest response even when appending, and it decides whether
        // load-more stays enabled.
        activity.searchResult.hasMore = response.hasMore;
        activity.mResultList.setPullLoadEnable(activity.searchResult.hasMore);
        activity.scrollHeader.setVisibility(View.VISIBLE);

        if (activity.searchResult.isEmpty()) {
            activity.loadingView.showEmpty();
        } else {
            activity.loadingView.showContent();
        }
        activity.resultAdapter.setData(activity.searchResult);

        // 默认展开Toolbar
        activity.appBarLayout.setExpanded(true, false);

        // Only this response's tags are used. updateSearchTags also recomputes the header scroll
        // flags from the adapter's new item count.
        activity.updateSearchTags(response.tags);

        TextHelper.isEmpty(activity.searchResult.realKeyword);
    }

    @Override
    public final void onFailure() {
        // The list stays hidden until onClick's retry case shows loading and reloads.
        activity.loadingView.showRetry();
        activity.mResultList.setVisibility(View.GONE);
    }
}
