/*
 * Runs a product search screen that shows results in one of two channels, self (0) or daigou (1),
 * by swapping fragments into a single content container. The search bar has three modes: an
 * editable input with live suggestions, a row of deletable keyword tags, and an image icon for
 * photo search. All search state lives in one shared Filter. doSearch updates it, switches the bar
 * mode and pushes it to whichever fragment is attached through TabSwitcher.applyFilter. The
 * fragments report back through the SearchView callbacks, which toggle the sort bar, filter bar,
 * brand header and floating cart. onCreate must read the intent extras before building the
 * fragments, because their arguments are taken from the filter and h5Extra.
 */
package com.zalmetra.mobileshop.biz.search;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import app.config.AppConfig;
import app.drawable.StateDrawableBuilder;
import app.login.listeners.EditorActionDispatcher;
import scroll.ScrollableFragment;
import app.ui.search.SearchResultClickListener;
import app.ui.search.SearchResultTagListener;
import app.ui.search.SearchView;
import text.StringUtils;
import app.util3.KeyboardUtils;
import app.util3.ViewUtils;

import com.google.android.material.appbar.AppBarLayout;
import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.fragment.BaseFragment;
import com.zalmetra.component.ui.view.FilterBarView;
import com.zalmetra.component.ui.view.FloatCartUpView;
import com.zalmetra.component.ui.view.SortBarView;
import com.zalmetra.component.ui.view.tagview.HorizontalTagView;
import com.zalmetra.component.ui.view.tagview.Tag;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.community.SelectOrTakePhotoActivity;
import com.zalmetra.mobileshop.biz.community.protocol.DiaryImage;
import com.zalmetra.mobileshop.biz.search.fragment.SearchResultAllFragment;
import com.zalmetra.mobileshop.biz.search.fragment.SearchResultRitaoFragment;
import com.zalmetra.mobileshop.biz.search.protocol.Filter;
import com.zalmetra.mobileshop.biz.search.protocol.FilterOption;
import com.zalmetra.mobileshop.biz.search.protocol.SearchAllData;
import com.zalmetra.mobileshop.biz.search.widget.BrandInfoView;
import com.zalmetra.mobileshop.biz.search.widget.SearchSuggestView;

import imageupload.ImageUploadApi;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the SearchView host for both result fragments and owns the app bar header widgets they
 * cannot reach.
 */
public class SearchResultActivity extends BaseActivity implements SearchView {
    private ImageView searchClear;
    /**
     * Default for the "search_type" extra; initFragments opens the daigou channel only when the
     * value is 1, and any other value opens the self channel.
     */
    public static final int SEARCH_TYPE_DEFAULT = 0;

    private int searchType;
    /**
     * Taken from the intent and copied into the daigou fragment's arguments each time that
     * fragment is attached.
     */
    private String h5Extra;
    private AppBarLayout appBarLayout;
    private FloatCartUpView floatCartView;
    private HorizontalTagView searchTagView;
    private SearchSuggestView searchSuggestView;
    private BrandInfoView brandInfoView;
    private SortBarView sortBar;
    private FilterBarView filterBar;
    /**
     * Created in onCreate; onImagePicked uses it to upload the chosen photo for an image-based
     * search.
     */
    private ImageUploadApi imageSearcher;
    protected ImageView searchIcon;
    protected EditText searchInput;
    /**
     * Shared search state, replaced by the intent's "filter" extra when present and mutated in
     * place by doSearch; the same instance is put into fragment bundles and passed to applyFilter.
     */
    protected Filter filter = new Filter();

    /**
     * Must be declared before the two listeners below, because field initializers run in textual
     * order and they capture this reference when they are constructed.
     */
    private final TabSwitcher tabSwitcher = new TabSwitcher();

    private final SortBarView.OnSortChangeListener sortListener = new SortChangeListener(tabSwitcher);

    private final FilterBarView.OnSortChangeListener filterListener = new FilterListenerAdapter(tabSwitcher, 0);

    /**
     * Tracks which channel is on screen, keeps one instance of each result fragment for reuse, and
     * recolours the two tab headers to match.
     */
    class TabSwitcher {
        /**
         * 0 means the self channel and 1 the daigou channel; it stays 0 unless the daigou fragment
         * is attached, and the SearchView callbacks read it to decide whether sort, filter and
         * brand UI appear.
         */
        private int currentChannel;
        private BaseFragment currentFragment;
        private TextView channelTitle;
        private SearchResultAllFragment selfFragment;
        private SearchResultRitaoFragment daigouFragment;

        /**
         * Scrolls to top only when the current fragment is attached and scrollable, but re-expands
         * the app bar in every case.
         */
        static void refreshCurrent(TabSwitcher switcher) {
            if (switcher.currentFragment != null && switcher.currentFragment.isAdded() && switcher.currentFragment instanceof ScrollableFragment) {
                ((ScrollableFragment) switcher.currentFragment).scrollToTop();
            }
            switcher.outerActivity().appBarLayout.setExpanded(true);
        }

        /**
         * Only the self fragment consumes suggestion tags; nothing happens before initFragments
         * creates it.
         */
        static void updateSuggestTags(TabSwitcher switcher, List<Tag> tags) {
            if (switcher.selfFragment != null) {
                switcher.selfFragment.setTagList(tags);
            }
        }

        /**
         * Binds the tab click targets, creates both fragments up front so switchChannel can reuse
         * them, and attaches the one chosen by searchType. In the else branch currentChannel keeps
         * its field default of 0.
         */
        static void initFragments(TabSwitcher switcher, int searchType) {
            switcher.channelTitle = switcher.outerActivity().findViewById(R.id.search_channel);
            switcher.outerActivity().findViewById(R.id.search_result_self_container).setOnClickListener(new ClickDispatcher(switcher, 0));
            switcher.outerActivity().findViewById(R.id.search_result_daigou_container).setOnClickListener(new ClickDispatcher(switcher, 1));
            switcher.selfFragment = new SearchResultAllFragment();
            switcher.daigouFragment = new SearchResultRitaoFragment();
            FragmentTransaction ft = switcher.outerActivity().getSupportFragmentManager().beginTransaction();
            if (searchType == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("keyword", switcher.outerActivity().filter.keyword);
                bundle.putString("h5_extra", switcher.outerActivity().h5Extra);
                switcher.daigouFragment.setArguments(bundle);
                ft.replace(R.id.search_result_content, switcher.daigouFragment);
                switcher.currentChannel = 1;
                switcher.currentFragment = switcher.daigouFragment;
            } else {
                Bundle bundle = new Bundle();
                bundle.putParcelable("filter", switcher.outerActivity().filter);
                // The "search_data" extra reaches the self fragment only on this first attach;
                // switchChannel does not pass it again.
                SearchAllData data = switcher.outerActivity().getIntent().getParcelableExtra("search_data");
                if (data != null) {
                    bundle.putParcelable("search_data", data);
                }
                switcher.selfFragment.setArguments(bundle);
                ft.replace(R.id.search_result_content, switcher.selfFragment);
                switcher.currentFragment = switcher.selfFragment;
            }
            // commit only schedules the transaction, so isAdded can still be false right after
            // this call, and the isAdded-guarded forwards below skip until it executes.
            ft.commit();
            switcher.updateTabStyle(searchType);
        }

        /**
         * Highlights the tab for channel 1 or 0 by colour and underline visibility and sets the
         * channel title; any other value leaves the tabs unchanged.
         */
        private void updateTabStyle(int channelType) {
            if (channelType == 1) {
                this.channelTitle.setText("代购");
                ((TextView) outerActivity().findViewById(R.id.search_result_self)).setTextColor(Color.parseColor("#191919"));
                outerActivity().findViewById(R.id.search_result_self_line).setVisibility(View.INVISIBLE);
                ((TextView) outerActivity().findViewById(R.id.search_result_daigou)).setTextColor(Color.parseColor("#7700D9"));
                outerActivity().findViewById(R.id.search_result_daigou_line).setVisibility(View.VISIBLE);
            } else if (channelType == 0) {
                this.channelTitle.setText("自营");
                ((TextView) outerActivity().findViewById(R.id.search_result_self)).setTextColor(Color.parseColor("#7700D9"));
                outerActivity().findViewById(R.id.search_result_self_line).setVisibility(View.VISIBLE);
                ((TextView) outerActivity().findViewById(R.id.search_result_daigou)).setTextColor(Color.parseColor("#191919"));
                outerActivity().findViewById(R.id.search_result_daigou_line).setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Stores the track on the activity and forwards it to the self fragment when it exists.
         */
        static void setTrackKeyword(TabSwitcher switcher, String track) {
            switcher.outerActivity().setTrack(track);
            if (switcher.selfFragment != null) {
                switcher.selfFragment.sendCommand(track);
            }
        }

        static int getCurrentChannel(TabSwitcher switcher) {
            return switcher.currentChannel;
        }

        /**
         * The options reach the fragment only while the self fragment is attached; otherwise they
         * are dropped.
         */
        static void updateFilterMap(TabSwitcher switcher, Map filterMap) {
            if (switcher.selfFragment.isAdded()) {
                switcher.selfFragment.setFilterOptions(filterMap);
            }
        }

        static void updateKeyword(TabSwitcher switcher, String keyword) {
            if (switcher.selfFragment.isAdded()) {
                switcher.selfFragment.setKeyword(keyword);
            }
        }

        /**
         * Replaces the content only when the target fragment is not already attached, so selecting
         * the current tab keeps its state. The brand header must sit at index 0 of the app bar,
         * because the daigou branch removes child 0 and the self branch inserts it back at 0.
         */
        private void switchChannel(int channel) {
            if (channel == 0) {
                if (!this.selfFragment.isAdded()) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("filter", filter);
                    this.selfFragment.setArguments(bundle);
                    ft.replace(R.id.search_result_content, this.selfFragment);
                    ft.commit();
                    this.currentChannel = 0;
                    updateTabStyle(0);
                    this.currentFragment = this.selfFragment;
                }
                if (appBarLayout.findViewById(R.id.brand_info) == null) {
                    appBarLayout.addView(brandInfoView, 0);
                }
            } else {
                // Daigou arguments are rebuilt on each attach from the current filter, including
                // the image source under "image_key", so a switch carries the latest keyword.
                if (!this.daigouFragment.isAdded()) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    if (this.daigouFragment == null) {
                        this.daigouFragment = new SearchResultRitaoFragment();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("keyword", filter.keyword);
                    bundle.putString("image_key", filter.source);
                    bundle.putString("h5_extra", h5Extra);
                    this.daigouFragment.setArguments(bundle);
                    ft.replace(R.id.search_result_content, this.daigouFragment);
                    ft.commit();
                    this.currentChannel = 1;
                    updateTabStyle(1);
                    this.currentFragment = this.daigouFragment;
                }
                // Sort and filter bars are hidden because the callbacks that show them only act on
                // channel 0.
                sortBar.setVisibility(View.GONE);
                filterBar.setVisibility(View.GONE);
                if (appBarLayout.findViewById(R.id.brand_info) != null) {
                    appBarLayout.removeViewAt(0);
                }
            }
        }

        /**
         * updateTabStyle runs again after switchChannel, because switchChannel skips styling when
         * the fragment is already attached.
         */
        public static void onSelfClick(TabSwitcher switcher, View v) {
            switcher.outerActivity().tabSwitcher.switchChannel(0);
            switcher.updateTabStyle(0);
        }

        public static void onDaigouClick(TabSwitcher switcher, View v) {
            switcher.outerActivity().tabSwitcher.switchChannel(1);
            switcher.updateTabStyle(1);
        }

        /**
         * Prefers the self fragment when it is attached. Otherwise the daigou fragment refreshes
         * and the app bar re-expands, and if neither is attached yet the filter is not pushed.
         */
        static void applyFilter(TabSwitcher switcher, Filter filter) {
            if (switcher.selfFragment.isAdded()) {
                switcher.selfFragment.setFilter(filter);
            } else if (switcher.daigouFragment.isAdded()) {
                switcher.daigouFragment.refreshWithFilter(filter);
                switcher.outerActivity().appBarLayout.setExpanded(true);
            }
        }

        private SearchResultActivity outerActivity() {
            return SearchResultActivity.this;
        }
    }

    /**
     * Ignores cancelled results; otherwise takes the first photo's path from the "images" list and
     * uploads that file to start an image search.
     */
    public static void onImagePicked(SearchResultActivity host, ActivityResult result) {
        if (result.getResultCode() != RESULT_OK) {
            return;
        }
        Intent data = result.getData();
        java.util.ArrayList<DiaryImage> photos = data.getParcelableArrayListExtra("images");
        if (photos != null) {
            String path = photos.get(0).photo.path;
            host.imageSearcher.uploadToAi(new KeywordSearchCallback(host, path),
                new File(path), true);
        }
    }

    /**
     * Registered in a field initializer so registration happens before the activity starts, as
     * registerForActivityResult requires; onCameraClick launches it.
     */
    private final ActivityResultLauncher<Intent> imagePickLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(), new SearchResultTagListener(this, 0));

    /**
     * Sends each finished edit to the suggestion view; it is attached only while the text input is
     * shown, by showSearchInput, and removed by showTagView.
     */
    private final TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            searchSuggestView.setSearchKeywords(s.toString());
        }
    };

    /**
     * Returns false so the event is not consumed and the editor's default handling still runs
     * after the search is submitted.
     */
    public static boolean onEditorAction(SearchResultActivity host, TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            host.submitSearch();
        }
        return false;
    }

    /**
     * Opens the text input only when the image icon is not visible.
     */
    public static void onIconClick(SearchResultActivity host, View v) {
        if (!host.searchIcon.isShown()) {
            host.showSearchInput();
        }
    }

    /**
     * When suggestions are open and there is no keyword or image source, there is no result screen
     * to return to, so the activity finishes. Otherwise the bar returns to image mode if an image
     * source is set, or to tags.
     */
    public static void onBackClick(SearchResultActivity host, View v) {
        KeyboardUtils.hideKeyboard(host.searchInput);
        if (host.searchSuggestView.isShown()) {
            if (StringUtils.isEmpty(host.filter.keyword) && StringUtils.isEmpty(host.filter.source)) {
                host.finish();
            } else {
                host.searchInput.clearFocus();
                if (!StringUtils.isEmpty(host.filter.source)) {
                    host.showImageSearch();
                } else {
                    host.showTagView();
                }
            }
        } else {
            host.finish();
        }
    }

    /**
     * Asks the picker for one photo with cropping; the result comes back through imagePickLauncher
     * to onImagePicked.
     */
    public static void onCameraClick(SearchResultActivity host, View v) {
        KeyboardUtils.hideKeyboard(v);
        Intent intent = new Intent(host.getActivity(), SelectOrTakePhotoActivity.class);
        intent.putExtra("is_select_and_crop", true);
        intent.putExtra("max_select_photo", 1);
        host.imagePickLauncher.launch(intent);
    }

    /**
     * Clears only the visible input and image icon; the filter keeps its values until the next
     * doSearch.
     */
    public static void onClearClick(SearchResultActivity host, View v) {
        host.searchInput.setText("");
        host.searchIcon.setVisibility(View.GONE);
        host.showSearchInput();
    }

    /**
     * Rebuilds the query from the tags that remain and searches without resetting brand, category
     * or options; if no tags remain, doSearch falls back to the text input.
     */
    public static void onTagClick(SearchResultActivity host, View v, Tag tag) {
        host.searchTagView.removeTag(tag);
        host.searchInput.setText(host.searchTagView.getTagForSearch());
        host.doSearch(host.searchInput.getText().toString(), "", null, null, false);
    }

    public static void onSearchActionClick(SearchResultActivity host, View v) {
        host.submitSearch();
    }

    static void applyTrack(SearchResultActivity host, String track) {
        TabSwitcher.setTrackKeyword(host.tabSwitcher, track);
    }

    /**
     * Intent extras are read before initFragments because the fragment arguments are built from
     * filter and h5Extra, and views are looked up before listeners that touch them are attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        imageSearcher = new ImageUploadApi(this);

        Window window = getWindow();
        int statusBarColor = ContextCompat.getColor(getActivity(), R.color.BgColorGrayNav);
        if (window != null) {
            window.setStatusBarColor(statusBarColor);
        }

        this.searchType = getIntent().getIntExtra("search_type", SEARCH_TYPE_DEFAULT);
        SearchAllData data = getIntent().getParcelableExtra("search_data");
        Filter filterExtra = getIntent().getParcelableExtra("filter");
        this.h5Extra = getIntent().getStringExtra("h5_extra");
        // Without a "filter" extra the empty Filter from the field initializer is kept.
        if (filterExtra != null) {
            this.filter = filterExtra;
        }
        this.brandInfoView = findViewById(R.id.brand_info);
        // The brand header starts visible only when the passed search data carries brand info.
        if (data != null && data.brandInfo != null) {
            brandInfoView.setVisibility(View.VISIBLE);
            brandInfoView.setBrandInfo(data);
        } else {
            brandInfoView.setVisibility(View.GONE);
        }

        searchSuggestView = findViewById(R.id.search_suggest);
        // The second argument of onKeywordClick is stored as filter.priceRange, and the search
        // resets the other filters; the track is recorded first so it is on the activity before
        // the search runs.
        searchSuggestView.setOnSearchClickListener(new SearchSuggestView.OnSearchClickListener() {
            @Override
            public void onKeywordClick(String keyword, String place, String trackKey) {
                applyTrack(SearchResultActivity.this, trackKey);
                doSearch(keyword, place, null, null, true);
            }

            @Override
            public void onTagsClick(List<Tag> tagList) {
                // Empty tag lists are ignored so the self fragment keeps its current tags.
                if (!tagList.isEmpty()) {
                    TabSwitcher.updateSuggestTags(tabSwitcher, tagList);
                }
            }
        });
        searchSuggestView.setVisibility(View.GONE);
        searchScrollHeader = findViewById(R.id.search_scroll_header);
        appBarLayout = findViewById(R.id.app_bar_layout);
        sortBar = findViewById(R.id.sort_bar);
        sortBar.setOnSortChangeListener(sortListener);
        // The sort bar starts at "general" and is overridden by filter.sort when set; otherwise
        // filter.sort is written as "general" so the filter and bar agree.
        sortBar.setSortType("general");
        filterBar = findViewById(R.id.filter_bar);
        filterBar.setOnSortChangeListener(filterListener);
        filterBar.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(filter.sort)) {
            sortBar.setSortType(this.filter.sort);
        } else {
            this.filter.sort = "general";
        }
        floatCartView = (FloatCartUpView) findViewById(R.id.search_result_floating_view);
        floatCartView.setFloatMode(FloatCartUpView.FloatMode.MODE_FLOAT_AD);
        floatCartView.setCartImageUrl(AppConfig.getInstance().cartBuoyIcon);
        floatCartView.setCartSrc(15);
        floatCartView.setUpToTopListener(new FilterListenerAdapter(this.tabSwitcher, 1));
        // Runs after the filter is settled and before the focus listener below, which reads
        // tabSwitcher.selfFragment that this call creates.
        TabSwitcher.initFragments(tabSwitcher, this.searchType);
        findViewById(R.id.top_view_back).setOnClickListener(new SearchResultClickListener(this, 0));

        searchClear = findViewById(R.id.search_clear);
        searchClear.setOnClickListener(new SearchResultClickListener(this, 1));
        searchInput = findViewById(R.id.search_input);
        TextView searchAction = findViewById(R.id.search_action);
        searchAction.setOnClickListener(new SearchResultClickListener(this, 2));
        searchIcon = findViewById(R.id.search_icon);
        ImageView camera = findViewById(R.id.search_camera);
        camera.setOnClickListener(new SearchResultClickListener(this, 3));
        searchTagView = findViewById(R.id.search_top_hor_tag);
        searchTagView.setPadding(ViewUtils.dpToPxOrZero(this, 10), 0, ViewUtils.dpToPxOrZero(this, 100), 0);
        searchTagView.setTagPadding(6, 2, 6, 2);
        searchTagView.setTagDeletable(true);
        searchTagView.setDividerLen(ViewUtils.dpToPxOrZero(this, 6));
        searchTagView.setTagDeleteColor(Color.WHITE);
        searchTagView.setTagViewTextColor(Color.WHITE);
        searchTagView.setTagDeletable(true);
        searchTagView.setAutoFitScroll(true);
        StateDrawableBuilder builder = new StateDrawableBuilder(ContextCompat.getColor(this, R.color.black), 0, 0, 0);
        searchTagView.setTagViewBackground(builder);
        searchTagView.setOnTagClickListener(new SearchResultTagListener(this, 1));
        searchTagView.setOnTagItemClickListener(new SearchResultTagListener(this, 2));
        searchInput.clearFocus();
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
        // Gaining focus shows suggestions and hides the cart; losing focus returns to the tag row
        // and resets the text to filter.keyword, so unsubmitted edits are discarded. The self
        // fragment is told the inverse of focus.
        searchInput.setOnFocusChangeListener((v, hasFocus) -> {
            tabSwitcher.selfFragment.onVisibilityChanged(!hasFocus);
            if (hasFocus) {
                SearchResultActivity.this.searchSuggestView.setVisibility(View.VISIBLE);
                SearchResultActivity.this.floatCartView.setVisibility(View.GONE);
            } else {
                SearchResultActivity.this.searchSuggestView.setVisibility(View.GONE);
                SearchResultActivity.this.floatCartView.setVisibility(View.VISIBLE);
                showTagView();
                searchInput.setText(filter.keyword);
            }
        });
        searchInput.setOnEditorActionListener(new EditorActionDispatcher(this));

        // The keyword becomes one tag per word, split on runs of spaces, so "red  shoes" gives the
        // tags "red" and "shoes". An image URI in filter.extra selects image mode instead, and
        // with neither the input opens with the keyboard.
        if (!StringUtils.isEmpty(filter.keyword)) {
            searchInput.setText(filter.keyword);
            searchInput.setSelection(searchInput.getText().length());
            // one tag per space-separated keyword
            String[] strs = filter.keyword.split(" +");
            for (String kwd : strs) {
                this.searchTagView.addTag(new Tag(kwd));
            }
            searchClear.setVisibility(View.GONE);
        } else if (!StringUtils.isEmpty(filter.extra)) {
            searchIcon.setVisibility(View.VISIBLE);
            searchIcon.setImageURI(Uri.parse(filter.extra));
            searchClear.setVisibility(View.VISIBLE);
        } else {
            showSearchInput();
        }
        // Starts with the sort bar hidden and the header pinned until showProgress enables
        // scrolling for the self channel.
        updateScrollFlags(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Header inside the app bar whose scroll flags updateScrollFlags toggles; assigned in
     * onCreate.
     */
    private View searchScrollHeader;

    /**
     * true shows the sort bar and lets the header scroll away, re-enter on any upward scroll and
     * snap; false clears the flags so the header stays fixed. Either way the app bar re-expands
     * without animation.
     */
    private void updateScrollFlags(boolean flag) {
        if (flag) {
            sortBar.setVisibility(View.VISIBLE);
        } else {
            sortBar.setVisibility(View.GONE);
        }
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) searchScrollHeader.getLayoutParams();
        if (flag)
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        else
            params.setScrollFlags(0);
        searchScrollHeader.setLayoutParams(params);
        appBarLayout.setExpanded(true, false);
    }

    /**
     * The watcher is removed before it is added so repeated calls never register it twice.
     * Resetting the text to itself then fires afterTextChanged, refreshing suggestions for the
     * current text.
     */
    private void showSearchInput() {
        searchTagView.setVisibility(View.GONE);
        searchIcon.setVisibility(View.GONE);
        searchClear.setVisibility(!StringUtils.isEmptyText(searchInput.getText()) ? View.VISIBLE : View.GONE);
        searchInput.setVisibility(View.VISIBLE);
        searchInput.removeTextChangedListener(searchTextWatcher);
        searchInput.addTextChangedListener(searchTextWatcher);
        searchInput.setText(searchInput.getText());
        searchInput.requestFocus();
        searchInput.setSelection(searchInput.getText().length());
        KeyboardUtils.showKeyboard(searchInput);
    }

    /**
     * The icon shows the image from filter.extra parsed as a URI; the keyword tags are cleared
     * because an image search replaces them.
     */
    private void showImageSearch() {
        searchTagView.clearTags();
        searchInput.setVisibility(View.GONE);
        searchIcon.setVisibility(View.VISIBLE);
        searchClear.setVisibility(View.VISIBLE);
        searchIcon.setImageURI(Uri.parse(filter.extra));
    }

    /**
     * The watcher is detached so that setText calls in doSearch while tags are shown do not query
     * suggestions.
     */
    private void showTagView() {
        searchTagView.setVisibility(View.VISIBLE);
        searchInput.setVisibility(View.GONE);
        searchInput.removeTextChangedListener(searchTextWatcher);
        brandInfoView.setVisibility(View.GONE);
        searchIcon.setVisibility(View.GONE);
        searchClear.setVisibility(View.GONE);
    }

    /**
     * With resetFilter, brand, category, image source, options and sort are cleared before the new
     * keyword and price range are stored. A non-empty source switches to image mode; otherwise the
     * keyword becomes tags. If no tags result, the bar goes back to text input and the filter is
     * not applied. Example: submitSearch with "shoes" stores keyword "shoes" and priceRange "0",
     * shows one tag and applies the filter.
     */
    final void doSearch(String keyword, String priceRange, String source, String extra, boolean resetFilter) {
        if (resetFilter) {
            filter.brand = null;
            filter.category = null;
            this.filter.source = null;
            this.filter.extra = null;
            this.filter.sort = "general";
            sortBar.setSortType("general");
            filter.optionsMap.clear();
        }

        this.filter.keyword = keyword;
        this.filter.priceRange = priceRange;

        // A text keyword overrides any earlier image search, so the image source and icon are
        // dropped.
        if (!StringUtils.isEmpty(keyword)) {
            this.filter.source = null;
            this.filter.extra = null;
            searchIcon.setImageDrawable(null);
        }
        KeyboardUtils.hideKeyboard(searchInput);
        if (!StringUtils.isEmpty(source)) {
            searchInput.setText("");
            searchInput.clearFocus();
            this.filter.source = source;
            this.filter.extra = extra;
            showImageSearch();
        } else {
            showTagView();
            searchInput.setText(keyword);
            searchInput.clearFocus();
            if (!StringUtils.isEmpty(keyword)) {
                searchTagView.setTags(keyword);
            }
            // With an empty keyword, setTags is skipped and the check falls on the existing tags.
            if (searchTagView.getTags().isEmpty()) {
                showSearchInput();
                searchInput.setText("");
                searchIcon.setVisibility(View.VISIBLE);
                searchTagView.clearTags();
                return;
            }
        }
        TabSwitcher.applyFilter(tabSwitcher, this.filter);
    }

    /**
     * Text in the input runs a full reset search and logs the suggestion count and keyword. With
     * no text but an image source and the icon visible, the image search reruns with filters kept.
     * Otherwise a toast asks for a keyword.
     */
    private void submitSearch() {
        if (!StringUtils.isEmpty(searchInput.getText().toString())) {
            String kwd = searchInput.getText().toString();
            doSearch(kwd, "0", null, null, true);
            // Read after doSearch, so it reflects the suggestion view at submit time.
            String type = String.valueOf(searchSuggestView.getSuggestTotalCount());
            HashMap<String, String> ext = new HashMap<>();
            ext.put("mt", type);
            ext.put("pos", "");
            ext.put("loc", "");
            ext.put("ent", kwd);
            Analysis.trackEvent("search_recommend_keywords", ext);
        } else if (!StringUtils.isEmpty(filter.source) && searchIcon.isShown()) {
            doSearch(null, null, filter.source, filter.extra, false);
        } else {
            ViewUtils.showBottomToast(getActivity(), "请输入搜索关键词");
        }
    }

    public int getSearchType() {
        return this.searchType;
    }

    /**
     * Scrolling and the sort bar are enabled only on the self channel and only when the fragment
     * does not forbid scrolling.
     */
    @Override
    public void showProgress(boolean isShow, boolean forbidScroll) {
        updateScrollFlags(TabSwitcher.getCurrentChannel(tabSwitcher) == 0 && !forbidScroll);
    }

    /**
     * On the self channel with brand info, the header is put back into the app bar if a daigou
     * switch removed it, then filled. Otherwise it is hidden.
     */
    @Override
    public void showSearchData(SearchAllData data) {
        if (TabSwitcher.getCurrentChannel(tabSwitcher) == 0 && data.brandInfo != null) {
            if (appBarLayout.findViewById(R.id.brand_info) != null) {
                brandInfoView.setVisibility(View.VISIBLE);
            } else {
                if (appBarLayout.findViewById(R.id.brand_info) == null)
                    appBarLayout.addView(brandInfoView, 0);
            }
            brandInfoView.setBrandInfo(data);
        } else {
            brandInfoView.setVisibility(View.GONE);
        }
    }

    /**
     * Example: with filter.keyword "red" and keyword "shoes" the search runs for "red shoes" with
     * priceRange "0".
     */
    @Override
    public void showKeyword(String keyword) {
        // The new keyword is appended after a space to the current keyword, or used alone when
        // there is none, and the existing filters are kept.
        doSearch(StringUtils.isEmpty(this.filter.keyword) ? keyword : this.filter.keyword + " " + keyword, "0", null, null, false);
    }

    /**
     * The filter bar appears only on the self channel with at least one option and shows the
     * selections already held in filter.optionsMap.
     */
    @Override
    public void showFilterOptions(List<FilterOption> options) {
        if (TabSwitcher.getCurrentChannel(tabSwitcher) == 0) {
            if (options == null || options.isEmpty()) {
                filterBar.setVisibility(View.GONE);
            } else {
                filterBar.setVisibility(View.VISIBLE);
                this.filterBar.setData(options, filter.optionsMap);
            }
        } else {
            filterBar.setVisibility(View.GONE);
        }
    }

    /**
     * A hint from the fragment is run as a new search with all filters reset.
     */
    @Override
    public void showHint(String hint) {
        doSearch(hint, "0", null, null, true);
    }

    /**
     * More than 5 results hides the floating cart and fewer than 5 shows it; exactly 5 leaves it
     * as it is.
     */
    @Override
    public void showTotalCount(int totalCount) {
        if (totalCount > 5) {
            this.floatCartView.hideFloat();
        } else if (totalCount < 5) {
            this.floatCartView.showFloat();
        }
    }

    /**
     * Mirrors onBackClick but checks input focus instead of suggestion visibility. Clearing focus
     * fires the focus listener, which restores the tag row and the committed keyword.
     */
    @Override
    public void onBackPressed() {
        KeyboardUtils.hideKeyboard(searchInput);
        if (searchInput.isFocused()) {
            if (StringUtils.isEmpty(this.filter.keyword) && StringUtils.isEmpty(this.filter.source)) {
                finish();
            } else {
                searchInput.clearFocus();
            }
        } else {
            finish();
        }
    }
}
