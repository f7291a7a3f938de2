/*
 * Shows search results in a two-column staggered grid and fetches pages through SearchApi. On view
 * creation it either renders the search_data from its arguments or starts a first-page load. Later
 * loads come from the activity's applyFilter and sortBy, from the retry button and from load-more.
 * loadData serves both first and appended pages, using the keyword field as the cursor from the
 * last response. It also reports the goods shown so that an event popup can be requested, and it
 * counts scroll gestures into a depth that is tracked when the fragment stops.
 */
package com.zalmetra.international;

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
import com.zalmetra.international.search.DmnSearchGridAdapter;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.event.EventPopupInfo;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.search.fragment.SearchResultBaseFragment;
import com.zalmetra.mobileshop.biz.search.protocol.Filter;
import com.zalmetra.mobileshop.biz.search.protocol.SearchAllData;
import com.zalmetra.mobileshop.biz.search.protocol.SearchDataItem;
import app.net.callback.RequestCallback2;
import app.net.callback.TaskCallback;
import app.ui.search.SearchView;
import listener.SearchResultListener;
import notice.RequestError;
import app.event.popup.EventPopupDialog;
import app.event.popup.EventPopupRequest;
import app.event.popup.EventTypeCodes;
import app.util3.ViewUtils;
import app.click.SchemeRouter;
import search.SearchApi;
import text.StringUtils;

import java.util.HashMap;
import java.util.List;

public class DmnSearchResultFragment extends SearchResultBaseFragment implements SearchResultListener, LoadMoreListener, View.OnClickListener {
    private WDPullRefreshRecyclerView refreshView;
    private LoadingView loadingView;
    private DmnSearchGridAdapter gridAdapter;
    private TagListView tagListView;
    protected Filter filter = new Filter();
    private EventPopupRequest popupHelper;
    private SearchApi presenter;
    /**
     * Holds the start value of the last response, sent as the cursor when the next page is
     * appended.
     */
    private String keyword;
    /**
     * From the is_brand_search argument; when true, the filter's brand is sent with each request.
     */
    private boolean brandSearch;
    private SearchAllData searchData;
    /**
     * Kept so that tags set before the view exists can be applied in onCreateView.
     */
    private List<Tag> tags;
    /**
     * Net count of scroll gestures, with down adding one and up subtracting one; reset on each
     * first-page load.
     */
    private int scrollDepth;
    /**
     * Allows scrollDepth to change only once per gesture. It is cleared on the first scroll event
     * and set again when scrolling goes idle.
     */
    private boolean canCountScroll = true;

    public DmnSearchResultFragment() {
    }

    private void loadData(boolean append, boolean showLoading) {
        // Appending sends the stored cursor; a first-page load sends an empty one.
        String startTime = append ? this.keyword : "";
        String rewriteKeyword = "";
        if (!append) {
            this.scrollDepth = 0;
        }

        // When appending and the last response carried a rewrite, the rewrite becomes the filter's
        // keyword, so later pages follow the rewritten query.
        if (append && this.searchData != null && !StringUtils.isEmpty(this.searchData.rewrite)) {
            rewriteKeyword = this.searchData.rewrite;
        }

        if (!StringUtils.isEmpty(rewriteKeyword)) {
            this.filter.keyword = rewriteKeyword;
        }

        // brand is sent only for brand searches, null otherwise.
        this.presenter.searchAllWithSource(startTime, this.filter, this.brandSearch ? this.filter.brand : null, new TaskCallback() {
            @Override
            public void onResult(String msg, boolean isSuccess, Object groupModel) {
                SearchAllData dataModel = (SearchAllData) groupModel;
                // Results that arrive after the fragment is detached are dropped.
                if (DmnSearchResultFragment.this.isAdded()) {
                    DmnSearchResultFragment.this.refreshView.removeFooter();
                    // A first page replaces the stored data and follows any redirectAction. An
                    // appended page is adopted if nothing is stored; otherwise it is merged field
                    // by field, so fields such as rewrite keep their first-page values.
                    if (!append) {
                        DmnSearchResultFragment.this.searchData = dataModel;
                        if (!StringUtils.isEmpty(DmnSearchResultFragment.this.searchData.redirectAction)) {
                            SchemeRouter.openLink(DmnSearchResultFragment.this.getActivity(), DmnSearchResultFragment.this.searchData.redirectAction);
                        }
                    } else if (DmnSearchResultFragment.this.searchData == null) {
                        DmnSearchResultFragment.this.searchData = dataModel;
                    } else {
                        DmnSearchResultFragment.this.searchData.aladin = dataModel.aladin;
                        DmnSearchResultFragment.this.searchData.hasMore = dataModel.hasMore;
                        DmnSearchResultFragment.this.searchData.filters = dataModel.filters;
                        DmnSearchResultFragment.this.searchData.start = dataModel.start;
                        DmnSearchResultFragment.this.searchData.items = dataModel.items;
                    }

                    // The new start is the cursor for the next onLoadMore, and hasMore decides
                    // whether load-more stays enabled.
                    DmnSearchResultFragment.this.keyword = dataModel.start;
                    boolean hasMore = dataModel.hasMore;
                    DmnSearchResultFragment.this.refreshView.setPullLoadEnable(hasMore);
                    if (append) {
                        DmnSearchResultFragment.this.gridAdapter.appendData(dataModel);
                    } else {
                        if (dataModel.isEmpty()) {
                            DmnSearchResultFragment.this.loadingView.showEmpty();
                        } else {
                            DmnSearchResultFragment.this.loadingView.showContent();
                        }

                        DmnSearchResultFragment.this.gridAdapter.replaceData(dataModel);
                        // When the data has item type 11, its filters are emptied before being
                        // passed on, so no filter options are offered with that result.
                        if (dataModel.hasItemType11()) {
                            dataModel.filters.clear();
                        }

                        DmnSearchResultFragment.this.notifyFilterOptions(dataModel.filters);
                        DmnSearchResultFragment.this.refreshView.getRecyclerView().scrollToPosition(0);
                        DmnSearchResultFragment.this.notifyResultState(dataModel.isEmpty(), dataModel.hasItemType11());
                        // The host receives the data only if it implements SearchView.
                        if (DmnSearchResultFragment.this.getActivity() instanceof SearchView) {
                            ((SearchView) DmnSearchResultFragment.this.getActivity()).showSearchData(dataModel);
                        }

                        DmnSearchResultFragment.this.reportGoodsExposure(dataModel.items);
                    }
                }
            }

            @Override
            public void onMessage(String message, RequestError requestError) {
                // Any request failure shows the network error state and hides the list until
                // retry.
                DmnSearchResultFragment.this.loadingView.showNetworkError();
                DmnSearchResultFragment.this.refreshView.setVisibility(View.GONE);
            }
        }, showLoading);
    }

    /**
     * Applies the tags only when the view exists; onCreateView reapplies the stored list.
     */
    public void setTags(List<Tag> tags) {
        this.tags = tags;
        if (this.isAdded()) {
            this.tagListView.setTags(tags);
        }

    }

    /**
     * Takes the activity's filter as this fragment's own and shows the loading view before
     * reloading the first page.
     */
    public void applyFilter(Filter filter) {
        this.filter = filter;
        this.loadingView.showLoading();
        this.loadData(false, false);
    }

    /**
     * Changes only the sort and reloads the first page, with showLoading passed as true.
     */
    public void sortBy(String sort) {
        this.filter.sort = sort;
        this.loadData(false, true);
    }

    public void trackKeyword(String track) {
        if (this.presenter != null) {
            this.presenter.setTrackLoc(track);
        }

    }

    /**
     * Collects the goodsId of each type-1 item into a pipe-separated string with a trailing pipe;
     * for example, ids 7 and 9 give "7|9|". It then requests a search popup with these ids and the
     * current keyword. The dialog appears only if the fragment is still resumed and attached when
     * the reply arrives.
     */
    public void reportGoodsExposure(List<SearchDataItem> items) {
        StringBuilder goodsIds = new StringBuilder();

        for (SearchDataItem item : items) {
            if (item.type == 1) {
                goodsIds.append(((SimpleGoods) item.data).goodsId);
                goodsIds.append("|");
            }
        }

        HashMap<String, String> ext = new HashMap<>();
        HashMap<String, String> bihr = new HashMap<>();
        ext.put("keywords", this.filter.keyword);
        bihr.put("goods_ids", goodsIds.toString());
        this.popupHelper.requestPopup("search", ext, bihr, new RequestCallback2<EventPopupInfo>(this.getActivity()) {
            @Override
            public void onSuccess(String msg, boolean isLoadCache, EventPopupInfo model) {
                if (DmnSearchResultFragment.this.isResumed() && DmnSearchResultFragment.this.getActivity() != null) {
                    EventPopupDialog.createWithDefault(DmnSearchResultFragment.this.getActivity(), EventTypeCodes.getEventTypeId("search"), model, DmnSearchResultFragment.this);
                }
            }
        });

    }

    /**
     * Tracks the current depth only when disappear is false.
     */
    public void reportDeepSearch(boolean disappear) {
        if (!disappear) {
            Analysis.trackActionEvent("search_result_deep", String.valueOf(this.scrollDepth), this.filter.keyword);
        }

    }

    @Override
    public void scrollToTop() {
        this.refreshView.getRecyclerView().scrollToPosition(0);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh is disabled in onCreateView, but a refresh call still reloads the first
        // page.
        this.loadData(false, false);
    }

    @Override
    public void onLoadMore() {
        // Fetches the page after the stored cursor and appends it to the grid.
        this.loadData(true, false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.retry) {
            // Retry hides the list and shows loading until the new first page arrives.
            this.loadingView.showLoading();
            this.refreshView.setVisibility(View.GONE);
            this.loadData(false, false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search_result_all, container, false);
        this.popupHelper = new EventPopupRequest(this.getActivity());
        Bundle b = this.getArguments();
        if (b != null) {
            // Arguments replace the default filter and may supply preloaded data.
            this.filter = (Filter) b.getParcelable("filter");
            this.brandSearch = b.getBoolean("is_brand_search", false);
            this.searchData = (SearchAllData) b.getParcelable("search_data");
        }

        this.refreshView = (WDPullRefreshRecyclerView) v.findViewById(R.id.wdRecyclerView);
        this.refreshView.setPullRefreshEnable(false);
        this.refreshView.setRefreshLister(this);
        final RecyclerView recyclerView = this.refreshView.getRecyclerView();
        recyclerView.addItemDecoration(new DmnSearchResultFragment.SpacingDecoration());
        this.gridAdapter = new DmnSearchGridAdapter(this.getContext(), new DmnSearchGridAdapter.AdapterListener() {
        });
        // Two spans with orientation 1, which is vertical. Gap strategy 0 is GAP_HANDLING_NONE, so
        // items are not moved between spans to fill gaps.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, 1);
        layoutManager.setGapStrategy(0);
        recyclerView.setLayoutManager(layoutManager);
        this.refreshView.setAdapter(this.gridAdapter);
        this.loadingView = (LoadingView) v.findViewById(R.id.loading);
        this.loadingView.setEmptyView(v.findViewById(R.id.search_result_all_empty));
        this.loadingView.setContentView(this.refreshView);
        this.loadingView.setRetryBtnClick(this);
        this.loadingView.showLoading();
        this.tagListView = (TagListView) v.findViewById(R.id.search_result_empty_tag);
        this.tagListView.setTagCornerRadius(ViewUtils.dpToPxOrZero(this.getContext(), 15));
        this.tagListView.setOnTagClickListener(new TagListView.TagListClickListener() {
            @Override
            public void onTagClick(TextView view, Tag tag) {
                DmnSearchResultFragment.this.notifyTagClicked(tag.getText());
            }
        });
        this.presenter = new SearchApi(this.getContext());
        this.refreshView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Sized to the span count of 2, because findFirstVisibleItemPositions fills one
                // slot per span.
                int[] firstVisibleItemPositions = new int[2];
                layoutManager.findFirstVisibleItemPositions(firstVisibleItemPositions);
                // Only the first scroll event of a gesture moves scrollDepth. For example, two
                // downward drags and one upward drag, each ending in idle, leave the depth at 1.
                if (canCountScroll) {
                    if (dy > 0) {
                        canCountScroll = false;
                        ++scrollDepth;
                    } else if (dy < 0) {
                        canCountScroll = false;
                        --scrollDepth;
                    }
                }

                // Dividing the first span's first visible position by the two columns gives a
                // rough row number; position 9 gives 4.
                DmnSearchResultFragment.this.notifyScrollOffset(firstVisibleItemPositions[0] / 2);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int stateCode) {
                super.onScrollStateChanged(recyclerView, stateCode);
                if (stateCode == RecyclerView.SCROLL_STATE_IDLE) {
                    canCountScroll = true;
                }

            }
        });
        // Preloaded data is rendered like a first page from loadData, but without a request, a
        // redirect or showSearchData.
        if (this.searchData != null) {
            this.keyword = this.searchData.start;
            boolean hasMore = this.searchData.hasMore;
            this.refreshView.setPullLoadEnable(hasMore);
            if (this.searchData.isEmpty()) {
                this.loadingView.showEmpty();
            } else {
                this.loadingView.showContent();
            }

            this.gridAdapter.replaceData(this.searchData);
            if (this.searchData.hasItemType11()) {
                this.searchData.filters.clear();
            }

            this.notifyFilterOptions(this.searchData.filters);
            this.refreshView.getRecyclerView().scrollToPosition(0);
            this.notifyResultState(this.searchData.isEmpty(), this.searchData.hasItemType11());
            this.reportGoodsExposure(this.searchData.items);
        } else {
            this.loadData(false, false);
        }

        // Applies tags that arrived before the view was created.
        this.setTags(this.tags);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Reports the scroll depth with the keyword each time the fragment stops.
        Analysis.trackActionEvent("search_result_deep", String.valueOf(this.scrollDepth), this.filter.keyword);
    }

    /**
     * The inner edges of the two columns get 5dp each, making 10dp between them, and the outer
     * edges get the common_padding_12dp dimension. Each item has 10dp above it. The last content
     * item gets 10dp below only when no further page can load, and view types 12 and 14 get no
     * horizontal inset.
     */
    private class SpacingDecoration extends RecyclerView.ItemDecoration {
        private SpacingDecoration() {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, @NonNull RecyclerView.State state) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            int spanIndex = params.getSpanIndex();
            int viewItemType = DmnSearchResultFragment.this.gridAdapter.getItemViewType(params.getViewAdapterPosition());
            if (spanIndex == 1) {
                outRect.left = ViewUtils.dpToPxOrZero(DmnSearchResultFragment.this.getContext(), 5);
                outRect.right = DmnSearchResultFragment.this.getContext().getResources().getDimensionPixelOffset(R.dimen.common_padding_12dp);
            } else {
                outRect.left = DmnSearchResultFragment.this.getContext().getResources().getDimensionPixelOffset(R.dimen.common_padding_12dp);
                outRect.right = ViewUtils.dpToPxOrZero(DmnSearchResultFragment.this.getContext(), 5);
            }

            outRect.top = ViewUtils.dpToPxOrZero(DmnSearchResultFragment.this.getContext(), 10);
            if (params.getViewAdapterPosition() == DmnSearchResultFragment.this.gridAdapter.getContentCount() - 1 && !DmnSearchResultFragment.this.searchData.hasMore) {
                outRect.bottom = ViewUtils.dpToPxOrZero(DmnSearchResultFragment.this.getContext(), 10);
            } else {
                outRect.bottom = 0;
            }

            if (viewItemType == 12 || viewItemType == 14) {
                outRect.left = 0;
                outRect.right = 0;
            }

        }
    }
}
