/*
 * Hosts the search results screen: a search box with tag chips and suggestions above three result
 * tabs (all, diary, video). Every search path, whether typed text, a chosen suggestion, a deleted
 * chip, the sort bar, the filter bar or a fragment callback, ends up editing the one shared
 * searchFilter. The new query is then handed through the inner SearchTypeController to whichever
 * result fragment is attached. The fragments report back through SearchResultCallback with filter
 * options, result counts and sort-bar refresh requests. onCreate must set up the views before it
 * loads the incoming filter, and it builds the tabs last because they read that filter.
 */
package com.zalmetra.mobileshop.business.search.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import anetwork.channel.h.CommonUtils;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.mobileshop.AppConfig;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.business.search.SearchResultCallback;
import com.zalmetra.mobileshop.business.search.fragment.AllResultFragment;
import com.zalmetra.mobileshop.business.search.fragment.DiaryResultFragment;
import com.zalmetra.mobileshop.business.search.fragment.ResultFragment;
import com.zalmetra.mobileshop.business.search.fragment.VideoResultFragment;
import com.zalmetra.mobileshop.drawable.RoundBackgroundDrawable;
import com.zalmetra.mobileshop.protocol.sort.SortType;
import com.zalmetra.mobileshop.protocol.net.search.Filter;
import com.zalmetra.mobileshop.protocol.net.search.FilterOption;
import com.zalmetra.mobileshop.protocol.net.search.Option;
import com.zalmetra.mobileshop.protocol.net.search.SearchAllData;
import com.zalmetra.mobileshop.util.KeyBoardUtils;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.FilterBarView;
import com.zalmetra.mobileshop.view.FloatCartUpView;
import com.zalmetra.mobileshop.view.PriceSortView;
import com.zalmetra.mobileshop.view.SearchSuggestView;
import com.zalmetra.mobileshop.view.SortBarView;
import com.zalmetra.mobileshop.view.tagview.HorizontalTagView;
import com.zalmetra.mobileshop.view.tagview.Tag;

import java.util.List;
import java.util.Map;

/**
 * Besides handling the back and clear buttons, the activity receives SearchResultCallback events
 * from the result fragments and turns them into header, filter-bar and floating-button changes.
 */
public class SearchResultActivity extends BaseActivity implements View.OnClickListener, SearchResultCallback {
    protected EditText searchInput;
    private TextView searchAction;

    private AppBarLayout appBarLayout;
    private View scrollHeader;

    private FloatCartUpView floatCartView;

    /**
     * Shared query state: id is the space-separated query text, keyword is used as the sort type,
     * and optionMap holds filter-bar selections. It is replaced in onCreate when the launching
     * intent carries a "filter" extra.
     */
    protected Filter searchFilter = new Filter();

    private HorizontalTagView tagView;

    private SearchSuggestView suggestView;

    /**
     * Created with the activity, but its tabs and fragments exist only after initTabs runs at the
     * end of onCreate.
     */
    private SearchTypeController tabController = new SearchTypeController();

    private SortBarView sortBar;

    private FilterBarView filterBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_result);

        // Chooses the starting tab; 1 opens diary, 2 opens video, and any other value, including
        // the missing-extra default 0, opens the all tab.
        int defaultType = getIntent().getIntExtra("search_type", 0);

        Filter filter = getIntent().getParcelableExtra("filter");
        if (null != filter) {
            searchFilter = filter;
        }

        // Must run before the incoming filter is applied below, because that code writes into
        // searchInput and tagView.
        initViews();
        suggestView = (SearchSuggestView) findViewById(R.id.search_suggest);
        suggestView.setOnSearchClickListener(new SearchSuggestView.SearchClickListener() {
            @Override
            public void onSearch(String keyword, String label) {
                applyKeyword(label);
                doSearch(keyword, true);
            }

            @Override
            public void onSuggestionsLoaded(List<Tag> models) {
                // Only non-empty suggestion lists reach the all-results fragment, so an empty load
                // leaves its previous tags in place.
                if (null != tabController && !models.isEmpty()) {
                    tabController.applyTags(models);
                }
            }
        });
        // Suggestions stay hidden until the search box gains focus; the focus listener set up in
        // initViews toggles this view.
        suggestView.setVisibility(View.GONE);
        suggestView.loadHotKeywords(defaultType);

        scrollHeader = findViewById(R.id.search_scroll_header);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);

        sortBar = (SortBarView) findViewById(R.id.sort_bar);
        sortBar.setOnSortChangeListener(priceSortListener);
        // Starts at the default sort; an incoming filter with a non-empty keyword overrides it a
        // few lines below.
        sortBar.setSortType(SortType.DEFAULT);

        filterBar = (FilterBarView) findViewById(R.id.filter_bar);
        filterBar.setOnSortChangeListener(filterChangeListener);
        // Hidden until a fragment reports filter options through onFilterOptions while the all tab
        // is active.
        filterBar.setVisibility(View.GONE);

        suggestView.setSearchType(defaultType);
        // 加载filter
        if (!CommonUtils.isEmpty((CharSequence) searchFilter.id)) {
            // Restores the incoming query as both the editable text, with the cursor at its end,
            // and one chip per word.
            searchInput.setText(searchFilter.id);
            searchInput.setSelection(searchInput.getText().length());
            // Splits on runs of spaces, so "red  dress" yields the chips "red" and "dress"; a
            // leading space would yield an empty first element.
            String[] names = searchFilter.id.split(" +");

            for (String name : names) {
                tagView.addTag(new Tag(name));
            }
        }

        // A missing sort is written back as the default so later code can rely on keyword being
        // set.
        if (!CommonUtils.isEmpty((CharSequence) searchFilter.keyword)) {
            sortBar.setSortType(searchFilter.keyword);
        } else {
            searchFilter.keyword = SortType.DEFAULT;
        }

        floatCartView = (FloatCartUpView) findViewById(R.id.search_result_floating_view);
        floatCartView.setFloatMode(2);
        floatCartView.setCartImageUrl(AppConfig.getInstance().cartImageUrl);
        floatCartView.setCartSrc(15);
        // Tapping the up-to-top button refreshes the visible result fragment and expands the app
        // bar.
        floatCartView.setUpToTopListener(new FloatCartUpView.UpToTopListener() {
            @Override
            public void onUpToTop() {
                if (null != tabController) {
                    tabController.refreshAndExpand();
                }
            }
        });

        // Runs last because initTabs packs searchFilter into the first fragment's arguments, so
        // the incoming filter and default sort must already be settled.
        tabController.initTabs(defaultType);
        // The header starts collapsed and fixed; refreshSortBar shows it once a fragment asks
        // while the all tab is active.
        setHeaderVisible(false);
    }

    /**
     * Used for a suggestion's label, which is pushed to all three fragments while the search
     * itself uses the separate keyword value.
     */
    private void applyKeyword(String keyword) {
        tabController.setKeyword(keyword);
    }

    /**
     * A sort change is forwarded to the all-results fragment's appendKeyword, and only while that
     * fragment is attached.
     */
    private PriceSortView.OnSortChangeListener priceSortListener = new PriceSortView.OnSortChangeListener() {
        @Override
        public void onSortChanged(String sortType) {
            tabController.appendKeyword(sortType);
        }
    };

    /**
     * Filter-bar selections go only to the all-results fragment, and only while it is attached.
     */
    private FilterBarView.SortChangeListener filterChangeListener = new FilterBarView.SortChangeListener() {
        @Override
        public void onSortChanged(Map<FilterOption, Option[]> options) {
            tabController.applyOptions(options);
        }
    };

    private void initViews() {
        findViewById(R.id.top_view_back).setOnClickListener(this);
        findViewById(R.id.search_clear).setOnClickListener(this);
        searchInput = (EditText) findViewById(R.id.search_input);
        searchAction = (TextView) findViewById(R.id.search_action);

        searchAction.setOnClickListener(this);
        tagView = (HorizontalTagView) findViewById(R.id.search_top_hor_tag);
        // Uses 10dp of left padding and 100dp of right padding around the chip row.
        tagView.setPadding(UiUtil.dpToPx(this, 10), 0, UiUtil.dpToPx(this, 100), 0);
        tagView.setTagPadding(12, 12);
        tagView.setTagDeletable(true);
        tagView.setDividerLen(UiUtil.dpToPx(this, 6));
        tagView.setTagDeleteColor(0xffffffff);
        tagView.setTagViewTextColor(0xffffffff);
        tagView.setTagDeletable(true);
        tagView.setAutoFitScroll(true);
        tagView.setTagViewBackground(new RoundBackgroundDrawable(ContextCompat.getColor(this, R.color.black), 0, 0, UiUtil.dpToPx(this, 15)));
        tagView.setOnTagClickListener(new HorizontalTagView.OnTagClickListener() {
            @Override
            public void onTagClick() {
                showSearchInput();
            }
        });
        // Tapping a chip deletes it and rebuilds the query from the chips that remain.
        tagView.setOnTagItemClickListener(new HorizontalTagView.OnTagItemClickListener() {
            @Override
            public void onTagItemClick(Tag tag) {
                tagView.removeTag(tag);
                searchInput.setText(tagView.getTagForSearch());
                // With no chips left the screen returns to an empty text box for a fresh query.
                // Otherwise it searches the shorter query and keeps the current filters and sort,
                // because clear is false.
                if (tagView.getTags().size() == 0) {
                    showSearchInput();
                    searchInput.setText("");
                    tagView.removeAllTags();
                } else {
                    String keyword = searchInput.getText().toString();
                    SearchResultActivity.this.doSearch(keyword, false);
                }
            }
        });
        searchInput.clearFocus();
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
        // Focus switches the header between editing mode and result mode. Gaining focus shows
        // suggestions and hides the floating cart. Losing focus reverses this, shows the chips
        // again and restores the text of the last committed query.
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // The all-results fragment receives the inverse of the focus state.
                tabController.allFragment.setInputFocused(!hasFocus);
                if (hasFocus) {
                    suggestView.setVisibility(View.VISIBLE);
                    floatCartView.setVisibility(View.GONE);
                } else {
                    suggestView.setVisibility(View.GONE);
                    floatCartView.setVisibility(View.VISIBLE);
                    showTagList();
                    // Throws away any uncommitted edit; doSearch sets searchFilter.id before it
                    // clears focus, so this line then writes the new query.
                    searchInput.setText(searchFilter.id);
                }
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                // Each edit feeds the current text to the suggestion view.
                suggestView.setSearchKeywords(s.toString());
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false lets the default editor-action handling continue. Submitting
                // empty text runs no search; clearing focus there triggers the focus listener,
                // which brings the chips back.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!CommonUtils.isEmpty((CharSequence) searchInput.getText().toString())) {
                        String keywords = searchInput.getText().toString();
                        doSearch(keywords, true);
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
     * Swaps the chip row for the editable box, moves the cursor to the end and raises the
     * keyboard, which gains focus and so shows suggestions.
     */
    private void showSearchInput() {
        tagView.setVisibility(View.GONE);
        searchInput.setVisibility(View.VISIBLE);
        searchInput.requestFocus();
        searchInput.setSelection(searchInput.getText().length());
        KeyBoardUtils.showKeyboard(searchInput);
    }

    /**
     * Only the visibility is swapped here; the chips themselves are rebuilt in doSearch or the
     * chip click handler.
     */
    private void showTagList() {
        tagView.setVisibility(View.VISIBLE);
        searchInput.setVisibility(View.GONE);
    }

    /**
     * The filter bar appears only on the all tab and only when at least one option arrives; null
     * or empty hides it. The filter's option map is passed along with the options.
     */
    private void updateFilterBar(List<FilterOption> options) {
        if (tabController.getType() == 0) {
            if (options == null || options.size() <= 0) {
                filterBar.setVisibility(View.GONE);
            } else {
                filterBar.setVisibility(View.VISIBLE);
                filterBar.setData(options, this.searchFilter.optionMap);
            }
        } else {
            filterBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                KeyBoardUtils.hideKeyboard(searchInput);
                // When suggestions are visible the top back button only leaves editing mode; a
                // second press closes the screen.
                if (suggestView.isShown()) {
                    searchInput.clearFocus();
                } else {
                    finish();
                }
                break;
            case R.id.search_clear:
                showSearchInput();
                searchInput.setText("");
                break;
        }
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * The system back key follows the same two-step rule, but it tests whether the text box has
     * focus rather than whether suggestions are visible.
     */
    public void onBackPressed() {
        KeyBoardUtils.hideKeyboard(searchInput);
        if (searchInput.isFocused()) {
            searchInput.clearFocus();
        } else {
            finish();
        }
    }

    /**
     * Central search entry. With clear set it drops category, lifecycle and brand, resets the sort
     * to default and empties the option map before storing the new query. Without it the
     * refinements stay, as when a chip is deleted or a word is appended.
     */
    private void doSearch(String keyword, boolean clear) {
        if (clear) {
            searchFilter.categoryId = null;
            searchFilter.lifecycle = null;
            searchFilter.brandId = null;
            searchFilter.keyword = SortType.DEFAULT;
            sortBar.setSortType(SortType.DEFAULT);
            searchFilter.optionMap.clear();
        }

        // Must be set before clearFocus below, because the focus listener copies searchFilter.id
        // back into the text box.
        searchFilter.id = keyword;

        KeyBoardUtils.hideKeyboard(this.searchInput);
        searchInput.setText(keyword);
        searchInput.clearFocus();
        // Chips are rebuilt from the box text, so the query "red dress" becomes two chips.
        tagView.setTags(searchInput.getText().toString());
        showTagList();
        // The updated filter goes to whichever result fragment is attached.
        tabController.applyFilter(searchFilter);
    }

    @Override
    public final void onFilterOptions(List<FilterOption> options) {
        updateFilterBar(options);
    }

    @Override
    public final void onResultCount(int newCount) {
        // Moves the floating button by result count. For example, 6 results slide it up, 4 slide
        // it down, and exactly 5 leaves it where it is.
        if (newCount > 5) {
            floatCartView.slideUp();
        } else if (newCount < 5) {
            floatCartView.slideDown();
        }
    }

    /**
     * Both branches also expand the app bar without animation, so the header is fully visible
     * after every switch.
     */
    private void setHeaderVisible(boolean visible) {
        if (visible) {
            sortBar.setVisibility(View.VISIBLE);
        } else {
            sortBar.setVisibility(View.GONE);
        }
        setHeaderScrollable(visible);
        appBarLayout.setExpanded(true, false);
    }

    private void setHeaderScrollable(boolean scrollable) {
        AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams) scrollHeader.getLayoutParams();
        if (scrollable) {
            // With these flags the header scrolls off with the content, comes back on any upward
            // scroll and snaps fully open or closed. A value of 0 keeps it pinned.
            lp.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        } else {
            lp.setScrollFlags(0);
        }
        scrollHeader.setLayoutParams(lp);
    }

    /**
     * Only the all tab shows the scrollable sort header; the diary and video tabs get it hidden
     * and pinned.
     */
    @Override
    public final void refreshSortBar() {
        if (tabController.getType() == 0) {
            setHeaderVisible(true);
        } else {
            setHeaderVisible(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public final void onSearchKeyword(String tag) {
        doSearch(tag, true);
    }

    @Override
    public final void appendKeyword(String keyword) {
        // Adds a word to the current query without clearing refinements; with id "dress" and
        // keyword "red" the search becomes "dress red".
        doSearch(searchFilter.id + " " + keyword, false);
    }

    /**
     * Owns the three tab headers and their fragments and switches fragments inside
     * search_result_content. Each switch uses replace, so the container holds one result fragment
     * at a time. Per-tab calls check isAdded to reach the attached one.
     */
    final class SearchTypeController implements View.OnClickListener {
        private static final int ALL = 0;
        private static final int DIARY = 1;
        private static final int VIDEO = 2;

        private View allTab;
        private TextView allText;
        private View allIndicator;
        private AllResultFragment allFragment;

        private View diaryTab;
        private TextView diaryText;
        private View diaryIndicator;
        private DiaryResultFragment diaryFragment;

        private View videoTab;
        private TextView videoText;
        private View videoIndicator;
        private VideoResultFragment videoFragment;

        private ResultFragment currentFragment;

        /**
         * Holds one of ALL, DIARY or VIDEO; the outer activity reads it through getType to decide
         * header and filter-bar visibility.
         */
        private int currentType;

        /**
         * Builds all three fragments up front but attaches only the one for type. The all fragment
         * gets the whole Filter plus any preloaded "search_data" from the intent. The diary and
         * video fragments get only the query text under "keywords".
         */
        private void initTabs(int type) {
            allTab = findViewById(R.id.search_result_type_all);
            allTab.setOnClickListener(this);
            allText = (TextView) findViewById(R.id.search_result_type_all_text);
            allIndicator = findViewById(R.id.search_result_type_indicator_all);

            diaryTab = findViewById(R.id.search_result_type_diary);
            diaryTab.setOnClickListener(this);
            diaryText = (TextView) findViewById(R.id.search_result_type_diary_text);
            diaryIndicator = findViewById(R.id.search_result_type_indicator_diary);

            videoTab = findViewById(R.id.search_result_type_video);
            videoTab.setOnClickListener(this);
            videoText = (TextView) findViewById(R.id.search_result_type_video_text);
            videoIndicator = findViewById(R.id.search_result_type_indicator_video);

            allFragment = new AllResultFragment();
            diaryFragment = new DiaryResultFragment();
            videoFragment = new VideoResultFragment();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (type == DIARY) {
                Bundle bundle1 = new Bundle();
                bundle1.putString("keywords", searchFilter.id);
                diaryFragment.setArguments(bundle1);

                ft.replace(R.id.search_result_content, diaryFragment);

                currentFragment = diaryFragment;
                currentType = DIARY;
            } else if (type == VIDEO) {
                Bundle bundle2 = new Bundle();
                bundle2.putString("keywords", searchFilter.id);
                videoFragment.setArguments(bundle2);
                ft.replace(R.id.search_result_content, videoFragment);

                currentFragment = videoFragment;
                currentType = VIDEO;
            } else {
                Bundle bundle = new Bundle();
                bundle.putParcelable("filter", searchFilter);
                SearchAllData allData = getIntent().getParcelableExtra("search_data");
                if (allData != null) {
                    bundle.putParcelable("search_data", allData);
                }
                allFragment.setArguments(bundle);
                ft.replace(R.id.search_result_content, allFragment);

                currentFragment = allFragment;
                currentType = ALL;
            }

            ft.commit();
            updateTabStyle(currentType);
        }

        /**
         * Hides all three indicators first, then gives the selected tab the dark bold label and
         * its indicator and leaves the other two grey. A type outside the three constants leaves
         * every indicator hidden.
         */
        private void updateTabStyle(int type) {
            allIndicator.setVisibility(View.GONE);
            diaryIndicator.setVisibility(View.GONE);
            videoIndicator.setVisibility(View.GONE);
            if (type == DIARY) {
                allText.setTextColor(ContextCompat.getColor(getActivity(), R.color.TextColorGrayMiddle));
                diaryText.setTextColor(ContextCompat.getColor(getActivity(), R.color.TextColorGrayDark));
                videoText.setTextColor(ContextCompat.getColor(getActivity(), R.color.TextColorGrayMiddle));
                allText.getPaint().setFakeBoldText(false);
                diaryText.getPaint().setFakeBoldText(true);
                videoText.getPaint().setFakeBoldText(false);
                diaryIndicator.setVisibility(View.VISIBLE);
            } else if (type == ALL) {
                allText.setTextColor(ContextCompat.getColor(getActivity(), R.color.TextColorGrayDark));
                diaryText.setTextColor(ContextCompat.getColor(getActivity(), R.color.TextColorGrayMiddle));
                videoText.setTextColor(ContextCompat.getColor(getActivity(), R.color.TextColorGrayMiddle));
                allText.getPaint().setFakeBoldText(true);
                diaryText.getPaint().setFakeBoldText(false);
                videoText.getPaint().setFakeBoldText(false);
                allIndicator.setVisibility(View.VISIBLE);
            } else if (type == VIDEO) {
                allText.setTextColor(ContextCompat.getColor(getActivity(), R.color.TextColorGrayMiddle));
                diaryText.setTextColor(ContextCompat.getColor(getActivity(), R.color.TextColorGrayMiddle));
                videoText.setTextColor(ContextCompat.getColor(getActivity(), R.color.TextColorGrayDark));
                allText.getPaint().setFakeBoldText(false);
                diaryText.getPaint().setFakeBoldText(false);
                videoText.getPaint().setFakeBoldText(true);
                videoIndicator.setVisibility(View.VISIBLE);
            }
        }

        private int getType() {
            return currentType;
        }

        /**
         * Pushes the label to all three fragments, attached or not, so a later tab switch already
         * knows it.
         */
        private void setKeyword(String keyword) {
            setTrack(keyword);
            if (allFragment != null) {
                allFragment.setKeyword(keyword);
            }
            if (diaryFragment != null) {
                diaryFragment.setKeyword(keyword);
            }
            if (videoFragment != null) {
                videoFragment.setKeyword(keyword);
            }
        }

        /**
         * Only the all-results fragment takes appended words; when diary or video is showing the
         * call does nothing.
         */
        private void appendKeyword(String keyword) {
            if (allFragment.isAdded()) {
                allFragment.appendKeyword(keyword);
            }
        }

        /**
         * The refresh applies only to an attached fragment, but the app bar is expanded in every
         * case.
         */
        private void refreshAndExpand() {
            if (currentFragment != null && currentFragment.isAdded()) {
                currentFragment.refresh();
            }
            appBarLayout.setExpanded(true);
        }

        private void applyTags(List<Tag> models) {
            if (allFragment != null) {
                allFragment.applyTags(models);
            }
        }

        private void applyOptions(Map<FilterOption, Option[]> options) {
            if (allFragment.isAdded()) {
                allFragment.applyOptions(options);
            }
        }

        /**
         * The first attached fragment in the order all, diary, video gets the filter. Diary and
         * video also expand the app bar. If none is attached, nothing happens.
         */
        private void applyFilter(Filter filter) {
            if (allFragment.isAdded()) {
                allFragment.applyFilter(filter);
            } else if (diaryFragment.isAdded()) {
                diaryFragment.applyFilter(filter);
                appBarLayout.setExpanded(true);
            } else if (videoFragment.isAdded()) {
                videoFragment.applyFilter(filter);
                appBarLayout.setExpanded(true);
            }
        }

        /**
         * Tapping the active tab skips the fragment swap. A newly attached all fragment gets only
         * the filter, not the intent's preloaded data. Diary and video get the current query text.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.search_result_type_all:
                    if (!allFragment.isAdded()) {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                        Bundle bundle = new Bundle();
                        bundle.putParcelable("filter", searchFilter);
                        allFragment.setArguments(bundle);
                        transaction.replace(R.id.search_result_content, allFragment);
                        transaction.commit();

                        currentType = ALL;
                        updateTabStyle(currentType);

                        currentFragment = allFragment;
                    }
                    break;
                case R.id.search_result_type_diary:
                    if (!diaryFragment.isAdded()) {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                        if (diaryFragment == null) {
                            diaryFragment = new DiaryResultFragment();
                        }
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("keywords", searchFilter.id);
                        diaryFragment.setArguments(bundle1);
                        transaction.replace(R.id.search_result_content, diaryFragment);
                        transaction.commit();

                        currentType = DIARY;
                        updateTabStyle(currentType);

                        currentFragment = diaryFragment;
                    }
                    // Runs even when the diary tab was already active, so the sort and filter bars
                    // stay hidden on this tab.
                    sortBar.setVisibility(View.GONE);
                    filterBar.setVisibility(View.GONE);
                    break;
                case R.id.search_result_type_video:
                    if (null == videoFragment) {
                        videoFragment = new VideoResultFragment();
                    }
                    if (!videoFragment.isAdded()) {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("keywords", searchFilter.id);
                        videoFragment.setArguments(bundle2);
                        transaction.replace(R.id.search_result_content, videoFragment);
                        transaction.commit();

                        currentType = VIDEO;
                        updateTabStyle(currentType);

                        currentFragment = videoFragment;
                    }
                    sortBar.setVisibility(View.GONE);
                    filterBar.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // Runs after every tap, including unknown views, so the floating button always returns
            // to its resting position.
            floatCartView.resetPosition();
        }
    }
}
