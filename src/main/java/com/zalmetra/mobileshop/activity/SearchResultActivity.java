/*
 * Runs the search results screen. A Filter, taken from the intent or built by default, holds the
 * keyword, search type, sort and filter options. New keyword searches go through search, which
 * resets the filter and UI and then calls loadSearchPage. Sort, filter, retry and paging call
 * loadSearchPage directly, which asks SuggestLoader for a page and hands the answer to
 * SearchResultCallback. The callback stores the response in searchResult, which paging later reads
 * for the next page number and the server keyword. The keyword shows either as an editable input
 * or as a row of deletable tags, and the listener classes in this package switch between the two.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.meiqia.meiqiasdk.g.TextHelper;
import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.common.KeyboardUtil;
import com.zalmetra.framework.view.pullrefresh.OnRefreshLoadListener;
import com.zalmetra.framework.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.TagBackgroundDrawable;
import com.zalmetra.mobileshop.adapter.SearchResultAdapter;
import com.zalmetra.mobileshop.model.SuggestLoader;
import com.zalmetra.mobileshop.protocol.constant.SortType;
import com.zalmetra.mobileshop.protocol.net.search.Filter;
import com.zalmetra.mobileshop.protocol.net.search.SearchResponse;
import com.zalmetra.mobileshop.util.DensityUtil;
import com.zalmetra.mobileshop.view.LoadingView;
import com.zalmetra.mobileshop.view.SearchSuggestView;
import com.zalmetra.mobileshop.view.SortBarView;
import com.zalmetra.mobileshop.view.tagview.HorizontalTagView;
import com.zalmetra.mobileshop.view.tagview.Tag;
import com.zalmetra.mobileshop.view.tagview.TagListView;

import java.util.List;
import java.util.Map;

/**
 * 搜索结果页
 */
public class SearchResultActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadListener {

    /**
     * Package-visible so the listener classes can read and rewrite the typed keyword.
     */
    protected EditText searchInput;
    /**
     * Current query state. search and the sort bar listener change it in place, and loadSearchPage
     * sends it as it stands, so each field set here affects the next request.
     */
    protected Filter filter;

    /**
     * Created near the end of onCreate. It runs both result searches and hot-word loading.
     */
    SuggestLoader suggestLoader;
    SearchSuggestView suggestView;

    WDPullRefreshRecyclerView mResultList;
    SearchResultAdapter resultAdapter;
    LoadingView loadingView;

    private HorizontalTagView horTagView;
    private TagListView emptyTagList;

    /**
     * Latest results, null until the first successful response. Paging reads it, and it is only
     * assigned by SearchResultCallback.onSuccess, the same place that enables load-more.
     */
    SearchResponse searchResult;

    /**
     * Only read to be passed back into loadSearchPage as its reset argument. A call with reset
     * false clears it, onCorrectionClick sets it, and calls with reset true leave it unchanged.
     */
    private boolean resetPending = false;

    private SearchResultAdapter.TagSelectListener tagSelectListener;

    private static String filterKey = "filter";

    HorizontalTagView topTagView;

    private SortBarView sortBar;

    AppBarLayout appBarLayout;

    View scrollHeader;
    private View tagContainer;
    private TextView searchAction;

    /**
     * Builds the default filter and the tag listener before onCreate runs. onCreate may replace
     * filter with one from the intent, and the listener reads the field at call time, so it sees
     * whichever filter is current.
     */
    public SearchResultActivity() {
        filter = new Filter();
        final SearchResultActivity activity = this;
        tagSelectListener = new SearchResultAdapter.TagSelectListener() {
            @Override
            public final void onTagSelected(Tag tag) {
                activity.topTagView.addTag(tag);
                // Narrows the current query by appending the tag text after a space, e.g. keyword
                // "phone" and tag "red" give "phone red".
                String tagString = activity.filter.keyword + " " + tag.getText();
                activity.search(filter.searchType, tagString, true);
            }

            @Override
            public final void onCorrectionClick(String string) {
                // Does nothing unless correctionKeyword is non-null, TextHelper.isEmpty rejects it, and the
                // clicked string matches correctionText.
                if (activity.searchResult.correctionKeyword == null || TextHelper.isEmpty(activity.searchResult.correctionKeyword) || !activity.searchResult.correctionText.equals(string)) {
                    return;
                }
                // resetPending is set before search so the flag survives. The corrected keyword is
                // searched as type 0.
                activity.resetPending = true;
                activity.search(0, activity.searchResult.correctionKeyword, true);
            }
        };
    }

    /**
     * Sort and filter changes keep the keyword and search type and reload page one. The list is
     * scrolled to the top first, so the new first page is not shown at the old scroll position.
     * Passing reset true leaves resetPending unchanged.
     */
    private SortBarView.SortChangeListener sortListener = new SortBarView.SortChangeListener() {
        @Override
        public final void onSortChanged(String sortKey) {
            SearchResultActivity.this.filter.sort = sortKey;
            if (SearchResultActivity.this.mResultList != null) {
                SearchResultActivity.this.mResultList.getRecyclerView().getLayoutManager().scrollToPosition(0);
            }
            SearchResultActivity.this.loadSearchPage(false, true);
        }

        @Override
        public final void onFilterChanged(Map<String, Integer> field) {
            // The sort bar's map replaces the old options wholesale rather than merging into them.
            SearchResultActivity.this.filter.filterOptions.clear();
            SearchResultActivity.this.filter.filterOptions.putAll(field);
            if (SearchResultActivity.this.mResultList != null) {
                SearchResultActivity.this.mResultList.getRecyclerView().getLayoutManager().scrollToPosition(0);
            }
            SearchResultActivity.this.loadSearchPage(false, true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // from is only used by the suggestion click handler below: when from equals 1, a
        // suggestion of type 0 is searched as type 2.
        final int from = getIntent().getIntExtra("from", 0);
        // A filter passed in the intent replaces the constructor's default, carrying any keyword,
        // type and sort to search for on open.
        Filter filter = getIntent().getParcelableExtra("filter");
        if (filter != null) {
            this.filter = filter;
        }
        findViewById(R.id.top_view_back).setOnClickListener(this);
        findViewById(R.id.search_clear).setOnClickListener(this);
        searchInput = (EditText) findViewById(R.id.search_input);
        searchAction = (TextView) findViewById(R.id.search_action);
        searchAction.setOnClickListener(this);
        topTagView = (HorizontalTagView) findViewById(R.id.search_top_hor_tag);
        topTagView.setPadding(DensityUtil.dip2px(this, 10), 0, DensityUtil.dip2px(this, 100), 0);
        topTagView.initStyle();
        topTagView.setTagDeletable(true);
        topTagView.setDividerLen(DensityUtil.dip2px(this, 6));
        topTagView.setTagDeleteColor(Color.WHITE);
        topTagView.setTagViewTextColor(Color.WHITE);
        topTagView.setTagDeletable(true);
        topTagView.setAutoFitScroll(true);
        TagBackgroundDrawable tagBg = new TagBackgroundDrawable(
                ContextCompat.getColor(this, R.color.black), 0, 0, DensityUtil.dip2px(this, 15));
        topTagView.setTagViewBackground(tagBg);
        topTagView.setOnTagClickListener(new TagClearHandler(this));
        topTagView.setOnTagItemClickListener(new TagItemClickHandler(this));
        searchInput.clearFocus();
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
        searchInput.setOnFocusChangeListener(new SearchFocusListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnEditorActionListener(new SearchEditorListener(this));

        suggestView = (SearchSuggestView) findViewById(R.id.search_suggest);
        final SearchResultActivity activity = this;
        suggestView.setOnSearchClickListener(new SearchSuggestView.SearchClickListener() {
            @Override
            public final void onSearchClick(String key, int type, String spm) {
                // The click is recorded with its spm value before searching. Passing reset false
                // clears resetPending.
                activity.suggestLoader.recordSearch(spm);
                if (type == 0 && from == 1) {
                    activity.filter.searchType = 2;
                } else {
                    activity.filter.searchType = type;
                }
                activity.search(activity.filter.searchType, key, false);
            }

            @Override
            public final void onTagsLoaded(List<Tag> tags) {
                // Tags loaded by the suggestion panel also fill the tag list on the empty-results
                // view, where tapping a tag searches its text as type 0.
                activity.emptyTagList.setTags(tags);
            }
        });
        // Stays hidden until the input gains focus.
        suggestView.setVisibility(View.GONE);
        suggestView.initWithType(this.filter.searchType);
        // 搜索结果列表
        mResultList = (WDPullRefreshRecyclerView) findViewById(R.id.wdRecyclerView);
        // Pull-to-refresh is off. Load-more is switched on by SearchResultCallback from each
        // response's hasMore.
        mResultList.setPullRefreshEnable(false);
        mResultList.setRefreshLister(this);

        resultAdapter = new SearchResultAdapter(this, tagSelectListener);
        mResultList.setAdapter(resultAdapter);

        scrollHeader = findViewById(R.id.search_scroll_header);
        tagContainer = findViewById(R.id.search_result_tag_container);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        sortBar = (SortBarView) findViewById(R.id.sort_bar);
        sortBar.setOnSortChangeListener(sortListener);
        sortBar.setSortType(SortType.DEFAULT);

        loadingView = (LoadingView) findViewById(R.id.loading);
        // LoadingView switches among loading, empty, content and retry states. onClick's
        // R.id.retry case reloads page one.
        loadingView.setEmptyView(findViewById(R.id.search_empty));
        loadingView.setContentView(mResultList);
        loadingView.setRetryBtnClick(this);
        loadingView.showLoading();

        horTagView = (HorizontalTagView) findViewById(R.id.hor_tag_view);
        horTagView.setPadding(DensityUtil.dip2px(this, 10), 0, DensityUtil.dip2px(this, 10), 0);
        horTagView.setDividerLen(DensityUtil.dip2px(this, 7));
        TagBackgroundDrawable tagViewBg = new TagBackgroundDrawable(
                ContextCompat.getColor(this, R.color.BgColorGray), 0, 0, DensityUtil.dip2px(this, 15));
        horTagView.setTagViewBackground(tagViewBg);
        // Tapping a related tag under the results goes through the same listener as the adapter's
        // tags, so it narrows the keyword.
        horTagView.setOnTagItemClickListener(new HorizontalTagView.TagItemClickListener() {
            @Override
            public final void onTagItemClick(Tag tag) {
                activity.tagSelectListener.onTagSelected(tag);
            }
        });
        emptyTagList = (TagListView) findViewById(R.id.search_empty_tag);
        TagBackgroundDrawable emptyTagBackgroundDrawable = new TagBackgroundDrawable(
                ContextCompat.getColor(this, R.color.BgColorGray), 0, 0, DensityUtil.dip2px(this, 15));
        emptyTagList.setTagViewBackground(emptyTagBackgroundDrawable);
        emptyTagList.setOnTagClickListener(new TagListView.TagClickListener() {
            @Override
            public final void onTagClick(Tag tag) {
                activity.search(0, tag.getText(), false);
            }
        });

        // Must exist before loadSearchPage below, which calls suggestLoader.search.
        suggestLoader = new SuggestLoader(this);
        suggestLoader.addResponseListener(this);

        suggestView.setSearchType(this.filter.searchType);
        // An initial keyword is shown both in the input and as tags, one per space-separated word,
        // e.g. "red shoes" becomes tags "red" and "shoes".
        if (!TextHelper.isEmpty(this.filter.keyword)) {
            this.searchInput.setText(this.filter.keyword);
            this.searchInput.setSelection(this.searchInput.getText().length());

            for (String s : this.filter.keyword.split(" ")) {
                topTagView.addTag(new Tag(s));
            }
        }
        // A sort from the intent is shown on the sort bar. Otherwise the filter takes the default,
        // so the first request carries a sort key.
        if (!TextHelper.isEmpty(this.filter.sort)) {
            sortBar.setSortType(this.filter.sort);
        } else {
            this.filter.sort = SortType.DEFAULT;
        }

        // Search for initial text.
        loadSearchPage(false, resetPending);

        // Layout and filter options follow the initial type and keyword, the same steps search
        // performs for later queries.
        updateLayoutForType(this.filter.searchType);
        this.sortBar.loadFilterOptions(this.filter.keyword);
    }

    private void initSearchBar() {
        findViewById(R.id.top_view_back).setOnClickListener(this);
        findViewById(R.id.search_clear).setOnClickListener(this);
        searchInput = (EditText) findViewById(R.id.search_input);
        searchAction = (TextView) findViewById(R.id.search_action);
        searchAction.setOnClickListener(this);
        topTagView = (HorizontalTagView) findViewById(R.id.search_top_hor_tag);
        topTagView.setPadding(DensityUtil.dip2px(this, 10), 0, DensityUtil.dip2px(this, 100), 0);
        topTagView.initStyle();
        topTagView.setTagDeletable(true);
        topTagView.setDividerLen(DensityUtil.dip2px(this, 6));
        topTagView.setTagDeleteColor(Color.WHITE);
        topTagView.setTagViewTextColor(Color.WHITE);
        topTagView.setTagDeletable(true);
        topTagView.setAutoFitScroll(true);
        TagBackgroundDrawable tagBg = new TagBackgroundDrawable(
                ContextCompat.getColor(this, R.color.black), 0, 0, DensityUtil.dip2px(this, 15));
        topTagView.setTagViewBackground(tagBg);
        topTagView.setOnTagClickListener(new TagClearHandler(this));
        topTagView.setOnTagItemClickListener(new TagItemClickHandler(this));
        searchInput.clearFocus();
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
        searchInput.setOnFocusChangeListener(new SearchFocusListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnEditorActionListener(new SearchEditorListener(this));
    }

    /**
     * Swaps the tag row for the editable input and puts the cursor at the end. Focusing the input
     * also shows the suggestion panel through SearchFocusListener.
     */
    final void showSearchInput() {
        this.topTagView.setVisibility(View.GONE);
        this.searchInput.setVisibility(View.VISIBLE);
        this.searchInput.requestFocus();
        this.searchInput.setSelection(this.searchInput.getText().length());
        // 显示输入框
        KeyboardUtil.showKeyboard(this.searchInput);
    }

    private void hideSearchInput() {
        this.topTagView.setVisibility(View.VISIBLE);
        this.searchInput.setVisibility(View.GONE);
    }

    /**
     * Requests one page for the current filter. With append false it asks for page 1. With append
     * true it asks for searchResult's next page, so searchResult must be non-null, and it first
     * adopts the server's realKeyword so later pages match the query the server ran. The callback
     * is given append so it can merge or replace the results.
     */
    private void loadSearchPage(boolean append, boolean reset) {
        if (!reset) {
            this.resetPending = false;
        }

        int page = 1;
        if (append) {
            page = this.searchResult.getNextPage();

            // When paging, the keyword is replaced by the server's realKeyword, unless TextHelper.isEmpty rejects
            // that value.
            if (!TextHelper.isEmpty(searchResult.realKeyword)) {
                // 使用服务器返回的关键字
                filter.keyword = searchResult.realKeyword;
            }
        }
        suggestLoader.search(page, filter, true, new SearchResultCallback(this, append), false);
    }

    private void reloadSearchPage(boolean append, boolean reset) {
        if (!reset) {
            this.resetPending = false;
        }

        int page = 1;
        if (append) {
            page = this.searchResult.getNextPage();

            if (!TextHelper.isEmpty(searchResult.realKeyword)) {
                // 使用服务器返回的关键字
                filter.keyword = searchResult.realKeyword;
            }
        }
        suggestLoader.search(page, filter, true, new SearchResultCallback(this, append), false);
    }

    private void searchKeyword(String keyword, boolean reset) {
        this.resetPending = reset;

        search(0, keyword, true);
    }

    /**
     * Shows related tags only when results exist and the tag list is non-empty. It then sets the
     * header's scroll flags from the adapter's item count. With 3 or more items the header scrolls
     * away and re-enters on any downward scroll. With fewer items, e.g. 2, the flags are 0 and the
     * header stays pinned.
     */
    public final void updateSearchTags(List<Tag> tags) {
        if (searchResult.isEmpty() || tags == null || tags.size() <= 0) {
            tagContainer.setVisibility(View.GONE);
        } else {
            tagContainer.setVisibility(View.VISIBLE);
            horTagView.setTags(tags);
        }

        int itemCount = mResultList.getRecyclerView().getAdapter().getItemCount();
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) scrollHeader.getLayoutParams();
        if (itemCount >= 3) {
           layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        } else {
            layoutParams.setScrollFlags(0);
        }
        // The params are set back on the view so the changed scroll flags are applied.
        scrollHeader.setLayoutParams(layoutParams);
    }

    private void updateScrollFlags() {
        int itemCount = mResultList.getRecyclerView().getAdapter().getItemCount();
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) scrollHeader.getLayoutParams();
        if (itemCount >= 3) {
            layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
        } else {
            layoutParams.setScrollFlags(0);
        }
        scrollHeader.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                this.hideKeyboard();
                finish();
                break;
            case R.id.search_clear:
                // Clearing switches to an empty input with no tags but does not search. A new
                // query starts from the keyboard's search action.
                this.showSearchInput();
                this.searchInput.setText("");
                this.topTagView.clearTags();
                break;
            case R.id.retry:
                // Retry undoes SearchResultCallback.onFailure, which hid the list, and reloads
                // page one with the current filter.
                this.loadingView.showLoading();
                mResultList.setVisibility(View.GONE);
                loadSearchPage(false, resetPending);
                break;
        }
    }

    @Override
    public final void onRefresh() {
        loadSearchPage(false, resetPending);
    }

    /**
     * Appends the next page. loadSearchPage reads searchResult for the page number, and
     * searchResult is set by the same successful callback that enables load-more.
     */
    @Override
    public final void onLoadMore() {
        loadSearchPage(true, resetPending);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The first back press while typing only dismisses the keyboard and focus, which also hides
     * the suggestions. A later press closes the screen.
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

    /**
     * Starts a fresh query. It clears category, price, brand, filter options and sort, scrolls to
     * the top, shows loading and requests page one. It then swaps the input for a tag row built
     * from the keyword. The sort bar's filter options reload only when the keyword differs from
     * the previous one, so that comparison must come before filter.keyword is overwritten.
     */
    final void search(int type, String keyword, boolean reset) {
        this.filter.category = null;
        this.filter.price = null;
        this.filter.brand = null;

        if (!keyword.equals(filter.keyword)) {
            this.sortBar.loadFilterOptions(keyword);
        }
        updateLayoutForType(type);

        this.filter.filterOptions.clear();
        this.sortBar.setFilterOption(null);
        this.filter.keyword = keyword;
        this.filter.searchType = type;
        this.filter.sort = SortType.DEFAULT;
        this.sortBar.setSortType(SortType.DEFAULT);
        if (mResultList != null) {
            mResultList.getRecyclerView().getLayoutManager().scrollToPosition(0);
        }
        this.loadingView.showLoading();
        // The request is sent before the input is rewritten. setText triggers SearchTextWatcher,
        // and clearFocus hides the suggestion panel.
        loadSearchPage(false, reset);
        this.hideKeyboard();
        this.searchInput.setText(keyword);
        this.searchInput.clearFocus();
        this.topTagView.setTags(this.searchInput.getText().toString());
        this.topTagView.setVisibility(View.VISIBLE);
        this.searchInput.setVisibility(View.GONE);
    }

    /**
     * Type 0 or 1 shows the sort bar and other types hide it. Type 3 hides the whole app bar,
     * while type 2, for example, keeps the app bar without a sort bar.
     */
    private void updateLayoutForType(int type) {
        if (type == 0 || type == 1) {
            sortBar.setVisibility(View.VISIBLE);
        } else {
            sortBar.setVisibility(View.GONE);
        }
        if (type == 3) {
            appBarLayout.setVisibility(View.GONE);
        } else {
            appBarLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clearing focus first also hides the suggestion panel through SearchFocusListener. The
     * keyboard is closed using the input's window token.
     */
    private void hideKeyboard() {
        this.searchInput.clearFocus();
        ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(this.searchInput.getWindowToken(), 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
