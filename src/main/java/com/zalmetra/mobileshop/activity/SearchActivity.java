/*
 * Search entry screen. The user types a keyword or taps a hot or suggested one, and search sends
 * it to SearchLoader.searchAll with the default sort. On success the keyword is saved to history.
 * Then either the response's redirectAction is opened or SearchResultActivity is started with the
 * response, the filter, the track location and the search type, and this activity finishes.
 * searchType is fixed in onCreate from the search_type extra and passed to every search and to the
 * hot keyword load.
 */
package com.zalmetra.mobileshop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.business.search.activity.SearchResultActivity;
import com.zalmetra.mobileshop.profile.SearchLoader;
import com.zalmetra.mobileshop.protocol.constant.SortType;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.search.Filter;
import com.zalmetra.mobileshop.protocol.net.search.SearchAllData;
import com.zalmetra.mobileshop.util.ActionUtil;
import com.zalmetra.mobileshop.view.SearchSuggestView;
import com.zalmetra.mobileshop.view.tagview.Tag;

import anetwork.channel.h.CommonUtils;

import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The keyword is shown as the input hint and is searched when the user submits an empty box.
     */
    public static void start(Context context, String keyword) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("keyword", keyword);
        context.startActivity(intent);
    }

    /**
     * Opens the screen in goods search mode, with search_type 2.
     */
    public static void startTypeSearch(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("search_type", 2);
        context.startActivity(intent);
    }

    private ImageView clearButton;
    private EditText searchInput;
    private SearchSuggestView suggestView;
    private String keyword;
    /**
     * Set once in onCreate and read by every search call, including those coming from the
     * suggestion view.
     */
    private int searchType = TYPE_DEFAULT;

    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_BRAND = 1;
    private static final int TYPE_GOODS = 2;

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The track is set to "search" only when no track location is present, so a value from the
        // caller is kept.
        if (CommonUtils.isEmpty((CharSequence) getTrackLoc())) {
            setTrack("search");
        }

        // Unknown values fall back to TYPE_DEFAULT. For example, an extra of 5 hits the default
        // branch and searchType becomes 0.
        switch (getIntent().getIntExtra("search_type", TYPE_DEFAULT)) {
            case TYPE_BRAND:
                searchType = TYPE_BRAND;
                break;
            case TYPE_GOODS:
                searchType = TYPE_GOODS;
                break;
            default:
                searchType = TYPE_DEFAULT;
        }

        setContentView(R.layout.activity_search);

        searchInput = (EditText) findViewById(R.id.search_input);

        (findViewById(R.id.search_icon)).setOnClickListener(this);

        clearButton = (ImageView) findViewById(R.id.search_clear);
        clearButton.setOnClickListener(view -> searchInput.setText(""));

        findViewById(R.id.top_view_back).setOnClickListener(this);
        findViewById(R.id.search_action).setOnClickListener(this);

        suggestView = (SearchSuggestView) findViewById(R.id.search_suggest);
        // Runs after searchType is decided above, so the hot keywords match the chosen mode.
        suggestView.loadHotKeywords(searchType);
        suggestView.setOnSearchClickListener(new SearchSuggestView.SearchClickListener() {
            @Override
            public void onSearch(String keyword, String trackLoc) {
                // Suggestion taps pass their own track location, while typed searches pass null.
                search(keyword, searchType, trackLoc);
            }

            @Override
            public void onSuggestionsLoaded(List<Tag> suggestions) {
            }
        });

        searchInput.setOnEditorActionListener((textView, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String k = searchInput.getText().toString();
                // Typed text wins when it has non-whitespace content; otherwise the keyword extra
                // shown as the hint is searched. Returning false when neither exists leaves the
                // action unconsumed.
                if (!CommonUtils.isEmpty((CharSequence) k.trim())) {
                    search(k, searchType);
                    return true;
                } else if (!CommonUtils.isEmpty((CharSequence) keyword)) {
                    search(keyword, searchType);
                    return true;
                }
            }
            return false;
        });

        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear button shows whenever the box holds any character, spaces included.
                clearButton.setVisibility(charSequence.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Suggestions are only requested for text that is not blank after trimming, but
                // the untrimmed text is what gets sent.
                if (!CommonUtils.isEmpty((CharSequence) editable.toString().trim())) {
                    suggestView.setSearchKeywords(editable.toString());
                }
            }
        });

        keyword = getIntent().getStringExtra("keyword");
        if (!CommonUtils.isEmpty((CharSequence) keyword)) {
            searchInput.setHint(keyword);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_view_back:
                finish();
                hideKeyboard();
                break;
            case R.id.search_action:
                String k = searchInput.getText().toString();
                // Same rule as the keyboard action: non-blank input first, then the keyword extra,
                // and otherwise nothing happens.
                if (!CommonUtils.isEmpty((CharSequence) k.trim())) {
                    search(k, searchType);
                } else if (!CommonUtils.isEmpty((CharSequence) keyword)) {
                    search(keyword, searchType);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The soft keyboard is requested on every resume so the user can type at once.
        InputMethodManager imm = (InputMethodManager) searchInput.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchInput, 0);
    }

    /**
     * The typed keyword goes into filter.keyword and the default sort into filter.sortType. The
     * same filter object is passed on to SearchResultActivity.
     */
    private void search(final String k, final int searchType, final String trackLoc) {
        final Filter filter = new Filter();
        filter.keyword = k;
        filter.sortType = SortType.DEFAULT;
        new SearchLoader(this).searchAll("", null, filter, new ResponseCallback<SearchAllData>() {
            @Override
            public void onSuccess(String msg, SearchAllData obj) {
                // Only non-empty keywords go into history.
                if (k != null && !CommonUtils.isEmpty((CharSequence) k)) {
                    suggestView.saveHistoryKeyword(k);
                }
                // A non-empty redirectAction replaces the result screen, and the search data is
                // then not passed on.
                if (!CommonUtils.isEmpty((CharSequence) obj.redirectAction)) {
                    ActionUtil.openUri(getActivity(), obj.redirectAction);
                } else {
                    Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                    intent.putExtra("search_data", (SearchAllData) obj);
                    intent.putExtra("filter", filter);
                    intent.putExtra("track_loc", trackLoc);
                    intent.putExtra("search_type", searchType);
                    SearchActivity.this.startActivity(intent);
                }
                // Runs after both branches, so this screen closes after any successful search.
                SearchActivity.this.finish();
            }

            // Failures are ignored, and the screen stays open with its current input.
            @Override
            public void onError(String msg, NetError error) {
            }
        }, true);
    }

    /**
     * Typed and keyboard searches use this overload and pass no track location.
     */
    private void search(String k, int searchType) {
        this.search(k, searchType, null);
    }

    /**
     * Drops focus, then hides the keyboard using the input's window token.
     */
    private void hideKeyboard() {
        searchInput.clearFocus();
        ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }
}
