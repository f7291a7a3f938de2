/*
 * Runs a search screen over community content. It reads a Filter from the launching intent, builds
 * a header that switches between a text input and a row of deletable query chips, and sends every
 * load through SearchLoader.loadResult. The callback for that load fills SearchResultAdapter and
 * switches the LoadingView between content, empty and network-error states. The Filter is the
 * shared state: search() rewrites the query text, search type and sort order, while the sort bar
 * and filter bar change only the sort order or option map before reloading. searchResult holds the
 * pages received so far, and the integer sortType decides which bars appear, whether the header
 * can scroll away and whether the cart shows.
 */
package com.zalmetra.mobileshop.community.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.framework.view.pullrefresh.PullRefreshListener;
import com.zalmetra.framework.view.pullrefresh.WDPullRefreshRecyclerView;
import com.zalmetra.mobileshop.AppConfig;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.adapter.SearchResultAdapter;
import com.zalmetra.mobileshop.community.view.CommunitySearchSuggestView;
import com.zalmetra.mobileshop.drawable.RoundBackgroundDrawable;
import com.zalmetra.mobileshop.profile.SearchLoader;
import com.zalmetra.mobileshop.protocol.constant.SortType;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.search.Filter;
import com.zalmetra.mobileshop.protocol.net.search.FilterOption;
import com.zalmetra.mobileshop.protocol.net.search.GoodsSearchResult;
import com.zalmetra.mobileshop.protocol.net.search.Option;
import com.zalmetra.mobileshop.util.KeyBoardUtils;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.FilterBarView;
import com.zalmetra.mobileshop.view.FloatCartUpView;
import com.zalmetra.mobileshop.view.LoadingView;
import com.zalmetra.mobileshop.view.PriceSortView;
import com.zalmetra.mobileshop.view.SortBarView;
import com.zalmetra.mobileshop.view.tagview.HorizontalTagView;
import com.zalmetra.mobileshop.view.tagview.Tag;
import com.zalmetra.mobileshop.view.tagview.TagListView;

import java.util.List;
import java.util.Map;

/**
 * 搜索结果页
 */
public class CommunitySearchResultActivity extends BaseActivity implements View.OnClickListener, PullRefreshListener {

    private TextView searchAction;
    private SearchLoader searchLoader;
    private WDPullRefreshRecyclerView refreshRecyclerView;
    private SearchResultAdapter resultAdapter;
    /**
     * Set by a fresh load and replaced on each one; load-more responses are appended into it, so
     * it carries the paging state (getNextPage, hasMore) between loads.
     */
    private GoodsSearchResult searchResult;
    private LoadingView loadingView;
    private AppBarLayout appBarLayout;
    private View scrollHeader;
    private View tagContainer;
    private FloatCartUpView floatCartView;
    private HorizontalTagView horTagView;

    private SortBarView sortBar;
    private FilterBarView filterBar;
    /**
     * Shows the current query as deletable chips and takes turns with searchInput, so only one of
     * the two is visible at a time.
     */
    private HorizontalTagView searchTopTagView;
    /**
     * Visible only while searchInput has focus, as set in the focus listener.
     */
    private CommunitySearchSuggestView suggestView;
    /**
     * Its tags are supplied by the suggestion view through onSuggestChanged, and tapping one runs
     * a new search.
     */
    private TagListView emptyTagView;

    protected EditText searchInput;

    /**
     * Replaced by the intent's "filter" extra when one is present. In this screen id holds the
     * query text, keyword the sort order and sortType the search type.
     */
    protected Filter filter = new Filter();

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_search_result);

        // When from is 1, a type-0 suggestion is searched as type 1; see onSearch below.
        final int from = getIntent().getIntExtra("from",0);
        final Filter f = getIntent().getParcelableExtra("filter");
        if(f != null)
            filter = f;

        initSearchViews();

        //搜索部分
        suggestView = (CommunitySearchSuggestView) findViewById(R.id.search_suggest);
        suggestView.setOnSearchClickListener(new CommunitySearchSuggestView.OnSearchListener() {
            @Override
            public void onSearch(String tag, int type, String keyword) {
                searchLoader.recordKeyword(keyword);
                // Worked example: with from=1 a suggestion of type 0 sets sortType to 1, while
                // with from=0 it stays 0. Any other type is used as given.
                if (type == 0 && from == 1) {
                    filter.sortType = 1;
                } else {
                    filter.sortType = type;
                }
                search(filter.sortType, tag, false);
            }

            @Override
            public void onSuggestChanged(List<Tag> tags) {
                emptyTagView.setTags(tags);
            }
        });
        // Hidden until the search input gains focus. It starts on the filter's search type so
        // suggestions match the initial results.
        suggestView.setVisibility(View.GONE);
        suggestView.applySearchType(filter.sortType);

        refreshRecyclerView = (WDPullRefreshRecyclerView) findViewById(R.id.wdRecyclerView);
        // Pull-to-refresh stays off, and load-more is switched on or off per response in
        // handleResult through setPullLoadEnable.
        refreshRecyclerView.setPullRefreshEnable(false);
        refreshRecyclerView.setRefreshLister(this);
        // The adapter and horTagView share tagClickListener, so a tag tapped in the results or in
        // the tag strip both narrow the current query the same way.
        resultAdapter = new SearchResultAdapter(this, tagClickListener);
        refreshRecyclerView.setAdapter(resultAdapter);
        scrollHeader = findViewById(R.id.search_scroll_header);
        tagContainer = findViewById(R.id.search_result_tag_container);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        sortBar = (SortBarView) findViewById(R.id.sort_bar);
        sortBar.setOnSortChangeListener(sortChangeListener);
        sortBar.setSortType(SortType.DEFAULT);
        filterBar = (FilterBarView) findViewById(R.id.filter_bar);
        filterBar.setOnSortChangeListener(filterChangeListener);
        filterBar.setVisibility(View.GONE);

        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setEmptyView(findViewById(R.id.search_empty));
        loadingView.setContentView(refreshRecyclerView);
        loadingView.setRetryBtnClick(this);
        // The loading state stays up until the first response arrives.
        loadingView.showLoading();

        horTagView = (HorizontalTagView) findViewById(R.id.hor_tag_view);
        horTagView.setPadding(UiUtil.dp2px(this, 10), 0, UiUtil.dp2px(this, 10), 0);
        horTagView.setDividerLen(UiUtil.dp2px(this,7));
        RoundBackgroundDrawable tagBgDrawable = new RoundBackgroundDrawable(ContextCompat.getColor(this, R.color.BgColorGray), 0, 0, UiUtil.dp2px(this, 15));
        horTagView.setTagViewBackground(tagBgDrawable);
        horTagView.setOnTagItemClickListener(new HorizontalTagView.OnTagItemClickListener() {
            @Override
            public void onTagItemClick(Tag tag) {
                tagClickListener.onTagClick(tag);
            }
        });

        emptyTagView = (TagListView) findViewById(R.id.search_empty_tag);
        RoundBackgroundDrawable emptytagBgDrawable = new RoundBackgroundDrawable(ContextCompat.getColor(this, R.color.BgColorGray), 0, 0, UiUtil.dp2px(this, 15));
        emptyTagView.setTagViewBackground(emptytagBgDrawable);
        emptyTagView.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(Tag tag) {
                // Tags in the empty state always search with type 0, whatever the current sortType
                // is.
                search(0, tag.getText(), false);
            }
        });

        searchLoader = new SearchLoader(this);
        suggestView.setSearchType(filter.sortType);

        // Prefills the header from the intent's query: the text goes into the input with the
        // cursor at the end, and it is split on spaces into one chip per word. For example, "red
        // shoes" becomes the chips "red" and "shoes".
        if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) filter.id)) {
            searchInput.setText(filter.id);
            searchInput.setSelection(searchInput.getText().length());
            String str = filter.id;
            String[] strings = str.split(" ");
            for (String tagStr : strings) {
                searchTopTagView.addTag(new Tag(tagStr));
            }
        }

        // 排序方式
        if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) filter.keyword)) {
            // An empty sort order falls back to SortType.DEFAULT, so the first fetch always sends
            // a sort order.
            sortBar.setSortType(filter.keyword);
        } else {
            filter.keyword = SortType.DEFAULT;
        }

        // 浮动的购物车
        floatCartView = (FloatCartUpView) findViewById(R.id.search_result_floating_view);
        floatCartView.setFloatMode(2);
        floatCartView.setCartImageUrl(AppConfig.getInstance().cartImageUrl);
        floatCartView.setCartSrc(15);
        floatCartView.setUpToTopListener(new FloatCartUpView.UpToTopListener() {
            @Override
            public void onUpToTop() {
                refreshRecyclerView.getRecyclerView().scrollToPosition(0);
            }
        });

        // 滚动到顶部的按钮显示与隐藏
        refreshRecyclerView.addScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                // This works with a gap: the float view slides up once the first visible item is
                // past 2 and slides down below 2, and at exactly 2 it stays as it is. Scrolling
                // back from 5 to 2 keeps it up, and reaching 1 slides it down.
                int itemPosition = layoutManager.findFirstVisibleItemPosition();
                if (itemPosition > 2) {
                    floatCartView.slideUp();
                } else if (itemPosition < 2) {
                    floatCartView.slideDown();
                }
            }
        });
        // Requests page 1 with the filter as prepared above. The layout for the search type is
        // applied right after the request is sent.
        requestData(false, false);
        updateLayoutForType(filter.sortType);
    }

    /**
     * Runs before suggestView and floatCartView are looked up. The listeners set here only touch
     * those views when they fire later, after onCreate has assigned them.
     */
    private void initSearchViews() {
        // 头部布局
        findViewById(R.id.top_view_back).setOnClickListener(this);
        findViewById(R.id.search_clear).setOnClickListener(this);
        searchInput = (EditText) findViewById(R.id.search_input);
        searchAction = (TextView) findViewById(R.id.search_action);
        searchAction.setOnClickListener(this);

        searchTopTagView = (HorizontalTagView) findViewById(R.id.search_top_hor_tag);
        searchTopTagView.setPadding(UiUtil.dp2px(this, 10), 0, UiUtil.dp2px(this, 100), 0);
        searchTopTagView.setTagPadding(12, 12);
        searchTopTagView.setTagDeletable(true);
        searchTopTagView.setDividerLen(UiUtil.dp2px(this,6));
        searchTopTagView.setTagDeleteColor(Color.WHITE);
        searchTopTagView.setTagViewTextColor(Color.WHITE);
        searchTopTagView.setTagDeletable(true);
        searchTopTagView.setAutoFitScroll(true);
        RoundBackgroundDrawable bg = new RoundBackgroundDrawable(ContextCompat.getColor(this, R.color.black), 0, 0, UiUtil.dp2px(this, 15));
        searchTopTagView.setTagViewBackground(bg);
        // Tapping the chip row itself, not a single chip, swaps back to the editable text input.
        searchTopTagView.setOnTagClickListener(new HorizontalTagView.OnTagClickListener() {
            @Override
            public void onTagClick() {
                showSearchInput();
            }
        });
        searchTopTagView.setOnTagItemClickListener(new HorizontalTagView.OnTagItemClickListener() {
            @Override
            public void onTagItemClick(Tag tag) {
                // Removing a chip rebuilds the query from the chips that remain. If none remain,
                // the input is cleared and shown instead of running a search. Otherwise the
                // reduced query is searched again with the same sortType.
                searchTopTagView.removeTag(tag);
                searchInput.setText(searchTopTagView.getTagForSearch());
                if (searchTopTagView.getTags().size() == 0) {
                    showSearchInput();
                    searchInput.setText("");
                    searchTopTagView.removeAllTags();
                } else {
                    search(filter.sortType, searchInput.getText().toString(), true);
                }
            }
        });

        searchInput.clearFocus();
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While the input has focus, suggestions take the place of the floating cart view,
                // and losing focus swaps them back.
                if (hasFocus) {
                    suggestView.setVisibility(View.VISIBLE);
                    floatCartView.setVisibility(View.GONE);

                } else {
                    suggestView.setVisibility(View.GONE);
                    floatCartView.setVisibility(View.VISIBLE);
                }
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including setText calls made from code, is passed to the suggestion
                // view.
                suggestView.setSearchKeywords(s.toString());
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An empty query only dismisses the keyboard. Returning false leaves the editor's
                // default action handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = searchInput.getText().toString();
                    if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) keyword)) {
                        search(filter.sortType, keyword, false);
                    } else {
                        KeyBoardUtils.hideKeyboard(searchInput);
                        searchInput.clearFocus();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Shows the editable input in place of the chips and opens the keyboard with the cursor at the
     * end of the text.
     */
    private void showSearchInput() {
        searchTopTagView.setVisibility(View.GONE);
        searchInput.setVisibility(View.VISIBLE);
        searchInput.requestFocus();
        searchInput.setSelection(searchInput.getText().length());
        KeyBoardUtils.showKeyboard(searchInput);
    }

    private void showSearchTags() {
        searchTopTagView.setVisibility(View.VISIBLE);
        searchInput.setVisibility(View.GONE);
    }

    private SearchResultAdapter.OnTagClickListener tagClickListener = new SearchResultAdapter.OnTagClickListener() {
        @Override
        public void onTagClick(Tag tag) {
            searchTopTagView.addTag(tag);
            // The tag is appended to the current query with a space, so with filter.id "shoes" and
            // tag "red" the new query is "shoes red". search() then rebuilds all chips from that
            // text.
            String text = filter.id + " " + tag.getText();
            search(filter.sortType, text, true);
        }
    };

    private PriceSortView.OnSortChangeListener sortChangeListener = new PriceSortView.OnSortChangeListener() {
        @Override
        public void onSortChanged(String selString) {
            // Only the sort order changes, so the query and the filter options stay. The list
            // jumps to the top and page 1 is reloaded.
            filter.keyword = selString;
            if (refreshRecyclerView != null) {
                refreshRecyclerView.getRecyclerView().getLayoutManager().scrollToPosition(0);
            }
            requestData(false, true);
        }
    };

    private FilterBarView.SortChangeListener filterChangeListener = new FilterBarView.SortChangeListener() {
        @Override
        public void onSortChanged(Map<FilterOption, Option[]> optionMap) {

            // The selected options replace the previous map entirely rather than merging with it.
            filter.optionMap.clear();
            filter.optionMap.putAll(optionMap);

            if (refreshRecyclerView != null) {
                refreshRecyclerView.getRecyclerView().getLayoutManager().scrollToPosition(0);
            }
            requestData(false, true);
        }
    };

    private void requestData(boolean isLoadMore, boolean isPriceSort) {
        // This is the single entry point for loads from refresh, load-more, retry, sort, filter
        // and new searches.
        fetchData(isLoadMore);
    }

    private void fetchData(final boolean isLoadMore) {
        // 搜索类型为 1 或 3 时隐藏购物车
        if (filter.sortType != 1 && filter.sortType != 3) {
            floatCartView.setCartVisible(View.VISIBLE);
        } else {
            floatCartView.setCartVisible(View.INVISIBLE);
        }

        // A fresh load always asks for page 1. Load-more takes the next page from the previous
        // result and reuses the keyword the server echoed back, so later pages query the same
        // text.
        int page = 1;
        if (isLoadMore) {
            page = searchResult.getNextPage();
            if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) searchResult.searchKeyword)) {
                filter.id = searchResult.searchKeyword;
            }
        }
        searchLoader.loadResult(page, filter, new ResponseCallback() {
            @Override
            public void onSuccess(String tag, Object data) {
                handleResult((GoodsSearchResult) data);
            }

            private void handleResult(GoodsSearchResult data) {
                // Both spinners are stopped, whichever gesture started the load.
                refreshRecyclerView.finishLoadMore();
                refreshRecyclerView.stopRefreshing();
                if (isLoadMore) {
                    searchResult.append(data);
                } else {
                    searchResult = data;
                }

                // hasMore comes from the latest page, so load-more is enabled only while the
                // server reports more results.
                searchResult.hasMore = data.hasMore;
                refreshRecyclerView.setPullLoadEnable(searchResult.hasMore);

                scrollHeader.setVisibility(View.VISIBLE);
                if(searchResult.isEmpty()){
                    loadingView.showEmpty();
                    floatCartView.setVisibility(View.GONE);
                } else {
                    floatCartView.setVisibility(View.VISIBLE);
                    loadingView.showContent();
                }
                resultAdapter.setData(searchResult);
                // Fresh loads expand the app bar again, except for type 3, which stays collapsed
                // as set in updateLayoutForType.
                if (!isLoadMore && filter.sortType != 3) {
                    appBarLayout.setExpanded(true, false);
                }

                // The tag strip shows the tags of the latest response only.
                showTagList(data.tags);
                anetwork.channel.h.CommonUtils.isEmpty((CharSequence) searchResult.searchKeyword);
                updateFilterBar();
            }

            @Override
            public void onError(String tag, NetError error) {
                // A failed load-more only stops its spinner and keeps the results shown.
                refreshRecyclerView.finishLoadMore();
                // The error state is shown only for fresh loads, and a failed load-more returns
                // here.
                if (isLoadMore) {
                    return;
                }
                loadingView.showNetworkError();
                // On a network error of a fresh load the list is hidden and the retry state is
                // shown instead.
                refreshRecyclerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The filter bar appears only for search types 0 and 2 when the result has filter options. The
     * current optionMap is passed in so earlier selections stay marked.
     */
    private void updateFilterBar() {
        if (filter.sortType == 0 || filter.sortType == 2) {
            // toolbar显示筛选按钮
            if (searchResult.filterOptions != null && searchResult.filterOptions.size() > 0 ) {
                // 显示
                filterBar.setVisibility(View.VISIBLE);
                filterBar.setData(searchResult.filterOptions, filter.optionMap);
            } else {
                filterBar.setVisibility(View.GONE);
            }
        } else {
            filterBar.setVisibility(View.GONE);
        }
    }

    /**
     * 显示顶部的tag列表
     */
    public final void showTagList(List<Tag> tagList) {
        // The tag strip is hidden when there are no results or no tags. Scroll flags are then
        // recomputed because the header height may have changed.
        if (searchResult.isEmpty() || tagList == null || tagList.size() <= 0) {
            tagContainer.setVisibility(View.GONE);
        } else {
            tagContainer.setVisibility(View.VISIBLE);
            horTagView.setTags(tagList);
        }
        updateScrollFlags();
    }

    private void updateScrollFlags() {
        // This is posted so it runs after the new data is laid out. If the last data item is fully
        // visible, the header is pinned. For example, with 3 items and position 2 fully visible, 2
        // equals 3-1 and scrolling is disabled. Type 3 is always pinned.
        refreshRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager layoutManager = (LinearLayoutManager) refreshRecyclerView.getRecyclerView().getLayoutManager();
                int lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                if (lastItemPosition != resultAdapter.getDataCount() - 1 && filter.sortType != 3) {
                    setScrollEnabled(true);
                } else {
                    setScrollEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                hideKeyboard();
                finish();
                break;
            case R.id.search_clear:
                // Clearing empties both the input and the chips and returns to typing, without
                // starting a load.
                showSearchInput();
                searchInput.setText("");
                searchTopTagView.removeAllTags();
                break;
            case R.id.retry:
                loadingView.showLoading();
                // Retry hides the list again, so only the loading state shows until the response
                // arrives.
                refreshRecyclerView.setVisibility(View.GONE);
                requestData(false, false);
                break;
            case R.id.search_action:
                // The search button ignores an empty query.
                if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) searchInput.getText().toString())) {
                    search(filter.sortType, searchInput.getText().toString(), false);
                }
                break;
        }
    }

    @Override
    public final void onRefresh() {
        // Reloads page 1 with the filter unchanged.
        requestData(false, false);
    }

    @Override
    public final void onLoadMore() {
        // Continues from searchResult's next page, and handleResult appends that page.
        requestData(true, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The first back press with the input focused only dismisses the keyboard. The next one
        // closes the screen.
        if (searchInput.isFocused()) {
            hideKeyboard();
            searchInput.clearFocus();
        } else {
            finish();
            hideKeyboard();
        }
    }

    private void search(int type, String text, boolean isTagSearch) {
        // Category, tag and brand ids are cleared so a new text query is not narrowed by earlier
        // selections.
        filter.categoryId = null;
        filter.tagId = null;
        filter.brandId = null;
        // The layout is updated from the type argument before filter.sortType is overwritten. The
        // sort order then goes back to the default on both the filter and the bar.
        updateLayoutForType(type);
        filter.id = text;
        filter.sortType = type;
        filter.keyword = SortType.DEFAULT;
        sortBar.setSortType(SortType.DEFAULT);
        if (refreshRecyclerView != null) {
            refreshRecyclerView.getRecyclerView().getLayoutManager().scrollToPosition(0);
        }
        loadingView.showLoading();
        // The request goes out with the new filter before the header UI is updated below.
        requestData(false, isTagSearch);
        hideKeyboard();
        // The query text is put back into the input, turned into chips through setTags, and the
        // chip row is shown in place of the input.
        searchInput.setText(text);
        searchInput.clearFocus();
        searchTopTagView.setTags(searchInput.getText().toString());
        showSearchTags();
    }

    private void updateLayoutForType(int type) {
        // The sort bar shows only for types 0 and 2. Type 3 collapses the app bar and pins the
        // header, and every other type expands it and lets it scroll.
        if (type != 0 && type != 2) {
            sortBar.setVisibility(View.GONE);
        } else {
            sortBar.setVisibility(View.VISIBLE);
        }
        if (type == 3) {
            appBarLayout.setExpanded(false, false);
            setScrollEnabled(false);
        } else {
            setScrollEnabled(true);
            appBarLayout.setExpanded(true, false);
        }
    }

    private void setScrollEnabled(boolean enabled) {
        AppBarLayout.LayoutParams localLayoutParams = (AppBarLayout.LayoutParams)scrollHeader.getLayoutParams();
        if (enabled) {
            // When enabled, the header gets the scroll flag value 21. Flags of 0 keep it fixed in
            // the AppBarLayout. The layout params are set again so the change takes effect.
            localLayoutParams.setScrollFlags(21);
        } else {
            localLayoutParams.setScrollFlags(0);
        }
        scrollHeader.setLayoutParams(localLayoutParams);
    }

    private void hideKeyboard() {
        // Clearing focus also triggers the focus listener, which hides suggestions and brings back
        // the cart view.
        searchInput.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
