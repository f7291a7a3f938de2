/*
 * Shows order search results for a space-separated keyword string kept in filter.id, which starts
 * from the intent's "filter" extra. Committed keywords appear as deletable tags in a horizontal
 * tag view, and the text input stays hidden until the user taps the tags or the clear button.
 * While the input has focus, the suggestion view is visible and receives every edit. When the
 * input loses focus, the view returns to tags and the text is reset to filter.id. Suggestion
 * picks, the keyboard search action and tag deletion all go through search(), which stores the
 * query, rebuilds the tags and forwards it to the result fragment.
 */
package com.zalmetra.mobileshop.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.drawable.RoundBackgroundDrawable;
import com.zalmetra.mobileshop.fragment.OrderSearchResultFragment;
import com.zalmetra.mobileshop.protocol.net.search.Filter;
import com.zalmetra.mobileshop.util.KeyBoardUtils;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.order.OrderSearchView;
import com.zalmetra.mobileshop.view.tagview.HorizontalTagView;
import com.zalmetra.mobileshop.view.tagview.Tag;

public class OrderSearchResultActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the committed query; the default instance keeps filter.id readable when the intent
     * carries no "filter" extra.
     */
    protected Filter filter = new Filter();
    protected EditText searchInput;
    private TextView searchAction;
    private HorizontalTagView tagView;
    private OrderSearchView searchSuggestView;
    private OrderSearchResultFragment resultFragment;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_order_search_result);
        // The field default is replaced only when the extra is present.
        Filter filter = (Filter) getIntent().getParcelableExtra("filter");
        if (filter != null) {
            this.filter = filter;
        }
        initViews();
        // The focus listener set in initViews uses this view, but it first fires only after this
        // assignment, because the input's clearFocus runs before that listener is attached.
        this.searchSuggestView = (OrderSearchView) findViewById(R.id.search_suggest);
        this.searchSuggestView.setOnSearchClickListener(new OrderSearchView.OnSearchClickListener() {
            @Override
            public final void onKeywordSelected(String str) {
                OrderSearchResultActivity.this.search(str);
            }
        });
        // 8 is View.GONE, so suggestions stay hidden until the input gains focus.
        this.searchSuggestView.setVisibility(8);
        if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) this.filter.id)) {
            this.searchInput.setText(this.filter.id);
            this.searchInput.setSelection(this.searchInput.getText().length());
            // Each space-separated word becomes its own tag, so "red shoes" yields the tags "red"
            // and "shoes".
            for (String str : this.filter.id.split(" ")) {
                this.tagView.addTag(new Tag(str));
            }
        }
        this.resultFragment = new OrderSearchResultFragment();
        Bundle bundle2 = new Bundle();
        // The fragment receives only the initial keywords through its arguments; later queries
        // reach it through resultFragment.search.
        bundle2.putString("keywords", this.filter.id);
        this.resultFragment.setArguments(bundle2);
        // commit() runs the transaction later, so the fragment is not yet added right after this
        // line; search() checks isAdded before calling into it.
        getSupportFragmentManager().beginTransaction().replace(R.id.order_search_result_content, this.resultFragment).commit();
    }

    private void initViews() {
        findViewById(R.id.top_view_back).setOnClickListener(this);
        findViewById(R.id.search_clear).setOnClickListener(this);
        this.searchInput = (EditText) findViewById(R.id.search_input);
        this.searchAction = (TextView) findViewById(R.id.search_action);
        this.searchAction.setOnClickListener(this);
        this.tagView = (HorizontalTagView) findViewById(R.id.search_top_hor_tag);
        this.tagView.setPadding(UiUtil.dpToPx(this, 10), 0, UiUtil.dpToPx(this, 100), 0);
        this.tagView.setTagPadding(12, 12);
        this.tagView.setTagDeletable(true);
        this.tagView.setDividerLen(UiUtil.dpToPx(this, 6));
        // -1 is the colour int 0xFFFFFFFF (opaque white), drawn over the black rounded tag
        // background.
        this.tagView.setTagDeleteColor(-1);
        this.tagView.setTagViewTextColor(-1);
        this.tagView.setTagDeletable(true);
        this.tagView.setAutoFitScroll(true);
        RoundBackgroundDrawable roundBackgroundDrawable = new RoundBackgroundDrawable(ContextCompat.getColor(this, R.color.black), 0, 0, UiUtil.dpToPx(this, 15));
        this.tagView.setTagViewBackground(roundBackgroundDrawable);
        this.tagView.setOnTagClickListener(new HorizontalTagView.OnTagClickListener() {
            @Override
            public final void onTagClick() {
                OrderSearchResultActivity.this.showSearchInput();
            }
        });
        this.tagView.setOnTagItemClickListener(new HorizontalTagView.OnTagItemClickListener() {
            @Override
            public final void onTagItemClick(Tag tag) {
                // The tag is removed first, so getTagForSearch builds the query from the remaining
                // tags only.
                OrderSearchResultActivity.this.tagView.removeTag(tag);
                OrderSearchResultActivity.this.searchInput.setText(OrderSearchResultActivity.this.tagView.getTagForSearch());
                // Removing the last tag switches to an empty input rather than searching with no
                // keywords.
                if (OrderSearchResultActivity.this.tagView.getTags().size() == 0) {
                    OrderSearchResultActivity.this.showSearchInput();
                    OrderSearchResultActivity.this.searchInput.setText("");
                    OrderSearchResultActivity.this.tagView.removeAllTags();
                    return;
                }
                OrderSearchResultActivity.this.search(OrderSearchResultActivity.this.searchInput.getText().toString());
            }
        });
        this.searchInput.clearFocus();
        this.searchInput.setImeOptions(3);
        this.searchInput.setInputType(1);
        this.searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean z) {
                // Gaining focus enters suggestion mode. Losing it shows the tags again and puts
                // back filter.id, discarding any text that was edited but never searched.
                if (z) {
                    OrderSearchResultActivity.this.searchSuggestView.setVisibility(0);
                    return;
                }
                OrderSearchResultActivity.this.searchSuggestView.setVisibility(8);
                OrderSearchResultActivity.this.showTags();
                OrderSearchResultActivity.this.searchInput.setText(OrderSearchResultActivity.this.filter.id);
            }
        });
        this.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable editable) {
                // Each edit pushes the full current text to the suggestion view.
                OrderSearchResultActivity.this.searchSuggestView.setSearchKeywords(editable.toString());
            }

            @Override
            public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        this.searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Action id 3 is the search action configured above. With blank text, the code
                // only hides the keyboard and drops focus, which returns the view to the tags.
                // Returning false leaves the event to the default handling.
                if (i == 3) {
                    if (!anetwork.channel.h.CommonUtils.isEmpty((CharSequence) OrderSearchResultActivity.this.searchInput.getText().toString())) {
                        OrderSearchResultActivity.this.search(OrderSearchResultActivity.this.searchInput.getText().toString());
                    } else {
                        KeyBoardUtils.hideKeyboard(OrderSearchResultActivity.this.searchInput);
                        OrderSearchResultActivity.this.searchInput.clearFocus();
                    }
                }
                return false;
            }
        });
    }

    private void showSearchInput() {
        this.tagView.setVisibility(8);
        this.searchInput.setVisibility(0);
        this.searchInput.requestFocus();
        this.searchInput.setSelection(this.searchInput.getText().length());
        KeyBoardUtils.showKeyboard(this.searchInput);
    }

    private void showTags() {
        this.tagView.setVisibility(0);
        this.searchInput.setVisibility(8);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_clear:
                showSearchInput();
                // The text is cleared after showSearchInput, so the suggestion view receives the
                // empty string while it is already visible.
                this.searchInput.setText("");
                return;
            case R.id.top_view_back:
                KeyBoardUtils.hideKeyboard(this.searchInput);
                // While suggestions are visible, the first back tap only leaves edit mode; a
                // second tap finishes the activity.
                if (this.searchSuggestView.isShown()) {
                    this.searchInput.clearFocus();
                    return;
                } else {
                    finish();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        KeyBoardUtils.hideKeyboard(this.searchInput);
        // Back works like the top back button but tests the input's focus instead of whether the
        // suggestions are shown.
        if (this.searchInput.isFocused()) {
            this.searchInput.clearFocus();
        } else {
            finish();
        }
    }

    private void search(String str) {
        // filter.id must be set before clearFocus, because the focus listener then writes
        // filter.id back into the input. Setting it first makes that write restore this query
        // instead of the old one.
        this.filter.id = str;
        KeyBoardUtils.hideKeyboard(this.searchInput);
        this.searchInput.setText(str);
        this.searchInput.clearFocus();
        // The tags are built from the input's text after setText, so they match the stored query
        // word for word.
        this.tagView.setTags(this.searchInput.getText().toString());
        showTags();
        // If the fragment transaction has not been performed yet, the query is not forwarded, and
        // the fragment keeps the keywords from its arguments.
        if (this.resultFragment.isAdded()) {
            this.resultFragment.search(str);
        }
    }
}
