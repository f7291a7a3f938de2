/*
 * Community search entry screen. A keyword comes from the text field, the keyword passed in as a
 * hint, or a tapped suggestion, and goes to openSearchResult. openSearchResult closes this screen
 * and opens CommunitySearchResultActivity with a Filter. The intent's from extra picks the search
 * mode, which is passed to both the suggestion view and the result screen. Typing updates the
 * clear button and the suggestion view, and the keyboard is raised on resume and hidden on back.
 */
package com.zalmetra.mobileshop.biz.community;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.tagview.Tag;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.community.search.widget.CommunitySearchSuggestView;
import com.zalmetra.mobileshop.biz.search.protocol.Filter;

import text.StringUtils;

import java.util.List;

public class CommunitySearchActivity extends BaseActivity implements View.OnClickListener {
    public static final int FROM_UNSET = 0;
    private ImageView clearButton;
    private String initialKeyword;
    private EditText searchInput;
    /**
     * 1 when the launching intent's from extra is 1, otherwise 0 (FROM_UNSET).
     */
    private int searchFrom = FROM_UNSET;
    private CommunitySearchSuggestView suggestView;

    /**
     * Clearing the text also fires the text watcher, which hides the clear button and passes the
     * empty keyword to the suggestion view.
     */
    public static void clearSearchInput(CommunitySearchActivity activity, View v) {
        activity.searchInput.setText("");
    }

    /**
     * Used by the keyboard search action and passes no tracking location.
     */
    static void searchWith(CommunitySearchActivity activity, String keyword, int searchFrom) {
        activity.openSearchResult(keyword, searchFrom, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the search tracking location only when none has been set.
        if (StringUtils.isEmpty(getTrackLoc())) {
            setTrack("search");
        }
        boolean fromFlag = getIntent().getIntExtra("from", 0) == 1;
        this.searchFrom = fromFlag ? 1 : 0;
        setContentView(R.layout.activity_community_search);
        this.searchInput = (EditText) findViewById(R.id.search_input);
        ((ImageView) findViewById(R.id.search_icon)).setOnClickListener(this);
        this.clearButton = (ImageView) findViewById(R.id.search_clear);
        this.clearButton.setOnClickListener(view -> clearSearchInput(this, view));
        findViewById(R.id.top_view_back).setOnClickListener(this);
        findViewById(R.id.search_action).setOnClickListener(this);
        this.suggestView = (CommunitySearchSuggestView) findViewById(R.id.search_suggest);
        this.suggestView.applySearchType(this.searchFrom);
        this.suggestView.setOnSearchClickListener(new CommunitySearchSuggestView.OnSearchClickListener() {
            @Override
            public void onSearchRequested(String keyword, int searchFrom, String trackLoc) {
                // A suggestion that reports mode 0 takes this screen's own mode. Any other mode
                // from the suggestion is used as given.
                if (searchFrom == 0) {
                    CommunitySearchActivity.this.openSearchResult(keyword, CommunitySearchActivity.this.searchFrom, trackLoc);
                } else {
                    CommunitySearchActivity.this.openSearchResult(keyword, searchFrom, trackLoc);
                }
            }

            @Override
            public void onSuggestionsLoaded(List<Tag> list) {
            }
        });
        this.searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 3 is EditorInfo.IME_ACTION_SEARCH. Other keyboard actions are returned as not
                // handled.
                if (actionId != 3) {
                    return false;
                }
                String keyword = CommunitySearchActivity.this.searchInput.getText().toString();
                // Typed text wins. With an empty field the hint keyword is searched, and with
                // neither the action is reported as not handled.
                if (!StringUtils.isEmpty(keyword)) {
                    CommunitySearchActivity.searchWith(CommunitySearchActivity.this, keyword, CommunitySearchActivity.this.searchFrom);
                    return true;
                } else if (StringUtils.isEmpty(CommunitySearchActivity.this.initialKeyword)) {
                    return false;
                } else {
                    CommunitySearchActivity.searchWith(CommunitySearchActivity.this, CommunitySearchActivity.this.initialKeyword, CommunitySearchActivity.this.searchFrom);
                    return true;
                }
            }
        });
        this.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows only while there is text.
                CommunitySearchActivity.this.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                CommunitySearchActivity.this.suggestView.setSearchKeywords(s.toString());
            }
        });
        // The passed keyword becomes only the hint, so the field starts empty and an untyped
        // search falls back to it.
        this.initialKeyword = getIntent().getStringExtra("keyword");
        if (!StringUtils.isEmpty(this.initialKeyword)) {
            this.searchInput.setHint(this.initialKeyword);
        }
    }

    @Override
    public void onResume() {
        // Every resume asks the input method to show the keyboard for the search field.
        super.onResume();
        ((InputMethodManager) this.searchInput.getContext().getSystemService("input_method")).showSoftInput(this.searchInput, 0);
    }

    private void openSearchResult(String keyword, int searchFrom, String trackLoc) {
        // This screen finishes before the result screen starts, so going back from the results
        // does not return here.
        finish();
        Filter filter = new Filter();
        filter.keyword = keyword;
        // The mode goes into filter.page. The from extra below is copied from the raw intent
        // value, which can differ from searchFrom: from=2 gives searchFrom 0 but passes 2 on.
        filter.page = searchFrom;
        // Only non-empty keywords are handed to saveSearchKeyword.
        if (!(keyword == null || StringUtils.isEmpty(keyword))) {
            this.suggestView.saveSearchKeyword(keyword);
        }
        Intent intent = new Intent(this, CommunitySearchResultActivity.class);
        intent.putExtra("filter", filter);
        intent.putExtra("track_loc", trackLoc);
        intent.putExtra("from", getIntent().getIntExtra("from", 0));
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_view_back:
                finish();
                // Back finishes the screen, then drops focus and hides the keyboard using the
                // field's window token.
                this.searchInput.clearFocus();
                ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(this.searchInput.getWindowToken(), 0);
                return;
            case R.id.search_action:
                String btnKeyword = this.searchInput.getText().toString();
                // Uses the same fallback as the keyboard search action: typed text first, then the
                // hint keyword, otherwise nothing happens.
                if (!StringUtils.isEmpty(btnKeyword)) {
                    openSearchResult(btnKeyword, this.searchFrom, null);
                    return;
                } else if (!StringUtils.isEmpty(this.initialKeyword)) {
                    openSearchResult(this.initialKeyword, this.searchFrom, null);
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
