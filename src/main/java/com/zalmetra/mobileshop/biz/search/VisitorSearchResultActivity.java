/*
 * Shows visitor search results for one Filter and lets the keyword be edited in place. The header
 * switches between a tag strip of keywords and a text input. The listener classes in this package
 * toggle views on focus, search on the keyboard action and remove tags. Every new keyword goes
 * through applyKeyword, which updates the shared filter, rebuilds the tags and pushes the filter
 * into the single result fragment held by ResultFragmentHolder. onCreate attaches that fragment,
 * and setFilter reads it, so attaching has to come first.
 */
package com.zalmetra.mobileshop.biz.search;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.FloatCartUpView;
import com.zalmetra.component.ui.view.tagview.HorizontalTagView;
import com.zalmetra.component.ui.view.tagview.Tag;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.search.fragment.VisitorSearchResultAllFragment;
import com.zalmetra.mobileshop.biz.search.protocol.Filter;
import com.zalmetra.mobileshop.biz.search.protocol.FilterOption;
import com.zalmetra.mobileshop.biz.search.protocol.SearchAllData;

import app.drawable.StateDrawableBuilder;
import app.ui.search.SearchView;
import app.util3.KeyboardUtils;
import app.util3.ViewUtils;
import text.StringUtils;

import java.util.List;

public class VisitorSearchResultActivity extends BaseActivity implements SearchView, View.OnClickListener {
    /**
     * Suggestion panel, visible only while the input has focus; SearchFocusListener and the back
     * handling toggle it.
     */
    View suggestView;
    protected ImageView searchIcon;
    /**
     * Tag strip showing the applied keyword split into tags; it is shown instead of the input when
     * the visitor is not editing.
     */
    HorizontalTagView tagView;
    FloatCartUpView floatCartView;
    private ResultFragmentHolder resultHolder = new ResultFragmentHolder();
    /**
     * The applied search state. onCreate replaces it with the intent's filter, and its keyword is
     * what the input is reset to on blur.
     */
    protected Filter filter = new Filter();
    protected EditText searchInput;

    /**
     * Static so that SearchFocusListener can switch back to the tag strip when the input loses
     * focus.
     */
    static void showTagMode(VisitorSearchResultActivity searchResultActivity) {
        searchResultActivity.tagView.setVisibility(View.VISIBLE);
        searchResultActivity.searchInput.setVisibility(View.GONE);
    }

    /**
     * requestFocus triggers SearchFocusListener, which also shows the suggestion panel. Placing
     * the caret at the end lets the visitor append to the current keyword.
     */
    final void showSearchInput() {
        this.tagView.setVisibility(View.GONE);
        this.searchInput.setVisibility(View.VISIBLE);
        this.searchInput.requestFocus();
        this.searchInput.setSelection(this.searchInput.getText().length());
        KeyboardUtils.showKeyboard(this.searchInput);
    }

    /**
     * A first back press while editing only drops focus, which returns the header to tags; the
     * next press closes the screen.
     */
    @Override
    public void onBackPressed() {
        KeyboardUtils.hideKeyboard(this.searchInput);
        if(this.searchInput.isFocused()) {
            this.searchInput.clearFocus();
        } else {
            this.finish();
        }

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.search_clear:
                // Clearing changes only the input text; the filter and the results stay as they
                // were until a new keyword is submitted.
                this.showSearchInput();
                this.searchInput.setText("");
                break;

            case R.id.search_action:
                if(!StringUtils.isEmpty(this.searchInput.getText().toString())) {
                    this.applyKeyword(this.searchInput.getText().toString(), true);
                }
                break;

            case R.id.top_view_back:
                KeyboardUtils.hideKeyboard(this.searchInput);
                if(this.searchInput.isFocused()) {
                    this.searchInput.clearFocus();
                }

                // If suggestions are still showing they are closed and the screen stays; otherwise
                // back finishes the activity.
                if(this.suggestView.isShown()) {
                    this.suggestView.setVisibility(View.GONE);
                } else {
                    this.finish();
                }
                break;
        }

    }

    /**
     * When reset is true the search starts fresh: brand and category are cleared, sort goes back
     * to general and all extra options are removed. Otherwise only the keyword changes.
     */
    final void applyKeyword(String keyword, boolean reset) {
        if(reset) {
            this.filter.brand = null;
            this.filter.category = null;
            this.filter.sort = "general";
            this.filter.optionsMap.clear();
        }

        // The keyword is stored before clearFocus because the focus listener rewrites the input
        // from filter.keyword; storing it later would restore the old keyword.
        this.filter.keyword = keyword;
        KeyboardUtils.hideKeyboard(this.searchInput);
        this.searchInput.setText(keyword);
        this.searchInput.clearFocus();
        // Tags are built from the input text rather than from the argument; by this point both
        // hold the same keyword.
        this.tagView.setTags(this.searchInput.getText().toString());
        this.tagView.setVisibility(View.VISIBLE);
        this.searchInput.setVisibility(View.GONE);
        // Handing the filter to the fragment is what reloads the results; it is skipped while the
        // fragment is not added.
        ResultFragmentHolder.setFilter(this.resultHolder, this.filter);
    }

    /**
     * A tapped hint replaces the keyword entirely and resets all filters.
     */
    @Override
    public void showHint(String keyword) {
        this.applyKeyword(keyword, true);
    }

    @Override
    public void showKeyword(String keyword) {
        // Appends with one space and keeps the filters. For example, "shoes" plus "red" gives
        // "shoes red". With no current keyword, "red" alone is searched.
        this.applyKeyword(StringUtils.isEmpty(this.filter.keyword) ? keyword : this.filter.keyword + " " + keyword, false);
    }

    @Override
    public void showProgress(boolean show, boolean cancelable) {
    }

    @Override
    public void showSearchData(SearchAllData data) {
    }

    /**
     * Shows the float above 5 and hides it below 5. A count of exactly 5 leaves the float in its
     * current state.
     */
    @Override
    public void showTotalCount(int count) {
        if(count > 5) {
            floatCartView.showFloat();
        } else if(count < 5) {
            floatCartView.hideFloat();
        }
    }

    @Override
    public void showFilterOptions(List<FilterOption> options) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_search_result_visitor);
        Window window = this.getWindow();
        int color = ContextCompat.getColor(this.getActivity(), R.color.BgColorGrayNav);
        if(window != null) {
            window.setStatusBarColor(color);
        }
        int searchType = this.getIntent().getIntExtra("search_type", 0);
        // A missing filter extra falls back to an empty Filter, so later code can read
        // filter.keyword without a null check.
        this.filter = this.getIntent().getParcelableExtra("filter");
        if(this.filter == null) {
            this.filter = new Filter();
        }

        this.findViewById(R.id.top_view_back).setOnClickListener(this);
        this.findViewById(R.id.search_clear).setOnClickListener(this);
        this.searchInput = (EditText) this.findViewById(R.id.search_input);
        ((TextView) this.findViewById(R.id.search_action)).setOnClickListener(this);
        this.searchIcon = (ImageView) this.findViewById(R.id.search_icon);
        this.tagView = (HorizontalTagView) this.findViewById(R.id.search_top_hor_tag);
        this.tagView.setPadding(ViewUtils.dpToPxOrZero(this, 10), 0, ViewUtils.dpToPxOrZero(this, 100), 0);
        this.tagView.setTagPadding(6, 2, 6, 2);
        this.tagView.setTagDeletable(true);
        this.tagView.setDividerLen(ViewUtils.dpToPxOrZero(this, 6));
        // As an ARGB color int, -1 is opaque white, used here for both the delete mark and the tag
        // text.
        this.tagView.setTagDeleteColor(-1);
        this.tagView.setTagViewTextColor(-1);
        this.tagView.setTagDeletable(true);
        this.tagView.setAutoFitScroll(true);
        StateDrawableBuilder builder = new StateDrawableBuilder(ContextCompat.getColor(this, R.color.black), 0, 0, 0);
        this.tagView.setTagViewBackground(builder);
        this.tagView.setOnTagClickListener(new TagClickListener(this));
        this.tagView.setOnTagItemClickListener(new TagItemClickListener(this));
        this.searchInput.clearFocus();
        // 3 is EditorInfo.IME_ACTION_SEARCH, the action EditorActionListener checks for, and input
        // type 1 is plain text.
        this.searchInput.setImeOptions(3);
        this.searchInput.setInputType(1);
        this.searchInput.setOnFocusChangeListener(new SearchFocusListener(this));
        this.searchInput.setOnEditorActionListener(new EditorActionListener(this));
        if(!StringUtils.isEmpty(this.filter.keyword)) {
            this.searchInput.setText(this.filter.keyword);
            this.searchInput.setSelection(this.searchInput.getText().length());
        }

        if(!StringUtils.isEmpty(this.filter.keyword)) {
            this.searchInput.setText(filter.keyword);
            this.searchInput.setSelection(this.searchInput.getText().length());
            String[] keywords;
            // Splits on runs of spaces, so "red  shoes" becomes the two tags red and shoes.
            int length = (keywords = this.filter.keyword.split(" +")).length;

            for(int i = 0; i < length; ++i) {
                String tag = keywords[i];
                this.tagView.addTag(new Tag(tag));
            }
        }

        this.suggestView = this.findViewById(R.id.search_suggest);
        this.suggestView.setVisibility(View.GONE);

        this.floatCartView = (FloatCartUpView)this.findViewById(R.id.search_result_floating_view);
        this.floatCartView.setFloatMode(FloatCartUpView.FloatMode.MODE_PLAIN);
        // The up-to-top button scrolls the result fragment; the holder skips the scroll if the
        // fragment is not yet added.
        this.floatCartView.setUpToTopListener(new FloatCartUpView.OnUpToTopListener() {
            @Override
            public void onUpToTop() {
                if(VisitorSearchResultActivity.this.resultHolder != null) {
                    ResultFragmentHolder.scrollToTop(VisitorSearchResultActivity.this.resultHolder);
                }

            }
        });
        // Attached last, after the filter is read from the intent, because the fragment's
        // arguments are built from the current filter.
        ResultFragmentHolder.attachFragment(this.resultHolder, searchType);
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
     * Owns the single result fragment. Its static helpers take the holder explicitly and reach the
     * activity through outer().
     */
    private class ResultFragmentHolder implements View.OnClickListener {
        private VisitorSearchResultAllFragment allResultFragment;

        ResultFragmentHolder() {
        }

        private VisitorSearchResultActivity outer() {
            return VisitorSearchResultActivity.this;
        }

        @Override
        public void onClick(View v) {
        }

        /**
         * Precondition: attachFragment has already created allResultFragment. A fragment that
         * exists but is not yet added does not receive the new filter.
         */
        static void setFilter(ResultFragmentHolder yourHolder, Filter filter) {
            if(yourHolder.allResultFragment.isAdded()) {
                yourHolder.allResultFragment.setFilter(filter);
            }

        }

        static void scrollToTop(ResultFragmentHolder yourHolder) {
            if(yourHolder.allResultFragment != null && yourHolder.allResultFragment.isAdded()) {
                yourHolder.allResultFragment.scrollToTop();
            }

        }

        /**
         * Creates a new fragment on each call and replaces whatever is in the content container.
         * Its arguments carry the current filter and, when the entry screen sent one, the first
         * search_data.
         */
        static void attachFragment(ResultFragmentHolder yourHolder, int type) {
            yourHolder.allResultFragment = new VisitorSearchResultAllFragment();

            FragmentTransaction transaction = yourHolder.outer().getSupportFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putParcelable("filter", yourHolder.outer().filter);
            SearchAllData searchAllData = yourHolder.outer().getIntent().getParcelableExtra("search_data");
            if(searchAllData != null) {
                bundle.putParcelable("search_data", searchAllData);
            }

            yourHolder.allResultFragment.setArguments(bundle);
            transaction.replace(R.id.search_result_content, yourHolder.allResultFragment);
            // commit schedules the transaction rather than running it at once, so isAdded can
            // still be false right after this returns.
            transaction.commit();
        }
    }
}
