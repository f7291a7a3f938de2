/*
 * Shows brand search results in a hosted SearchResultAllFragment and lets the user edit the query,
 * sort and filter it from a collapsing header. The active query lives in one Filter object, taken
 * from the launching intent or a default, and doSearch writes keyword changes into it and pushes
 * it to the fragment through FragmentController. The search box switches between a strip of tags
 * for the current words and an editable text field; the listener classes in this package drive
 * that switch through focus changes, editor actions and tag clicks. The fragment reports back
 * through the SearchView methods with progress, filter options and result counts.
 */
package com.zalmetra.mobileshop.biz.brand.search;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.FilterBarView;
import com.zalmetra.component.ui.view.FloatCartUpView;
import com.zalmetra.component.ui.view.SortBarView;
import com.zalmetra.component.ui.view.tagview.HorizontalTagView;
import com.zalmetra.component.ui.view.tagview.Tag;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.search.fragment.SearchResultAllFragment;
import com.zalmetra.mobileshop.biz.search.protocol.Filter;
import com.zalmetra.mobileshop.biz.search.protocol.FilterOption;
import com.zalmetra.mobileshop.biz.search.protocol.Option;
import com.zalmetra.mobileshop.biz.search.protocol.SearchAllData;

import java.util.List;
import java.util.Map;

import app.drawable.StateDrawableBuilder;
import app.ui.search.SearchView;
import app.util3.KeyboardUtils;
import app.util3.ViewUtils;
import app.config.AppConfig;
import text.StringUtils;

/**
 * 品牌搜索
 */
public class BrandSearchResultActivity extends BaseActivity implements SearchView, View.OnClickListener {

    /**
     * Overlay shown while the text field has focus; tapping it ends editing.
     */
    View blackCover;
    View cancelView;
    View searchClearView;
    ImageView searchIcon;
    protected EditText searchInput;
    HorizontalTagView searchTagView;
    private AppBarLayout appBarLayout;
    private View searchScrollHeader;
    private SortBarView sortBar;
    private FilterBarView filterBar;
    /**
     * The query state shared with the fragment and the listener classes; onCreate may replace it
     * with the intent's filter extra.
     */
    protected Filter filter = new Filter();
    /**
     * Created with the activity, before onCreate runs, so its fragment stays null until
     * attachFragment at the end of onCreate.
     */
    FragmentController controller = new FragmentController();
    FloatCartUpView floatCartView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_search_result);
        this.blackCover = findViewById(R.id.black_cover);
        this.cancelView = findViewById(R.id.cancel_view);
        this.cancelView.setOnClickListener(this);
        // A filter extra from the caller replaces the default, carrying keyword, sort and options
        // into this screen.
        Filter filterExtra = getIntent().getParcelableExtra("filter");
        if (null != filterExtra) {
            this.filter = filterExtra;
        }
        findViewById(R.id.top_view_back).setOnClickListener(this);
        searchClearView = findViewById(R.id.search_clear);
        searchClearView.setOnClickListener(this);
        searchIcon = findViewById(R.id.search_icon);
        searchInput = findViewById(R.id.search_input);
        searchTagView = findViewById(R.id.search_top_hor_tag);
        searchTagView.setPadding(ViewUtils.dpToPxOrZero(this, 10), 0, ViewUtils.dpToPxOrZero(this, 100), 0);
        searchTagView.setTagPadding(6, 2, 6, 2);
        searchTagView.setTagDeletable(true);
        searchTagView.setDividerLen(ViewUtils.dpToPxOrZero(this, 6));
        searchTagView.setTagDeleteColor(Color.WHITE);
        searchTagView.setTagViewTextColor(Color.WHITE);
        searchTagView.setTagDeletable(true);
        searchTagView.setAutoFitScroll(true);
        StateDrawableBuilder stateDrawableBuilder = new StateDrawableBuilder(ContextCompat.getColor(this, R.color.black), 0, 0, 0);
        searchTagView.setTagViewBackground(stateDrawableBuilder);
        searchTagView.setOnTagClickListener(new TagClickListener(this));
        searchTagView.setOnTagItemClickListener(new TagItemClickListener(this));
        searchInput.clearFocus();
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
        searchInput.setOnFocusChangeListener(new FocusChangeListener(this));
        searchInput.setOnEditorActionListener(new EditorActionListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        blackCover.setVisibility(View.GONE);
        // Consumes every touch so taps never reach the results underneath, and turns a finger lift
        // into a click so onClick hides the keyboard and ends editing.
        blackCover.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.performClick();
                }
                return true;
            }
        });
        blackCover.setOnClickListener(this);
        searchScrollHeader = findViewById(R.id.search_scroll_header);
        appBarLayout = findViewById(R.id.app_bar_layout);
        sortBar = findViewById(R.id.sort_bar);
        // Both listeners are field initialisers, so they already exist when registered here.
        sortBar.setOnSortChangeListener(this.sortListener);
        sortBar.setSortType("general");
        filterBar = findViewById(R.id.filter_bar);
        filterBar.setOnSortChangeListener(this.filterListener);
        filterBar.setVisibility(View.GONE);

        if (!StringUtils.isEmpty(filter.keyword)) {
            searchInput.setText(filter.keyword);
            searchInput.setSelection(searchInput.getText().length());
            // One tag per word: the pattern splits on runs of spaces, so "red  shoes" gives the
            // tags red and shoes.
            String[] keys = filter.keyword.split(" +");
            for (String key : keys) {
                searchTagView.addTag(new Tag(key));
            }
        }
        // An incoming sort overrides the general default set above; otherwise the filter gets the
        // same general value so bar and filter agree.
        if (!StringUtils.isEmpty(filter.sort)) {
            sortBar.setSortType(filter.sort);
        } else {
            filter.sort = "general";
        }

        floatCartView = findViewById(R.id.search_result_floating_view);
        floatCartView.setFloatMode(FloatCartUpView.FloatMode.MODE_FLOAT_AD);
        floatCartView.setCartImageUrl(AppConfig.getInstance().cartBuoyIcon);
        floatCartView.setCartSrc(15);
        // Tapping the float's up button scrolls the results to the top and re-expands the header.
        floatCartView.setUpToTopListener(new FloatCartUpView.OnUpToTopListener() {

            @Override
            public void onUpToTop() {
                if (BrandSearchResultActivity.this.controller != null) {
                    BrandSearchResultActivity.FragmentController.refreshResult(BrandSearchResultActivity.this.controller);
                }
            }
        });
        // Runs after the filter is final, since the fragment receives it in its arguments bundle
        // here.
        BrandSearchResultActivity.FragmentController.attachFragment(this.controller);
        // Starts with the sort bar hidden and the header pinned until showProgress changes it.
        updateHeaderScroll(false);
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
     * When scrollable, shows the sort bar and lets the header scroll away with content, return on
     * any upward scroll and snap fully open or shut; otherwise hides the bar and pins the header
     * with no flags. The params are set back so the new flags apply, and the bar is expanded at
     * once without animation so it is not left partly collapsed.
     */
    private void updateHeaderScroll(final boolean scrollable) {
        if (scrollable) {
            sortBar.setVisibility(View.VISIBLE);
        } else {
            sortBar.setVisibility(View.GONE);
        }
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) searchScrollHeader.getLayoutParams();
        if (scrollable) {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        } else {
            params.setScrollFlags(0);
        }
        searchScrollHeader.setLayoutParams(params);
        appBarLayout.setExpanded(true, false);
    }

    /**
     * Passes the negation: scrollable true pins the header and hides the sort bar, false makes it
     * scroll with the bar shown.
     */
    @Override
    public void showProgress(boolean show, boolean scrollable) {
        updateHeaderScroll(!scrollable);
    }

    /**
     * A hint is searched as a new query, resetting category, sort and filter options.
     */
    @Override
    public void showHint(String hint) {
        doSearch(hint, true);
    }

    @Override
    public void showKeyword(final String keyword) {
        // Appends the word after a single space, or searches it alone when there is no keyword
        // yet. Sort and filter options are kept.
        doSearch(StringUtils.isEmpty(filter.keyword) ? keyword : filter.keyword + " " + keyword, false);
    }

    /**
     * Non-empty options show the bar with the filter's current selections; null or an empty list
     * hides it.
     */
    @Override
    public void showFilterOptions(List<FilterOption> filterOptions) {
        if (filterOptions != null && filterOptions.size() > 0) {
            filterBar.setVisibility(View.VISIBLE);
            filterBar.setData(filterOptions, this.filter.optionsMap);
        } else {
            filterBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTotalCount(int totalCount) {
        if (totalCount > 5) {
            floatCartView.showFloat();
        } else if (totalCount < 5) {
            floatCartView.hideFloat();
        }
    }

    @Override
    public void showSearchData(SearchAllData searchAllData) {

    }

    /**
     * With fillHint true the search starts over: category cleared, sort back to general on both
     * filter and bar, options emptied. Either way the keyboard closes, the field is swapped for
     * tags built from keyword, and the updated filter goes to the fragment. For example,
     * doSearch("red shoes", false) keeps the current sort and sends the keyword red shoes.
     */
    final void doSearch(String keyword, boolean fillHint) {
        if (fillHint) {
            filter.category = null;
            filter.sort = "general";
            sortBar.setSortType("general");
            filter.optionsMap.clear();
        }
        KeyboardUtils.hideKeyboard(searchInput);
        searchInput.setText(keyword);
        searchInput.clearFocus();
        // Comes after clearFocus, so if the focus listener rebuilt the tags, the new keyword's
        // tags replace them.
        searchTagView.setTags(keyword);
        searchTagView.setVisibility(View.VISIBLE);
        searchInput.setVisibility(View.GONE);
        // Stored before applyFilter so the fragment receives the new keyword.
        filter.keyword = keyword;
        BrandSearchResultActivity.FragmentController.applyFilter(this.controller, filter);
    }

    @Override
    public void onClick(View v) {
        // Cover and cancel only end editing; the back arrow closes the screen; the clear button
        // reopens the field and empties it.
        switch (v.getId()) {
            case R.id.black_cover:
            case R.id.cancel_view:
                KeyboardUtils.hideKeyboard(searchInput);
                searchInput.clearFocus();
                break;
            case R.id.top_view_back:
                KeyboardUtils.hideKeyboard(searchInput);
                finish();
                break;
            case R.id.search_clear:
                enterSearchMode();
                // Emptied after enterSearchMode because gaining focus can make FocusChangeListener
                // refill the field with the current keyword.
                searchInput.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Swaps the tag strip for the editable field, focuses it with the caret at the end and opens
     * the keyboard; gaining focus also brings up the overlay through FocusChangeListener.
     */
    final void enterSearchMode() {
        searchTagView.setVisibility(View.GONE);
        searchInput.setVisibility(View.VISIBLE);
        searchInput.requestFocus();
        searchInput.setSelection(searchInput.getText().length());
        KeyboardUtils.showKeyboard(searchInput);
        cancelView.setVisibility(View.VISIBLE);
    }

    /**
     * A back press while typing only leaves editing; the screen closes on the next one.
     */
    @Override
    public void onBackPressed() {
        KeyboardUtils.hideKeyboard(this.searchInput);
        if (this.searchInput.isFocused()) {
            this.searchInput.clearFocus();
        } else {
            finish();
        }
    }

    private SortBarView.OnSortChangeListener sortListener = new SortBarView.OnSortChangeListener() {
        @Override
        public void onSortChanged(final String sortName) {
            BrandSearchResultActivity.FragmentController.onSortChanged(BrandSearchResultActivity.this.controller, sortName);
        }
    };

    private FilterBarView.OnSortChangeListener filterListener = new FilterBarView.OnSortChangeListener() {
        @Override
        public void onSortChanged(Map<FilterOption, Option[]> optionsMap) {
            BrandSearchResultActivity.FragmentController.onFilterChanged(BrandSearchResultActivity.this.controller, optionsMap);
        }
    };

    /**
     * Holds the result fragment and routes activity events to it; its static helpers take the
     * controller explicitly and reach the activity through getActivity.
     */
    class FragmentController {
        SearchResultAllFragment fragment;

        private FragmentController() {
        }

        static void applyFilter(FragmentController controller, Filter filter) {
            controller.fragment.setFilter(filter);
        }

        static void onSortChanged(BrandSearchResultActivity.FragmentController controller, String sort) {
            // Sort changes are dropped while the fragment is not attached.
            if (controller.fragment.isAdded()) {
                controller.fragment.setKeyword(sort);
            }
        }

        static void onFilterChanged(BrandSearchResultActivity.FragmentController controller, Map<FilterOption, Option[]> filterOptions) {
            // Filter changes are likewise dropped while the fragment is not attached.
            if (controller.fragment.isAdded()) {
                controller.fragment.setFilterOptions(filterOptions);
            }
        }

        /**
         * Animated expand here, unlike the instant one in updateHeaderScroll, so the header slides
         * back as the list jumps up.
         */
        static void refreshResult(BrandSearchResultActivity.FragmentController controller) {
            controller.fragment.scrollToTop();
            controller.getActivity().appBarLayout.setExpanded(true);
        }

        /**
         * Builds a new fragment with the current filter, a flag marking brand search and, when the
         * intent carries one, preloaded search_data, then replaces whatever occupies the result
         * container.
         */
        static void attachFragment(final BrandSearchResultActivity.FragmentController controller) {
            controller.fragment = new SearchResultAllFragment();
            FragmentTransaction fragmentTransaction = controller.getActivity().getSupportFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putParcelable("filter", controller.getActivity().filter);
            bundle.putBoolean("is_brand_search", true);
            SearchAllData searchAllData = controller.getActivity().getIntent().getParcelableExtra("search_data");
            if (searchAllData != null) {
                bundle.putParcelable("search_data", searchAllData);
            }
            controller.fragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.search_result_content, controller.fragment);
            fragmentTransaction.commit();
        }

        private BrandSearchResultActivity getActivity() {
            return BrandSearchResultActivity.this;
        }
    }

    /**
     * Shows the tag strip in place of the text field once editing ends.
     */
    static void showTagView(BrandSearchResultActivity activity) {
        activity.searchTagView.setVisibility(View.VISIBLE);
        activity.searchInput.setVisibility(View.GONE);
    }
}
