/*
 * Shows the combined search result as a two-column staggered grid, paged through SearchApi with a
 * start token, and reports scroll position, filter options and result state to the host SearchView
 * activity. onCreateView either renders a SearchAllData passed in the arguments or requests the
 * first page. Later loads go through loadSearchData, which replaces the grid for a first page and
 * appends for load-more. searchData and nextPageToken persist between calls, so a load-more uses
 * the token from the newest response. A scroll-depth counter is reported to Analysis when the
 * fragment stops or becomes visible.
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

import text.StringUtils;

import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.component.ui.view.tagview.Tag;
import com.zalmetra.component.ui.view.tagview.TagListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.event.EventPopupInfo;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.search.SearchResultActivity;
import com.zalmetra.mobileshop.biz.search.adapter.SearchGridAdapter;
import com.zalmetra.mobileshop.biz.search.protocol.Filter;
import com.zalmetra.mobileshop.biz.search.protocol.FilterOption;
import com.zalmetra.mobileshop.biz.search.protocol.Option;
import com.zalmetra.mobileshop.biz.search.protocol.SearchAllData;
import com.zalmetra.mobileshop.biz.search.protocol.SearchCoupon;
import com.zalmetra.mobileshop.biz.search.protocol.SearchDataItem;
import com.zalmetra.mobileshop.biz.search.protocol.SearchPopupCard;
import com.zalmetra.mobileshop.biz.search.protocol.SearchPopupSecret;

import app.click.SchemeRouter;
import app.event.popup.EventPopupDialog;
import app.event.popup.EventPopupRequest;
import app.event.popup.EventTypeCodes;
import app.net.callback.RequestCallback2;
import app.net.callback.TaskCallback;
import app.popup.DialogQueue;
import app.ui.search.SearchView;
import app.util3.ViewUtils;
import app.coupon.CouponDialog;
import notice.RequestError;
import scroll.ScrollableFragment;
import search.SearchApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultAllFragment extends SearchResultBaseFragment implements ScrollableFragment, LoadMoreListener, View.OnClickListener {
    private WDPullRefreshRecyclerView pullRefreshRecyclerView;
    private LoadingView loadingView;
    private TagListView tagListView;
    private SearchGridAdapter gridAdapter;

    /**
     * Sends the goods exposure request built in trackGoodsExposure; created in onCreateView before
     * any load can finish.
     */
    private EventPopupRequest dataRequester;

    private SearchApi searchPresenter;

    private List<Tag> tags;

    private SearchAllData searchData;
    /**
     * Start token from the newest response; only load-more sends it, while a first-page load sends
     * an empty token.
     */
    private String nextPageToken;
    /**
     * Replaced whole by the arguments or setFilter, and changed in place by setKeyword,
     * setFilterOptions and the keyword rewrite during load-more.
     */
    protected Filter filter = new Filter();
    /**
     * Net count of scroll gestures, +1 per downward gesture and -1 per upward one, reset to 0 on
     * every first-page load.
     */
    private int scrollDepth;
    /**
     * Lets only the first onScrolled of a gesture change scrollDepth; set back to true when
     * scrolling goes idle.
     */
    private boolean depthChangeAllowed = true;
    private boolean isBrandSearch;
    private CouponDialog couponDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result_all, container, false);
        dataRequester = new EventPopupRequest(getActivity());
        Bundle arguments = getArguments();
        if (arguments != null) {
            filter = arguments.getParcelable("filter");
            isBrandSearch = arguments.getBoolean("is_brand_search", false);
            // A non-null search_data lets onCreateView render at once without a network request.
            searchData = arguments.getParcelable("search_data");
        }

        pullRefreshRecyclerView = view.findViewById(R.id.wdRecyclerView);
        // Paging uses load-more only; onRefresh still reloads the first page if it is called.
        pullRefreshRecyclerView.setPullRefreshEnable(false);
        pullRefreshRecyclerView.setRefreshLister(this);
        RecyclerView recyclerView = pullRefreshRecyclerView.getRecyclerView();
        recyclerView.addItemDecoration(new GridItemDecoration());
        gridAdapter = new SearchGridAdapter(getContext(), new SearchGridAdapter.OnSearchTagClickListener() {
            @Override
            public void onTagClick(Tag tag) {
                String text = tag.getText();
                if (getActivity() instanceof SearchView) {
                    ((SearchView) getActivity()).showKeyword(text);
                }
            }
        });
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout manager from moving items between spans to fill gaps.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        pullRefreshRecyclerView.setAdapter(gridAdapter);
        loadingView = view.findViewById(R.id.loading);
        // LoadingView switches between the loading, empty, content and error states; its retry
        // button is routed to onClick.
        loadingView.setEmptyView(view.findViewById(R.id.search_result_all_empty));
        loadingView.setContentView(pullRefreshRecyclerView);
        loadingView.setRetryBtnClick(this);
        loadingView.showLoading();

        tagListView = view.findViewById(R.id.search_result_empty_tag);
        tagListView.setTagCornerRadius(ViewUtils.dpToPxOrZero(getContext(), 15));
        tagListView.setOnTagClickListener(new TagListView.TagListClickListener() {
            @Override
            public void onTagClick(TextView textView, Tag tag) {
                notifyTagClicked(tag.getText());
            }
        });

        searchPresenter = new SearchApi(getContext());

        pullRefreshRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    depthChangeAllowed = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int[] posArray = new int[2];
                layoutManager.findFirstVisibleItemPositions(posArray);
                // With two spans, posArray holds the first visible position of each column; only
                // the left column's value is used.
                int totalCount = posArray[0];
                // A gesture with dy 0 leaves the gate open, so the next nonzero dy still counts
                // for that gesture.
                if (depthChangeAllowed) {
                    if (dy > 0) {
                        depthChangeAllowed = false;
                        scrollDepth++;
                    } else if (dy < 0) {
                        depthChangeAllowed = false;
                        scrollDepth--;
                    }
                }
                // Halving the position gives an approximate row, for example position 9 reports 4.
                notifyScrollOffset(totalCount / 2);
            }
        });

        // This path matches the first-page branch of loadSearchData's onResult, except that it
        // does not follow redirectAction or call showSearchData.
        if (searchData != null) {
            nextPageToken = searchData.start;
            boolean hasMore = searchData.hasMore;
            pullRefreshRecyclerView.setPullLoadEnable(hasMore);
            if (searchData.isEmpty()) {
                loadingView.showEmpty();
            } else {
                loadingView.showContent();
            }
            gridAdapter.replaceData(searchData);
            // When the data holds item type 11 or 12 the activity receives an empty filter list,
            // and the same check is passed as hasTag to notifyResultState.
            if (searchData.hasItemType11() || searchData.hasItemType12()) {
                searchData.filters.clear();
            }
            notifyFilterOptions(searchData.filters);

            pullRefreshRecyclerView.getRecyclerView().scrollToPosition(0);
            notifyResultState(searchData.isEmpty(), searchData.hasItemType11() || searchData.hasItemType12());

            if (searchData.coupon != null) {
                showCoupon(searchData.coupon);
            }

            if (searchData.popup != null) {
                showEventPopup();
            }
            trackGoodsExposure(searchData.items);
        } else {
            loadSearchData(false, false);
        }
        // Applies tags stored by setTagList before the view existed.
        setTagList(tags);
        return view;
    }

    /**
     * Stores the tags so onCreateView can apply them, and applies them immediately once the
     * fragment is added.
     */
    public void setTagList(List<Tag> tags) {
        this.tags = tags;
        if (isAdded()) {
            tagListView.setTags(tags);
        }
    }

    /**
     * Needs the view to exist because loadingView is used; reloads from the first page without the
     * source/change check.
     */
    public void setFilter(Filter filter) {
        this.filter = filter;
        loadingView.showLoading();
        loadSearchData(false, false);
    }

    /**
     * Reloads the first page with shouldCheckSourceAndChange true and, unlike setFilter, without
     * first showing the loading state.
     */
    public void setKeyword(String keyword) {
        this.filter.sort = keyword;
        loadSearchData(false, true);
    }

    /**
     * Has no effect until onCreateView has created searchPresenter.
     */
    public void sendCommand(String commend) {
        if (searchPresenter != null) {
            searchPresenter.setTrackLoc(commend);
        }
    }

    /**
     * Joins the ids of type 1 items, each followed by "|" (ids 5 and 8 give "5|8|"), and sends
     * them with the current keyword as a "search" popup request; other item types are skipped, and
     * type 1 data must be SimpleGoods. The reply comes later, so the popup appears only if the
     * fragment is still resumed and attached.
     */
    public void trackGoodsExposure(List<SearchDataItem> items) {
        StringBuilder stringBuilder = new StringBuilder();
        for (SearchDataItem item : items) {
            if (item.type==1) {
                stringBuilder.append(((SimpleGoods)item.data).goodsId);
                stringBuilder.append("|");
            }
        }

        HashMap<String, String> headers = new HashMap<>();
        HashMap<String, String> content = new HashMap<>();
        headers.put("keywords", filter.keyword);
        content.put("goods_ids", stringBuilder.toString());
        dataRequester.requestPopup("search", headers, content, new RequestCallback2(getActivity()) {
            @Override
            public void onSuccess(String key, boolean isCache, Object data) {
                EventPopupInfo popupInfo = (EventPopupInfo) data;
                if (SearchResultAllFragment.this.isResumed() && SearchResultAllFragment.this.getActivity() != null) {
                    EventPopupDialog.createWithDefault(SearchResultAllFragment.this.getActivity(), EventTypeCodes.getEventTypeId("search"), popupInfo, SearchResultAllFragment.this);
                }
            }
        });
    }

    /**
     * The same depth event is also sent from onStop, so one visit can report a depth more than
     * once.
     */
    public void onVisibilityChanged(boolean invisible) {
        if (!invisible) {
            Analysis.trackActionEvent("search_result_deep", String.valueOf(scrollDepth), filter.keyword);
            if (couponDialog != null && couponDialog.isShowing()) {
                couponDialog.dismiss();
            }
        }
    }

    @Override
    public void scrollToTop() {
        pullRefreshRecyclerView.getRecyclerView().scrollToPosition(0);
    }

    @Override
    public void onRefresh() {
        loadSearchData(false, false);
    }

    /**
     * Fetches the next page with nextPageToken; load-more is offered only while the newest
     * response's hasMore is true.
     */
    @Override
    public void onLoadMore() {
        loadSearchData(true, false);
    }

    /**
     * isLoadMore picks between appending the next page and replacing the results from scratch;
     * shouldCheckSourceAndChange goes to SearchApi unchanged.
     */
    private void loadSearchData(boolean isLoadMore, boolean shouldCheckSourceAndChange) {
        String token;
        if (isLoadMore) {
            token = nextPageToken;
        } else {
            token = "";
        }
        if (!isLoadMore) {
            scrollDepth = 0;
        }

        // On load-more, a non-empty rewrite from the stored result replaces filter.keyword, and
        // the change stays in filter for later requests; first-page loads leave the keyword alone.
        String normalizedKeyword = "";
        if (isLoadMore && this.searchData != null && !StringUtils.isEmpty(this.searchData.rewrite)) {
            normalizedKeyword = this.searchData.rewrite;
        }
        if (!StringUtils.isEmpty(normalizedKeyword)) {
            filter.keyword = normalizedKeyword;
        }

        // requireActivity throws when the fragment is detached, so a load must start while
        // attached.
        boolean isSearchTypeOne = requireActivity() instanceof SearchResultActivity && ((SearchResultActivity) requireActivity()).getSearchType() == 1;

        // A brand search sends the filter's brand as its own argument; otherwise null is passed.
        searchPresenter.searchAllWithSourceAndChange(token, filter, isBrandSearch ? filter.brand : null, isSearchTypeOne, new TaskCallback<SearchAllData>() {
            @Override
            public void onResult(String key, boolean isCache, SearchAllData data) {
                // The reply can arrive after the fragment is removed; isAdded keeps it from
                // touching views then.
                if (isAdded()) {
                    pullRefreshRecyclerView.removeFooter();
                    // A first page replaces searchData and may open redirectAction, the coupon and
                    // the popup before the grid is filled.
                    if (!isLoadMore) {
                        searchData = data;
                        if (!StringUtils.isEmpty(searchData.redirectAction)) {
                            SchemeRouter.openLink(getActivity(), searchData.redirectAction);
                        }
                        if (searchData.coupon != null) {
                            showCoupon(searchData.coupon);
                        }
                        if (searchData.popup != null) {
                            showEventPopup();
                        }
                    } else if (searchData == null) {
                        searchData = data;
                    } else {
                        searchData.aladin = data.aladin;
                        searchData.hasMore = data.hasMore;
                        searchData.filters = data.filters;
                        searchData.start = data.start;
                        searchData.items = data.items;
                    }
                    // Token and hasMore come from the newest response for both load kinds.
                    nextPageToken = data.start;
                    boolean hasMore = data.hasMore;
                    pullRefreshRecyclerView.setPullLoadEnable(hasMore);
                    if (isLoadMore) {
                        gridAdapter.appendData(data);
                    } else {
                        if (data.isEmpty()) {
                            loadingView.showEmpty();
                        } else {
                            loadingView.showContent();
                        }

                        gridAdapter.replaceData(data);
                        if (data.hasItemType11() || data.hasItemType12()) {
                            data.filters.clear();
                        }
                        notifyFilterOptions(data.filters);

                        pullRefreshRecyclerView.getRecyclerView().scrollToPosition(0);
                        notifyResultState(data.isEmpty(), data.hasItemType11() || data.hasItemType12());

                        // Only first-page results are passed to showSearchData and tracked for
                        // exposure.
                        if (getActivity() instanceof SearchView) {
                            ((SearchView)getActivity()).showSearchData(data);
                        }
                        trackGoodsExposure(data.items);
                    }
                }
            }

            @Override
            public void onMessage(String key, RequestError error) {
                // A failed load-more only drops the footer and keeps the items already shown; a
                // failed first page shows the network error and hides the list.
                if (isLoadMore) {
                    pullRefreshRecyclerView.removeFooter();
                    return;
                }
                loadingView.showNetworkError();
                pullRefreshRecyclerView.setVisibility(View.GONE);
            }
        }, shouldCheckSourceAndChange);
    }

    /**
     * Creates the CouponDialog on first use with urgent DialogQueue priority and reuses it for
     * later coupons; onDestroyView and onVisibilityChanged dismiss it.
     */
    private void showCoupon(SearchCoupon coupon) {
        if (couponDialog == null) {
            if (getActivity() != null) {
                couponDialog = new CouponDialog(getActivity(), DialogQueue.getPriorityUrgent());
            }
        }
        couponDialog.show(coupon);
    }

    /**
     * Reads searchData.popup, so callers set searchData and check popup first. "lottery" shows its
     * fragment only if DialogQueue accepts an urgent entry, "act828" bypasses the queue, and any
     * other type shows nothing.
     */
    private void showEventPopup() {
        if ("lottery".equals(searchData.popup.getType())) {
            if (DialogQueue.INSTANCE.tryEnqueue(DialogQueue.getPriorityUrgent())) {
                SearchPopupSecret popupSecret = (SearchPopupSecret) searchData.popup;
                SearchSecretCodeFragment fragment = new SearchSecretCodeFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("secret_code", popupSecret);
                fragment.setArguments(bundle);
                fragment.show(getChildFragmentManager(), "lottery");
            }
        } else if ("act828".equals(searchData.popup.getType())) {
            SearchPopupCard popupCard = (SearchPopupCard) searchData.popup;
            SearchCollectCardFragment fragment = new SearchCollectCardFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("card_info", popupCard);
            fragment.setArguments(bundle);
            fragment.show(getChildFragmentManager(), "act828");
        }
    }

    /**
     * Keeps the same map object and swaps its contents, then reloads the first page with the
     * source/change check.
     */
    public void setFilterOptions(Map<FilterOption, Option[]> optionsMap) {
        filter.optionsMap.clear();
        filter.optionsMap.putAll(optionsMap);
        loadSearchData(false, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (couponDialog != null) {
            couponDialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Analysis.trackActionEvent("search_result_deep", String.valueOf(scrollDepth), filter.keyword);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.retry) {
            loadingView.showLoading();
            // The list stays hidden while the reload runs.
            pullRefreshRecyclerView.setVisibility(View.GONE);
            loadSearchData(false, false);
        }
    }

    /**
     * Pads cells by span: span 1 is the right column and gets 5dp left and 12dp right, the other
     * span the mirror, so columns sit 10dp apart and 12dp from the edges. Every cell gets 10dp on
     * top, and 10dp below only for the last content item when searchData.hasMore is false.
     */
    private class GridItemDecoration extends RecyclerView.ItemDecoration{

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // This cast holds only because the list uses a StaggeredGridLayoutManager.
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            int spanIndex = lp.getSpanIndex();
            int viewAdapterPosition = lp.getViewAdapterPosition();
            int itemType = gridAdapter.getItemViewType(viewAdapterPosition);
            int padding_12dp = getContext().getResources().getDimensionPixelOffset(R.dimen.common_padding_12dp);
            int padding_5dp = ViewUtils.dpToPxOrZero(getContext(), 5);
            if (spanIndex == 1) {
                outRect.left = padding_5dp;
                outRect.right = padding_12dp;
            } else {
                outRect.left = padding_12dp;
                outRect.right = padding_5dp;
            }
            outRect.top = ViewUtils.dpToPxOrZero(getContext(), 10);

            int contentCount = gridAdapter.getContentCount();
            if (viewAdapterPosition == contentCount - 1 && !searchData.hasMore) {
                outRect.bottom = ViewUtils.dpToPxOrZero(getContext(), 10);
            } else {
                outRect.bottom = 0;
            }

            // type = 17时不需要padding
            if (itemType == 12 || itemType == 14 || itemType == 17) {
                // Item types 12, 14 and 17 span the full width with no horizontal padding.
                outRect.left = 0;
                outRect.right = 0;
            }
        }
    }
}
