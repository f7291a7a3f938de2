/*
 * Entry screen for order search, where the user types a keyword or picks one from the
 * OrderSearchView suggestions. The editor search action, the search button and suggestion taps all
 * end in openSearchResult. That method closes this screen, stores the keyword in the suggestion
 * view's history and opens OrderSearchResultActivity with the keyword wrapped in a Filter. A text
 * watcher keeps the clear button and suggestions in step with the input, and onResume raises the
 * soft keyboard.
 */
package com.zalmetra.mobileshop.biz.order.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.order.widget.OrderSearchView;
import com.zalmetra.mobileshop.biz.search.protocol.Filter;

import text.StringUtils;

/**
 * 订单搜索
 */
public class OrderSearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText searchInput;
    private OrderSearchView suggestView;
    private ImageView clearButton;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the tracking location to "search" only when the base activity reports none.
        if (StringUtils.isEmpty(getTrackLoc())) {
            setTrack("search");
        }
        setContentView(R.layout.activity_order_search);
        searchInput = (EditText) findViewById(R.id.search_input);
        ((ImageView) findViewById(R.id.search_icon)).setOnClickListener(this);
        clearButton = findViewById(R.id.search_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
            }
        });
        findViewById(R.id.top_view_back).setOnClickListener(this);
        findViewById(R.id.search_action).setOnClickListener(this);
        suggestView = findViewById(R.id.search_suggest);
        suggestView.setOnSearchClickListener(new OrderSearchView.SearchClickListener() {
            @Override
            public void onSearch(String keyword, String track) {
                openSearchResult(keyword, null);
            }
        });
        suggestView.findViewById(R.id.search_suggest_text).setVisibility(View.GONE);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the IME search action with non-empty text is consumed; any other action, or
                // empty text, returns false so the editor's default handling runs.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    String keywords = searchInput.getText().toString();
                    if (!StringUtils.isEmpty(keywords)) {
                        openSearchResult(keywords, null);
                        return true;
                    }
                }

                return false;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible only while the input holds at least one character.
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit passes the whole current text to the suggestion view.
                suggestView.setSearchKeywords(s.toString());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning to this screen asks for the
        // keyboard again.
        InputMethodManager inputMethodManager = (InputMethodManager) this.searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(this.searchInput, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Package-level route to the private openSearchResult for other classes; the track location is
     * null here.
     */
    static void searchFromEditor(OrderSearchActivity activity, String filter) {
        activity.openSearchResult(filter, null);
    }

    private void openSearchResult(String filter, String fromId) {
        // finish() only marks the activity to close and the rest of this method still runs, so the
        // keyword is saved and the result screen started while this screen leaves the back stack.
        finish();
        Filter filter2 = new Filter();
        filter2.keyword = filter;
        // The editor and button paths already reject empty text, but suggestion taps reach this
        // point without that check, so empty keywords are filtered out of history here.
        if (filter != null && !StringUtils.isEmpty(filter)) {
            suggestView.saveSearchKeyword(filter);
        }
        Intent intent = new Intent(this, OrderSearchResultActivity.class);
        intent.putExtra("filter", filter2);
        // Each caller in this class passes null for fromId, so the result screen receives a null
        // track_loc.
        intent.putExtra("track_loc", fromId);
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                finish();
                // Dropping focus and hiding the keyboard after finish() keeps the keyboard from
                // staying up while the screen closes.
                searchInput.clearFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                break;
            case R.id.search_action:
                String keyword = searchInput.getText().toString();
                if (!StringUtils.isEmpty(keyword)) {
                    openSearchResult(keyword, null);
                }
                break;
        }
    }
}
