/*
 * Runs the community search results screen, where a shared Filter object holds all search state:
 * keyword, sort, filter options, brand, category, source, and a search type stored in its page
 * field. Search boxes, suggestions, tags, sort and filter bars all change that Filter and then
 * call applySearch or loadResults. loadResults passes the Filter to SearchApi.searchByType
 * together with a new SearchResultCallback. The search type (0 to 3) decides which bars show,
 * whether the floating cart is visible, and whether the header can scroll. filterData holds the
 * latest result and must be set before load-more, updateFilterBar or showTags run.
 */
package com.zalmetra.mobileshop.biz.community;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.FilterBarView;
import com.zalmetra.component.ui.view.FloatCartUpView;
import com.zalmetra.component.ui.view.LoadingView;
import com.zalmetra.component.ui.view.SortBarView;
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.component.ui.view.tagview.HorizontalTagView;
import com.zalmetra.component.ui.view.tagview.Tag;
import com.zalmetra.component.ui.view.tagview.TagListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.community.search.widget.CommunitySearchSuggestView;
import com.zalmetra.mobileshop.biz.search.adapter.CommunitySearchResultAdapter;
import com.zalmetra.mobileshop.biz.search.protocol.Filter;
import com.zalmetra.mobileshop.biz.search.protocol.FilterOption;
import com.zalmetra.mobileshop.biz.search.protocol.Option;

import app.config.AppConfig;
import app.drawable.StateDrawableBuilder;
import app.util3.KeyboardUtils;
import app.util3.ViewUtils;
import result.SearchResult;
import search.SearchApi;
import text.StringUtils;

import java.util.List;
import java.util.Map;

/**
 * The class itself serves as the load-more/refresh listener for the result list and as the click
 * listener for the back, retry, clear and search-action views.
 */
public class CommunitySearchResultActivity extends BaseActivity implements LoadMoreListener, View.OnClickListener {
    protected EditText searchInput;
    /**
     * This default is used only when the launching intent carries no "filter" extra, since
     * onCreate replaces it. Here page holds the search type, not a page number; loadResults works
     * out the page it requests on its own.
     */
    protected Filter filter = new Filter();
    ImageView searchIcon;
    WDPullRefreshRecyclerView recyclerView;
    /**
     * Two vertical columns; the constructor turns off gap handling, so items are not moved between
     * spans to fill gaps.
     */
    StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    LoadingView loadingView;
    FloatCartUpView floatCartUpView;
    AppBarLayout appBarLayout;
    View scrollHeader;
    private SortBarView sortBar;
    private FilterBarView filterBar;
    private TagListView emptyTagView;
    private View tagContainer;
    private HorizontalTagView horTagView;
    HorizontalTagView searchTopTagView;
    CommunitySearchResultAdapter adapter;
    CommunitySearchSuggestView suggestView;
    /**
     * Each of loadResults (when loading more), updateFilterBar and showTags dereferences this
     * without a null check.
     */
    SearchResult filterData;
    SpaceItemDecoration spaceDecoration;

    RecyclerView.LayoutManager layoutManager;

    private SearchApi presenter;

    /**
     * Narrows the current search by appending the tag's text to the keyword with a space, for
     * example "dress" plus tag "red" gives "dress red". The search type stays the same and force
     * is true.
     */
    private CommunitySearchResultAdapter.OnTagClickListener tagClickListener = new CommunitySearchResultAdapter.OnTagClickListener() {
        @Override
        public void onTagClick(Tag tag) {
            searchTopTagView.addTag(tag);

            // applySearch later rebuilds the top tag row from this combined string, so the addTag
            // above is replaced by the rebuilt row.
            String key = filter.keyword + " " + tag.getText();
            applySearch(CommunitySearchResultActivity.this, filter.page, key, true);
        }
    };

    /**
     * Each sort change scrolls back to the top and reloads from page 1, with distinctAds set to
     * true.
     */
    private SortBarView.OnSortChangeListener sortListener = new SortBarView.OnSortChangeListener() {
        @Override
        public void onSortChanged(String sort) {
            filter.sort = sort;
            if (recyclerView != null) recyclerView.getRecyclerView().getLayoutManager().scrollToPosition(0);
            loadResults(false, true);
        }
    };

    /**
     * The bar's selection replaces the whole options map instead of being merged into it. The
     * reload then starts again from page 1.
     */
    private FilterBarView.OnSortChangeListener filterListener = new FilterBarView.OnSortChangeListener() {
        @Override
        public void onSortChanged(Map<FilterOption, Option[]> filterItem) {
            filter.optionsMap.clear();
            filter.optionsMap.putAll(filterItem);
            if (recyclerView != null) recyclerView.getRecyclerView().getLayoutManager().scrollToPosition(0);
            loadResults(false, true);
        }
    };

    /**
     * Starts a new search of the given type for key. It is static and takes the activity
     * explicitly. Brand and category are cleared and the sort goes back to "general" in both the
     * filter and the bar. optionsMap and source are kept as they are.
     */
    static void applySearch(CommunitySearchResultActivity context, int type, String key, boolean force) {

        //清空筛选条件
        context.filter.brand = null;
        context.filter.category = null;

        // Called with the type argument before filter.page is updated, so the layout does not
        // depend on the old value.
        context.updateLayoutForType(type);
        context.filter.keyword = key;
        context.filter.page = type;
        context.filter.sort = "general";
        context.sortBar.setSortType("general");


        // Moves the list to the top so the new results do not open at the old scroll position.
        if (context.recyclerView != null)
            context.recyclerView.getRecyclerView().getLayoutManager().scrollToPosition(0);
        // The loading view is shown before the request starts.
        context.loadingView.showLoading();
        context.loadResults(false, force);
        context.hideKeyboard();
        // The request above reads filter.keyword, not the input field. Setting the text here only
        // updates the display, which then switches from the editable input to the tag row.
        context.searchInput.setText(key);
        context.searchInput.clearFocus();
        context.searchTopTagView.setTags(context.searchInput.getText().toString());
        context.searchTopTagView.setVisibility(View.VISIBLE);
        context.searchInput.setVisibility(View.GONE);


    }

    /** After each result page: the filter bar follows the options the page carried. */
    static void onSearchFinished(CommunitySearchResultActivity activity) {
        updateFilterBar(activity);
    }

    public CommunitySearchResultActivity() {
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
    }

    /**
     * The filter bar shows only for types 0 and 2, and only when the latest result carries at
     * least one filter option. The current optionsMap is passed so the bar shows the selections
     * already made.
     */
    static void updateFilterBar(CommunitySearchResultActivity activity) {
        int searchType = activity.filter.page;

        if (searchType == 0 || searchType == 2) {
            List<FilterOption> options = activity.filterData.filterOptions;
            if (options != null && options.size() > 0) {
                activity.filterBar.setVisibility(View.VISIBLE);
                activity.filterBar.setData(activity.filterData.filterOptions, activity.filter.optionsMap);
            } else {
                activity.filterBar.setVisibility(View.GONE);
            }
        } else {
            activity.filterBar.setVisibility(View.GONE);
        }


    }

    /**
     * The scrolling flags let the header scroll away, come back on any downward scroll and snap to
     * fully shown or hidden. Flags of 0 pin it in place. setLayoutParams is called again so the
     * new flags take effect.
     */
    final void setAppBarScrollable(boolean scrollable) {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) scrollHeader.getLayoutParams();
        if (scrollable) params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        else params.setScrollFlags(0);
        scrollHeader.setLayoutParams(params);
    }

    /**
     * loadmore decides which page is requested. A fresh load always asks for page 1. Loading more
     * asks for filterData's next page and takes the keyword from the result when it has one. The
     * floating cart is hidden for types 1 and 3 and shown for all others.
     */
    private void loadResults(boolean loadmore, boolean distinctAds) {
        int searchType = filter.page;
        if (searchType != 1 && searchType != 3) {
            floatCartUpView.setCartVisible(View.VISIBLE);
        } else {

            floatCartUpView.setCartVisible(View.INVISIBLE);
        }
        int request_page = 1;
        if (loadmore) {
            request_page = filterData.getNextPage();
            if (!StringUtils.isEmpty(filterData.keyword)) filter.keyword = filterData.keyword;

        }
        // Each request gets its own callback, which carries the loadmore flag so the response can
        // be told apart as a first page or an appended one.
        presenter.searchByType(request_page, filter, new SearchResultCallback(this, loadmore), distinctAds);
    }


    /**
     * Swaps the tag row for the editable input, moves the cursor to the end of the text and opens
     * the keyboard.
     */
    final void showSearchInput() {
        searchTopTagView.setVisibility(View.GONE);
        searchInput.setVisibility(View.VISIBLE);
        searchInput.requestFocus();
        searchInput.setSelection(searchInput.getText().length());
        KeyboardUtils.showKeyboard(searchInput);
    }

    /**
     * The sort bar shows only for types 0 and 2. Type 3 collapses the app bar without animation
     * and pins it. Every other type makes it scrollable and expands it, also without animation.
     */
    private void updateLayoutForType(int searchType) {


        if (searchType != 0 && searchType != 2) {
            sortBar.setVisibility(View.GONE);
        } else {
            sortBar.setVisibility(View.VISIBLE);
        }

        if (searchType == 3) {
            appBarLayout.setExpanded(false, false);
            setAppBarScrollable(false);
        } else {
            setAppBarScrollable(true);
            appBarLayout.setExpanded(true, false);
        }
    }

    /**
     * Load-more requests always pass false for distinctAds.
     */
    @Override
    public void onLoadMore() {
        loadResults(true, false);
    }

    /**
     * Shows the horizontal tag row only when the current result is not empty and at least one tag
     * came with it.
     */
    public void showTags(List<Tag> tags) {
        // Tags show only for a non-empty result that came with some.
        if (!filterData.isEmpty() && tags != null && tags.size() > 0) {
            tagContainer.setVisibility(View.VISIBLE);
            horTagView.setTags(tags);
        } else tagContainer.setVisibility(View.GONE);


        // ScrollEndChecker is posted so it runs after this visibility change rather than inside it.
        recyclerView.post(new ScrollEndChecker(this));


    }

    /**
     * Clears focus and hides the soft keyboard using the window token of the search input.
     */
    public void hideKeyboard() {
        searchInput.clearFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    /**
     * While the input has focus, back only closes the keyboard. A back press without focus
     * finishes the screen.
     */
    @Override
    public void onBackPressed() {
        if (searchInput.isFocused()) {
            hideKeyboard();
            searchInput.clearFocus();
        } else {
            finish();
            hideKeyboard();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                hideKeyboard();
                finish();
                break;
            // Hides the list while it loads again from page 1.
            case R.id.retry:
                loadingView.showLoading();
                recyclerView.setVisibility(View.GONE);
                loadResults(false, false);
                break;
            // Clearing reopens an empty input and removes all top tags. No search is started until
            // the user submits again.
            case R.id.search_clear:
                showSearchInput();
                searchInput.setText("");
                searchTopTagView.clearTags();
                break;
            // Blank input is ignored. Otherwise the typed text is searched with the current search
            // type.
            case R.id.search_action:
                if (!StringUtils.isBlank(searchInput.getText().toString())) {
                    applySearch(this, filter.page, searchInput.getText().toString(), false);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_search_result);

        // Defaults to 0. It is used only by the suggestion callback to turn a type 0 request into
        // type 1.
        int from = getIntent().getIntExtra("from", 0);


        Filter new_filter = getIntent().getParcelableExtra("filter");
        if (new_filter != null) {
            filter = new_filter;
        }


        findViewById(R.id.top_view_back).setOnClickListener(this);
        findViewById(R.id.search_clear).setOnClickListener(this);

        searchInput = (EditText) findViewById(R.id.search_input);
        searchIcon = (ImageView) findViewById(R.id.search_icon);
        ((TextView) findViewById(R.id.search_action)).setOnClickListener(this);
        searchTopTagView = (HorizontalTagView) findViewById(R.id.search_top_hor_tag);
        searchTopTagView.setPadding(ViewUtils.dpToPxOrZero(CommunitySearchResultActivity.this, 10), 0, ViewUtils.dpToPxOrZero(CommunitySearchResultActivity.this, 100), 0);
        searchTopTagView.setTagPadding(6, 2, 6, 2);
        searchTopTagView.setTagDeletable(true);
        searchTopTagView.setDividerLen(ViewUtils.dpToPxOrZero(this, 6));
        searchTopTagView.setTagDeleteColor(0xFFFFFFFF);
        searchTopTagView.setTagViewTextColor(0xFFFFFFFF);
        searchTopTagView.setTagDeletable(true);
        searchTopTagView.setAutoFitScroll(true);
        StateDrawableBuilder builder0 = new StateDrawableBuilder(ContextCompat.getColor(this, R.color.black), 0, 0, 0);
        searchTopTagView.setTagViewBackground(builder0);
        searchTopTagView.setOnTagClickListener(new TagViewClickListener(this));
        searchTopTagView.setOnTagItemClickListener(new SearchTagListener(this));
        searchInput.clearFocus();
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
        searchInput.setOnFocusChangeListener(new SearchFocusListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        suggestView = (CommunitySearchSuggestView) findViewById(R.id.search_suggest);
        // Suggestions that load fill the tag list on the empty-results view. Choosing one starts a
        // search that carries the suggestion's source.
        suggestView.setOnSearchClickListener(new CommunitySearchSuggestView.OnSearchClickListener() {
            @Override
            public void onSuggestionsLoaded(List<Tag> results) {
                emptyTagView.setTags(results);
            }

            @Override
            public void onSearchRequested(String keyword, int page, String source) {
                // The suggestion's source travels with the filter of the next search.
                filter.source = source;
                // For example, page 0 requested on a screen opened with from = 1 searches as type
                // 1. Any other combination uses the requested page unchanged.
                if (page == 0 && from == 1)
                    filter.page = 1;
                else filter.page = page;
                applySearch(CommunitySearchResultActivity.this, filter.page, keyword, false);
            }
        });
        Context context = CommunitySearchResultActivity.this;
        spaceDecoration = new SpaceItemDecoration(context);
        suggestView.setVisibility(View.GONE);
        suggestView.applySearchType(filter.page);
        recyclerView = (WDPullRefreshRecyclerView) findViewById(R.id.wdRecyclerView);
        // Pull-to-refresh is turned off, so onRefresh is reached only if something else calls it.
        recyclerView.setPullRefreshEnable(false);
        layoutManager = recyclerView.getRecyclerView().getLayoutManager();
        recyclerView.setRefreshLister(this);
        adapter = new CommunitySearchResultAdapter(this, tagClickListener);
        recyclerView.setAdapter(adapter);
        scrollHeader = findViewById(R.id.search_scroll_header);
        tagContainer = findViewById(R.id.search_result_tag_container);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        sortBar = (SortBarView) findViewById(R.id.sort_bar);
        sortBar.setOnSortChangeListener(sortListener);
        sortBar.setSortType("general");
        filterBar = (FilterBarView) findViewById(R.id.filter_bar);
        filterBar.setOnSortChangeListener(filterListener);
        filterBar.setVisibility(View.GONE);
        loadingView = (LoadingView) findViewById(R.id.loading);
        // The loading view switches between the spinner, the empty view, the result list and the
        // retry button.
        loadingView.setEmptyView(findViewById(R.id.search_empty));
        loadingView.setContentView(recyclerView);
        loadingView.setRetryBtnClick(this);
        loadingView.showLoading();
        horTagView = (HorizontalTagView) findViewById(R.id.hor_tag_view);
        horTagView.setPadding(ViewUtils.dpToPxOrZero(CommunitySearchResultActivity.this, 10), 0, ViewUtils.dpToPxOrZero(CommunitySearchResultActivity.this, 10), 0);
        horTagView.setDividerLen(ViewUtils.dpToPxOrZero(this, 7));


        StateDrawableBuilder builder = new StateDrawableBuilder(ContextCompat.getColor(this, R.color.BgColorGray), 0, 0, ViewUtils.dpToPxOrZero(this, 15));
        horTagView.setTagViewBackground(builder);
        // Taps on result tags go through the same listener as adapter tags, so they also narrow
        // the current keyword.
        horTagView.setOnTagItemClickListener(new HorizontalTagView.OnTagItemClickListener() {
            @Override
            public void onTagItemClick(View v, Tag tag) {
                tagClickListener.onTagClick(tag);
            }
        });
        emptyTagView = (TagListView) findViewById(R.id.search_empty_tag);
        StateDrawableBuilder builder1 = new StateDrawableBuilder(ContextCompat.getColor(this, R.color.BgColorGray), 0, 0, ViewUtils.dpToPxOrZero(this, 15));
        emptyTagView.setTagViewBackground(builder1);
        // An empty-state tag starts a fresh type 0 search that uses only the tag's text, dropping
        // the old keyword.
        emptyTagView.setOnTagClickListener(new TagListView.TagListClickListener() {
            @Override
            public void onTagClick(TextView view, Tag tag) {
                applySearch(CommunitySearchResultActivity.this, 0, tag.getText(), false);
            }
        });
        presenter = new SearchApi(CommunitySearchResultActivity.this);
        suggestView.setSearchType(filter.page);
        // A keyword passed in by the intent is shown in the input and split on single spaces into
        // top tags. For example, "red dress" becomes two tags.
        if (!StringUtils.isEmpty(filter.keyword)) {
            searchInput.setText(filter.keyword);
            searchInput.setSelection(searchInput.getText().length());

            String[] tags = filter.keyword.split(" ");
            for (String tag : tags) searchTopTagView.addTag(new Tag(tag));
        }


        // A sort from the intent is applied to the bar. With no sort, the filter falls back to
        // "general", matching the bar's default set above.
        if (!StringUtils.isEmpty(filter.sort)) sortBar.setSortType(filter.sort);
        else filter.sort = "general";

        floatCartUpView = (FloatCartUpView) findViewById(R.id.search_result_floating_view);
        floatCartUpView.setFloatMode(FloatCartUpView.FloatMode.MODE_FLOAT_AD);
        floatCartUpView.setCartImageUrl(AppConfig.getInstance().cartBuoyIcon);
        floatCartUpView.setCartSrc(15);
        floatCartUpView.setUpToTopListener(new FloatCartUpView.OnUpToTopListener() {
            @Override
            public void onUpToTop() {
                recyclerView.getRecyclerView().scrollToPosition(0);
            }
        });

        // Shows the floating button when the first visible position is above 2 and hides it when
        // below 2. At exactly 2 the current state is kept. For the staggered grid, only the first
        // span's first visible position is checked.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstItem;
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    firstItem = linearLayoutManager.findFirstVisibleItemPosition();
                } else {
                    StaggeredGridLayoutManager linearLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                    firstItem = linearLayoutManager.findFirstVisibleItemPositions(null)[0];
                }
                if (firstItem > 2) {
                    floatCartUpView.showFloat();
                } else if (firstItem < 2) {
                    floatCartUpView.hideFloat();
                }


            }
        });
        // The first page is requested before the layout is set for the incoming search type.
        loadResults(false, false);
        updateLayoutForType(filter.page);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        loadResults(false, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Uses a base spacing of 15dp, with a third of it between the two columns and the full amount
     * at the outer edges. The top gap is (spacing / 3) * 2 in integer math. For example, 45px
     * gives 15px inner, 45px outer and 30px top, and 40px gives 13, 40 and 26.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;

        public SpaceItemDecoration(Context c) {
            spacing = ViewUtils.dpToPxOrZero(c, 15);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The cast requires every child to be laid out by a StaggeredGridLayoutManager.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

            // Span 1 is the right column, so its small inset goes on the left. Every other span
            // gets the mirror image.
            if (layoutParams.getSpanIndex() == 1) {
                outRect.left = spacing / 3;
                outRect.right = spacing;
            } else {
                outRect.right = spacing / 3;
                outRect.left = spacing;
            }
            outRect.top = spacing / 3 * 2;
        }
    }
}
