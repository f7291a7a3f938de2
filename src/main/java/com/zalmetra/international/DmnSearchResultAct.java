/*
 * Runs a search results screen whose header switches between an editable search box and a strip of
 * keyword tags, with a sort bar, a suggestion list, a floating cart button and a results fragment
 * below. The activity owns the Filter. onCreate seeds it from the intent, and searchWith, the
 * suggestion callbacks and the sort bar update it before handing work to the inner
 * ResultController. ResultController creates the fragment at the end of onCreate and forwards
 * filter changes, sort changes, tags and scroll-to-top requests to it.
 */
package com.zalmetra.international;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.FloatCartUpView;
import com.zalmetra.component.ui.view.SortBarView;
import com.zalmetra.component.ui.view.tagview.HorizontalTagView;
import com.zalmetra.component.ui.view.tagview.Tag;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.search.protocol.Filter;
import com.zalmetra.mobileshop.biz.search.protocol.FilterOption;
import com.zalmetra.mobileshop.biz.search.protocol.SearchAllData;
import com.zalmetra.mobileshop.biz.search.widget.SearchSuggestView;
import app.config.AppConfig;
import app.ui.search.SearchView;
import app.drawable.StateDrawableBuilder;
import app.util3.KeyboardUtils;
import app.util3.ViewUtils;
import text.StringUtils;

import java.util.HashMap;
import java.util.List;

public class DmnSearchResultAct extends BaseActivity implements SearchView, View.OnClickListener {
    /**
     * Replaced by the intent's filter in onCreate when one is supplied, then handed to the
     * fragment in attachFragment and refreshWithFilter.
     */
    protected Filter filter = new Filter();
    private View searchScrollHeader;
    private AppBarLayout appBarLayout;
    private SortBarView sortBar;
    protected EditText searchInput;
    protected ImageView searchIcon;
    HorizontalTagView tagView;
    /**
     * Feeds each edit of the box to the suggestion view. It is attached only in edit mode and
     * detached before programmatic setText calls, so those calls don't update the suggestions.
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            suggestView.setSearchKeywords(s.toString());
        }
    };
    SearchSuggestView suggestView;
    FloatCartUpView floatCartView;
    /**
     * Its fragment field stays null until attachFragment runs at the end of onCreate.
     */
    ResultController resultHolder = new ResultController();
    /**
     * The value the sort bar reports goes to the fragment's sortBy, which stores it as filter.sort
     * and reloads the first page.
     */
    private SortBarView.OnSortChangeListener sortChangeListener = keyword -> DmnSearchResultAct.this.resultHolder.searchKeyword(keyword);

    public DmnSearchResultAct() {
    }

    /**
     * When the bar is visible, the header scrolls off with the content, returns on any downward
     * scroll and snaps fully open or closed; with flags 0 it stays pinned. The params are set back
     * so the header is laid out with the new flags, and the app bar is expanded without animation
     * so it is never left half collapsed.
     */
    private void setSortBarVisible(boolean sortBarVisible) {
        if (sortBarVisible) {
            this.sortBar.setVisibility(View.VISIBLE);
        } else {
            this.sortBar.setVisibility(View.GONE);
        }

        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) this.searchScrollHeader.getLayoutParams();
        if (sortBarVisible) {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        } else {
            params.setScrollFlags(0);
        }
        this.searchScrollHeader.setLayoutParams(params);
        this.appBarLayout.setExpanded(true, false);

    }

    final void showTagsHideInput() {
        this.tagView.setVisibility(View.VISIBLE);
        this.searchInput.setVisibility(View.GONE);
        this.searchInput.removeTextChangedListener(this.searchWatcher);
    }

    /**
     * Sends the suggestion view's total count as mt and the chosen keyword as ent, with empty pos
     * and loc.
     */
    final void trackRecommendKeyword(String keyword) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mt", String.valueOf(this.suggestView.getSuggestTotalCount()));
        params.put("pos", "");
        params.put("loc", "");
        params.put("ent", keyword);
        Analysis.trackEvent("search_recommend_keywords", params);
    }

    /**
     * Removing the watcher before adding it keeps exactly one copy registered, however often this
     * runs. Re-setting the current text after attaching it fires afterTextChanged, so the
     * suggestions refresh with what is already typed.
     */
    final void showSearchInput() {
        this.tagView.setVisibility(View.GONE);
        this.searchInput.setVisibility(View.VISIBLE);
        this.searchInput.removeTextChangedListener(this.searchWatcher);
        this.searchInput.addTextChangedListener(this.searchWatcher);
        this.searchInput.setText(searchInput.getText());
        this.searchInput.requestFocus();
        this.searchInput.setSelection(this.searchInput.getText().length());
        KeyboardUtils.showKeyboard(this.searchInput);
    }

    /**
     * With needReset, brand, category and options are cleared and sort returns to "general" in
     * both the filter and the sort bar; without it they are kept, so the search is refined. The
     * hint is stored as the price range. The watcher is removed before setText so this
     * programmatic change skips the suggestions, and the tags are rebuilt from the box before the
     * fragment reloads.
     */
    final void searchWith(String keyword, String hint, boolean needReset) {
        if (needReset) {
            this.filter.brand = null;
            this.filter.category = null;
            this.sortBar.setSortType(this.filter.sort = "general");
            this.filter.optionsMap.clear();
        }

        this.filter.keyword = keyword;
        this.filter.priceRange = hint;
        KeyboardUtils.hideKeyboard(this.searchInput);
        this.tagView.setVisibility(View.VISIBLE);
        this.searchInput.setVisibility(View.GONE);
        this.searchInput.removeTextChangedListener(this.searchWatcher);
        this.searchInput.setText(keyword);
        this.searchInput.clearFocus();
        this.tagView.setTags(this.searchInput.getText().toString());
        this.resultHolder.refreshWithFilter(this.filter);
    }

    @Override
    public void showProgress(boolean isProgress, boolean canShowOption) {
        // The sort bar shows only while canShowOption is false; isProgress is ignored.
        this.setSortBarVisible(!canShowOption);
    }

    @Override
    public void showKeyword(String keyword) {
        // Appends to the current query and keeps other filters. For example, keyword "shoes" plus
        // "red" searches "shoes red" with price range "0".
        this.searchWith(this.filter.keyword + " " + keyword, "0", false);
    }

    @Override
    public void showHint(String hint) {
        // The hint becomes the whole keyword, and brand, category, options and sort are reset.
        this.searchWith(hint, "0", true);
    }

    @Override
    public void showTotalCount(int totalCount) {
        // More than 5 results shows the floating button and fewer than 5 hides it; exactly 5
        // leaves it as it was.
        if (totalCount > 5) {
            this.floatCartView.showFloat();
        } else if (totalCount < 5) {
            this.floatCartView.hideFloat();
        }

    }

    @Override
    public void showSearchData(SearchAllData searchData) {
    }

    @Override
    public void showFilterOptions(List<FilterOption> options) {
    }

    @Override
    public void onBackPressed() {
        KeyboardUtils.hideKeyboard(this.searchInput);
        // A back press while typing only leaves edit mode; the screen finishes once the box is
        // unfocused.
        if (this.searchInput.isFocused()) {
            this.searchInput.clearFocus();
        } else {
            this.finish();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_clear) {
            this.searchInput.setText("");
            this.showSearchInput();
        } else if (id == R.id.search_action) {
            // Runs the keyboard's search handler, so the button acts like the keyboard's search
            // key; the key event is null because no key was pressed.
            new SearchEditorActionListener(this).onEditorAction(this.searchInput, EditorInfo.IME_ACTION_SEARCH, null);
        } else if (id == R.id.top_view_back) {
            KeyboardUtils.hideKeyboard(this.searchInput);
            // While suggestions are shown, back only drops focus instead of closing the screen.
            if (this.suggestView.isShown()) {
                this.searchInput.clearFocus();
            } else {
                this.finish();
            }
        }

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.act_search_result_foreign);
        Window window = this.getWindow();
        int iColorRes = ContextCompat.getColor(getActivity(), R.color.BgColorGrayNav);
        if (window != null) {
            window.setStatusBarColor(iColorRes);
        }


        getIntent().getIntExtra("search_type", 0);
        // A filter in the intent replaces the default one entirely, so its keyword and sort drive
        // the setup below.
        Filter other = getIntent().getParcelableExtra("filter");
        if (other != null) {
            this.filter = other;
        }

        findViewById(R.id.top_view_back).setOnClickListener(this);
        findViewById(R.id.search_clear).setOnClickListener(this);
        this.searchInput = (EditText) findViewById(R.id.search_input);
        ((TextView) findViewById(R.id.search_action)).setOnClickListener(this);
        this.searchIcon = (ImageView) findViewById(R.id.search_icon);
        this.tagView = (HorizontalTagView) findViewById(R.id.search_top_hor_tag);
        this.tagView.setPadding(ViewUtils.dpToPxOrZero(this, 10), 0, ViewUtils.dpToPxOrZero(this, 100), 0);
        this.tagView.setTagPadding(6, 2, 6, 2);
        this.tagView.setTagDeletable(true);
        this.tagView.setDividerLen(ViewUtils.dpToPxOrZero(this, 6));
        // -1 is the ARGB int for opaque white, used for the delete mark and the tag text on black
        // backgrounds.
        this.tagView.setTagDeleteColor(-1);
        this.tagView.setTagViewTextColor(-1);
        this.tagView.setTagDeletable(true);
        this.tagView.setAutoFitScroll(true);
        StateDrawableBuilder tagDrawable = new StateDrawableBuilder(ContextCompat.getColor(this, R.color.black), 0, 0, 0);
        this.tagView.setTagViewBackground(tagDrawable);
        this.tagView.setOnTagClickListener(new SearchTagClickListener(this));
        this.tagView.setOnTagItemClickListener(new SearchTagChangeListener(this));
        this.searchInput.clearFocus();
        this.searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        this.searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
        this.searchInput.setOnFocusChangeListener(new SearchFocusListener(this));
        this.searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        this.suggestView = (SearchSuggestView) findViewById(R.id.search_suggest);
        // A tag selection reaches the fragment only when it is non-empty. A keyword first hands
        // its tracking source to the fragment, then starts a fresh search with all filters reset.
        this.suggestView.setOnSearchClickListener(new SearchSuggestView.OnSearchClickListener() {
            @Override
            public void onTagsClick(List<Tag> tags) {
                if (DmnSearchResultAct.this.resultHolder != null && !tags.isEmpty()) {
                    DmnSearchResultAct.this.resultHolder.updateTags(tags);
                }

            }

            @Override
            public void onKeywordClick(String keyword, String priceRange, String sortGoodsSource) {
                DmnSearchResultAct.this.resultHolder.setTrackAndRefresh(sortGoodsSource);
                DmnSearchResultAct.this.searchWith(keyword, priceRange, true);
            }
        });
        this.suggestView.setVisibility(View.GONE);
        this.searchScrollHeader = findViewById(R.id.search_scroll_header);
        this.appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        this.sortBar = (SortBarView) findViewById(R.id.sort_bar);
        this.sortBar.setOnSortChangeListener(this.sortChangeListener);
        this.sortBar.setSortType("general");
        // The " +" pattern treats runs of spaces as one separator, so "red  shoes" gives the tags
        // "red" and "shoes".
        if (!StringUtils.isEmpty(this.filter.keyword)) {
            this.searchInput.setText(this.filter.keyword);
            this.searchInput.setSelection(this.searchInput.getText().length());
            String[] listKeywords = this.filter.keyword.split(" +");
            String[] keywordArray = listKeywords;
            int keywordCount = listKeywords.length;

            for (int index = 0; index < keywordCount; ++index) {
                String keyword = keywordArray[index];
                this.tagView.addTag(new Tag(keyword));
            }
        }

        // A sort from the intent overrides the "general" set above; otherwise "general" is written
        // into the filter so the fragment gets an explicit sort.
        if (!StringUtils.isEmpty(this.filter.sort)) {
            this.sortBar.setSortType(this.filter.sort);
        } else {
            this.filter.sort = "general";
        }

        this.floatCartView = (FloatCartUpView) this.findViewById(R.id.search_result_floating_view);
        this.floatCartView.setFloatMode(FloatCartUpView.FloatMode.MODE_FLOAT_AD);
        this.floatCartView.setCartImageUrl(AppConfig.getInstance().cartBuoyIcon);
        this.floatCartView.setCartSrc(15);
        this.floatCartView.setUpToTopListener(new FloatCartUpView.OnUpToTopListener() {
            @Override
            public void onUpToTop() {
                if (DmnSearchResultAct.this.resultHolder != null) {
                    DmnSearchResultAct.this.resultHolder.scrollResultToTop();
                }

            }
        });
        // Runs after the filter and sort are settled, because the fragment receives the filter in
        // its arguments.
        this.resultHolder.attachFragment();
        this.setSortBarVisible(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * refreshWithFilter and searchKeyword act only once the fragment is added, and commit applies
     * the transaction later, so calls made before then are dropped. updateTags needs only the
     * fragment object, because the fragment stores tags until its view exists.
     */
    class ResultController {
        DmnSearchResultFragment fragment;

        ResultController() {
        }

        void attachFragment() {
            this.fragment = new DmnSearchResultFragment();
            FragmentTransaction transaction = DmnSearchResultAct.this.getSupportFragmentManager().beginTransaction();
            Bundle args = new Bundle();
            // Preloaded search_data lets the fragment show results without a first request.
            args.putParcelable("filter", owner().filter);
            SearchAllData data = getIntent().getParcelableExtra("search_data");
            if (data != null) {
                args.putParcelable("search_data", data);
            }

            this.fragment.setArguments(args);
            transaction.replace(R.id.search_result_content, this.fragment);
            transaction.commit();
        }

        void scrollResultToTop() {
            if (this.fragment != null && this.fragment.isAdded()) {
                this.fragment.scrollToTop();
            }
        }

        void refreshWithFilter(Filter mFilter) {
            if (this.fragment.isAdded()) {
                this.fragment.applyFilter(mFilter);
            }
        }

        void searchKeyword(String keyword) {
            if (this.fragment.isAdded()) {
                this.fragment.sortBy(keyword);
            }
        }

        void updateTags(List<Tag> tags) {
            if (this.fragment != null) {
                this.fragment.setTags(tags);
            }
        }

        void setTrackAndRefresh(String track) {
            owner().setTrack(track);
            if (this.fragment != null) {
                this.fragment.trackKeyword(track);
            }
        }

        private DmnSearchResultAct owner() {
            return DmnSearchResultAct.this;
        }
    }
}
