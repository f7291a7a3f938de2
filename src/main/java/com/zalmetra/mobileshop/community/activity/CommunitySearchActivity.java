/*
 * Runs a community search screen that takes a keyword from the text field, the launch "keyword"
 * hint or the suggestion view, and turns it into a Filter sent to CommunitySearchResultActivity.
 * onCreate must run first: it sets searchFrom from the "from" extra and wires the inner listeners,
 * which all read and change this activity's fields. Typing toggles the clear button and feeds the
 * suggestion view. The keyboard search key and the search button submit the text, falling back to
 * the hint when the field is empty. Submitting closes this screen before the result screen starts.
 */
package com.zalmetra.mobileshop.community.activity;

import android.content.Context;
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

import anetwork.channel.h.CommonUtils;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.community.view.CommunitySearchSuggestView;
import com.zalmetra.mobileshop.protocol.net.search.Filter;
import com.zalmetra.mobileshop.view.tagview.Tag;

import java.util.List;

public class CommunitySearchActivity extends BaseActivity implements View.OnClickListener {
    private CommunitySearchSuggestView suggestView;
    /**
     * Either 0 or 1, set in onCreate; it sets the suggestion view's search type and is also passed
     * as the sort type for typed or hinted searches.
     */
    private int searchFrom;
    private EditText searchInput;
    private ImageView clearButton;
    /**
     * Keyword from the launch intent; it is shown as the input hint and submitted in place of an
     * empty field, so an empty field with a hint still searches.
     */
    private String hintKeyword;

    final class ClearClickListener implements View.OnClickListener {
        final CommunitySearchActivity activity;

        ClearClickListener(CommunitySearchActivity communitySearchActivity) {
            this.activity = communitySearchActivity;
        }

        public final void onClick(View v) {
            // Emptying the text fires InputTextWatcher, which hides this button and passes the
            // empty string to the suggestion view.
            this.activity.searchInput.setText("");
        }
    }

    final class SearchClickListener implements CommunitySearchSuggestView.OnSearchListener {
        final CommunitySearchActivity activity;

        SearchClickListener(CommunitySearchActivity communitySearchActivity) {
            this.activity = communitySearchActivity;
        }

        /**
         * A sort of 0 falls back to the screen's searchFrom; for example, sort 0 with searchFrom 1
         * opens results with sortType 1, while sort 2 stays 2. The suggestion's loc is forwarded
         * as the track location.
         */
        public final void onSearch(String keyWord, int sort, String loc) {
            if (sort == 0) {
                this.activity.openSearchResult(keyWord, this.activity.searchFrom, loc);
            } else {
                this.activity.openSearchResult(keyWord, sort, loc);
            }
        }

        public final void onSuggestChanged(List<Tag> list) {
        }
    }

    final class SearchEditorActionListener implements TextView.OnEditorActionListener {
        final CommunitySearchActivity activity;

        SearchEditorActionListener(CommunitySearchActivity communitySearchActivity) {
            this.activity = communitySearchActivity;
        }

        /**
         * Returns false for other actions or when both input and hint are empty, so the editor's
         * default handling runs.
         */
        public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // 3 is EditorInfo.IME_ACTION_SEARCH
            if (actionId == 3) {
                String searchText = this.activity.searchInput.getText().toString();
                if (!CommonUtils.isEmpty((CharSequence) searchText)) {
                    this.activity.search(searchText, this.activity.searchFrom);
                    return true;
                } else if (!CommonUtils.isEmpty((CharSequence) this.activity.hintKeyword)) {
                    this.activity.search(this.activity.hintKeyword, this.activity.searchFrom);
                    return true;
                }
            }
            return false;
        }
    }

    final class InputTextWatcher implements TextWatcher {
        final CommunitySearchActivity activity;

        InputTextWatcher(CommunitySearchActivity communitySearchActivity) {
            this.activity = communitySearchActivity;
        }

        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            // 0 is View.VISIBLE and 8 is View.GONE, so the clear button shows only while the field
            // holds text.
            this.activity.clearButton.setVisibility(s.length() > 0 ? 0 : 8);
        }

        public final void afterTextChanged(Editable s) {
            this.activity.suggestView.setSearchKeywords(s.toString());
        }
    }

    /**
     * Launching through here sets "from" to 1, so searchFrom becomes 1 in onCreate.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, CommunitySearchActivity.class);
        intent.putExtra("from", 1);
        context.startActivity(intent);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tracking location "search" is applied only when the CommonUtils.isEmpty check passes on the incoming
        // one.
        if (CommonUtils.isEmpty((CharSequence) getTrackLoc())) {
            setTrack("search");
        }
        // A missing extra reads as 0, and any value other than 1 leaves searchFrom at 0.
        switch (getIntent().getIntExtra("from", 0)) {
            case 0:
                this.searchFrom = 0;
                break;
            case 1:
                this.searchFrom = 1;
                break;
            default:
                this.searchFrom = 0;
                break;
        }
        setContentView(R.layout.activity_community_search);
        this.searchInput = (EditText) findViewById(R.id.search_input);
        ((ImageView) findViewById(R.id.search_icon)).setOnClickListener(this);
        this.clearButton = (ImageView) findViewById(R.id.search_clear);
        this.clearButton.setOnClickListener(new ClearClickListener(this));
        findViewById(R.id.top_view_back).setOnClickListener(this);
        findViewById(R.id.search_action).setOnClickListener(this);
        this.suggestView = (CommunitySearchSuggestView) findViewById(R.id.search_suggest);
        this.suggestView.applySearchType(this.searchFrom);
        this.suggestView.setOnSearchClickListener(new SearchClickListener(this));
        this.searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        this.searchInput.addTextChangedListener(new InputTextWatcher(this));
        // If the keyword is empty, the layout's own hint stays in place, but a non-empty keyword
        // replaces it.
        this.hintKeyword = getIntent().getStringExtra("keyword");
        if (!CommonUtils.isEmpty((CharSequence) this.hintKeyword)) {
            this.searchInput.setHint(this.hintKeyword);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                // finish() does not end this method, so the keyboard is still hidden right after.
                finish();
                hideSoftInput();
                break;
            // Uses the same input-then-hint fallback as the keyboard search action; with both
            // empty, the click does nothing.
            case R.id.search_action:
                String searchText = this.searchInput.getText().toString();
                if (!CommonUtils.isEmpty((CharSequence) searchText)) {
                    search(searchText, this.searchFrom);
                } else if (!CommonUtils.isEmpty((CharSequence) this.hintKeyword)) {
                    search(this.hintKeyword, this.searchFrom);
                }
                break;
            default:
                break;
        }
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onResume() {
        // Asks for the keyboard every time the screen resumes, not only when it first appears.
        super.onResume();
        ((InputMethodManager) this.searchInput.getContext().getSystemService("input_method")).showSoftInput(this.searchInput, 0);
    }

    private void openSearchResult(String keyWord, int sort, String loc) {
        // finish() only schedules closing, so the Filter is still built and the result screen
        // started; going back from results does not return here.
        finish();
        Filter filter = new Filter();
        filter.keyword = keyWord;
        filter.sortType = sort;
        // Only non-empty keywords are handed to the suggestion view to be saved.
        if (keyWord != null && !CommonUtils.isEmpty((CharSequence) keyWord)) {
            this.suggestView.saveKeyword(keyWord);
        }
        Intent intent = new Intent(this, CommunitySearchResultActivity.class);
        intent.putExtra("filter", filter);
        intent.putExtra("track_loc", loc);
        // Forwards the raw "from" extra rather than searchFrom; a launch with from 5 sends 5 here
        // while searchFrom is 0.
        intent.putExtra("from", getIntent().getIntExtra("from", 0));
        startActivity(intent);
    }

    private void search(String keyWord, int sort) {
        // Typed and hint searches carry no track location, unlike suggestion picks, which pass
        // their loc.
        openSearchResult(keyWord, sort, null);
    }

    private void hideSoftInput() {
        // Focus is cleared first, then the keyboard is hidden using the input's window token.
        this.searchInput.clearFocus();
        ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(this.searchInput.getWindowToken(), 0);
    }
}
