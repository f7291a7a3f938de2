/*
 * Shows order search results for a keyword and lets the user refine it. The screen switches
 * between a tag mode, where a HorizontalTagView shows the keyword split into deletable tags, and
 * an edit mode with the EditText and OrderSearchView suggestions. Focus on the input drives that
 * switch through SearchFocusListener. filter.keyword is the committed keyword shared with the
 * helper listener classes, which reach the package-visible fields; applyKeyword updates it and
 * forwards it to the OrderSearchFragment.
 */
package com.zalmetra.mobileshop.biz.order.search;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.tagview.HorizontalTagView;
import com.zalmetra.component.ui.view.tagview.Tag;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.order.fragment.OrderSearchFragment;
import com.zalmetra.mobileshop.biz.order.widget.OrderSearchView;
import com.zalmetra.mobileshop.biz.search.protocol.Filter;

import app.drawable.StateDrawableBuilder;
import app.util3.KeyboardUtils;
import app.util3.ViewUtils;
import text.StringUtils;

/**
 * 搜索结果
 */
public class OrderSearchResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The committed keyword; when the input loses focus, unsubmitted edits are replaced by this
     * value.
     */
    protected Filter filter = new Filter();

    OrderSearchView suggestView;
    protected EditText searchInput;
    HorizontalTagView tagView;

    private OrderSearchFragment resultFragment;

    static void applyKeyword(OrderSearchResultActivity activity, String keyword) {
        // Must be set before clearFocus below, because losing focus makes SearchFocusListener
        // reset the input text to filter.keyword; in the other order the old keyword would come
        // back.
        activity.filter.keyword = keyword;
        KeyboardUtils.hideKeyboard(activity.searchInput);
        activity.searchInput.setText(keyword);
        activity.searchInput.clearFocus();
        // The tags are rebuilt from the input text, so the tag row mirrors the keyword just
        // applied.
        activity.tagView.setTags(activity.searchInput.getText().toString());
        activity.tagView.setVisibility(View.VISIBLE);
        activity.searchInput.setVisibility(View.GONE);
        // The fragment is told directly only once attached; before that it knows only the keyword
        // in its creation arguments.
        if (activity.resultFragment.isAdded()) {
            activity.resultFragment.setKeyword(keyword);
        }
    }

    static void showTagView(OrderSearchResultActivity activity) {
        activity.tagView.setVisibility(View.VISIBLE);
        activity.searchInput.setVisibility(View.GONE);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_search_result);
        // Without a filter extra the default Filter stays, so the keyword may be empty and no tags
        // are added.
        Filter filterFromExtra = getIntent().getParcelableExtra("filter");
        if (filterFromExtra != null) {
            filter = filterFromExtra;
        }

        findViewById(R.id.top_view_back).setOnClickListener(this);
        findViewById(R.id.search_clear).setOnClickListener(this);
        searchInput = findViewById(R.id.search_input);
        findViewById(R.id.search_action).setOnClickListener(this);
        tagView = (HorizontalTagView) findViewById(R.id.search_top_hor_tag);
        tagView.setPadding(ViewUtils.dpToPxOrZero(this, 10), 0, ViewUtils.dpToPxOrZero(this, 100), 0);
        tagView.setTagPadding(6, 2, 6, 2);
        tagView.setTagDeletable(true);
        tagView.setDividerLen(ViewUtils.dpToPxOrZero(this, 6));
        tagView.setTagDeleteColor(-1);
        tagView.setTagViewTextColor(-1);
        tagView.setTagDeletable(true);
        tagView.setAutoFitScroll(true);
        StateDrawableBuilder bgDrawableBuilder = new StateDrawableBuilder(ContextCompat.getColor(this, R.color.black), 0, 0, 0);
        tagView.setTagViewBackground(bgDrawableBuilder);
        tagView.setOnTagClickListener(new TagClickListener(this));
        tagView.setOnTagItemClickListener(new TagItemClickListener(this));

        // Starts in tag mode, and the suggestions stay hidden until the input gains focus.
        searchInput.clearFocus();
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
        searchInput.setOnFocusChangeListener(new SearchFocusListener(this));
        searchInput.addTextChangedListener(new CouDanActivityGoodsListener(this));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        suggestView = (OrderSearchView) this.findViewById(R.id.search_suggest);
        suggestView.setOnSearchClickListener(new OrderSearchView.SearchClickListener() {
            @Override
            public void onSearch(String keyword, String track) {
                applyKeyword(OrderSearchResultActivity.this, keyword);
            }
        });
        suggestView.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(filter.keyword)) {
            searchInput.setText(filter.keyword);
            searchInput.setSelection(searchInput.getText().length());
            // A keyword such as "red shoes" becomes two tags, "red" and "shoes".
            for(String str : filter.keyword.split(" ")) {
                tagView.addTag(new Tag(str));
            }
        }
        resultFragment = new OrderSearchFragment();
        Bundle bundle = new Bundle();
        // The starting keyword reaches the fragment as its "keywords" argument; later keywords
        // come through setKeyword.
        bundle.putString("keywords", filter.keyword);
        resultFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.order_search_result_content, resultFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        KeyboardUtils.hideKeyboard(searchInput);
        // Back first leaves edit mode, since clearing focus returns to tag mode through
        // SearchFocusListener, and closes the screen only when the input was not focused.
        if (searchInput.isFocused()) {
            searchInput.clearFocus();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_action:
                if (!StringUtils.isEmpty(searchInput.getText().toString())) {
                    applyKeyword(this, searchInput.getText().toString());
                }
                break;
            case R.id.search_clear:
                // Edit mode is entered first so the input is visible and focused before its text
                // is emptied.
                enterEditMode();
                searchInput.setText("");
                break;
            case R.id.top_view_back:
                KeyboardUtils.hideKeyboard(searchInput);
                // The suggestions are visible only while the input has focus, so back from edit
                // mode returns to the tags instead of closing.
                if (suggestView.isShown()) {
                    searchInput.clearFocus();
                } else {
                    finish();
                }
                break;
        }
    }

    final void enterEditMode() {
        tagView.setVisibility(View.GONE);
        searchInput.setVisibility(View.VISIBLE);
        // Gaining focus makes SearchFocusListener show the suggestions; the cursor then moves to
        // the end of any existing text.
        searchInput.requestFocus();
        searchInput.setSelection(searchInput.getText().length());
        KeyboardUtils.showKeyboard(searchInput);
    }
}
