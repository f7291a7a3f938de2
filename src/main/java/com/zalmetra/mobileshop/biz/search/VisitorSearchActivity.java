/*
 * Lets a visitor type a keyword, runs one search through SearchApi, and hands the result to
 * VisitorSearchResultActivity. The search button and the keyboard's search action both call
 * startSearch for non-blank text. startSearch builds a Filter, waits for the callback, then starts
 * the result screen and closes this one. The keyboard is raised on every resume, and finish plays
 * a fade on every close.
 */
package com.zalmetra.mobileshop.biz.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.search.protocol.Filter;
import com.zalmetra.mobileshop.biz.search.protocol.SearchAllData;

import app.net.callback.TaskCallback;
import notice.RequestError;
import search.SearchApi;
import text.StringUtils;

public class VisitorSearchActivity extends BaseActivity implements View.OnClickListener {

    public static final int defaultType = 0;
    private EditText searchInput;

    /**
     * Sort is fixed to general for a first search. The same filter object goes into both the
     * request and the intent, so the result screen starts with the same keyword and sort.
     */
    private void startSearch(final String keyword) {
        final Filter filter = new Filter();
        filter.keyword = keyword;
        filter.sort = "general";

        new SearchApi(VisitorSearchActivity.this).searchAllWithoutSource("", null, filter, new TaskCallback() {
            @Override
            public void onResult(String tag, boolean success, Object data) {
                SearchAllData searchData = (SearchAllData) data;
                Intent intent = new Intent(VisitorSearchActivity.this, VisitorSearchResultActivity.class);
                // The extra keys search_data and filter are the ones VisitorSearchResultActivity
                // reads in onCreate and when attaching its fragment.
                intent.putExtra("search_data", searchData);
                intent.putExtra("filter", filter);
                startActivity(intent);
                // Finishing here keeps the entry screen out of the back stack, so pressing back
                // from the results does not return to it.
                finish();
            }

            // A failed request ends here and nothing happens, so the visitor stays on this screen
            // with the text unchanged.
            @Override
            public void onMessage(String tag, RequestError error) {
            }
        }, true);
    }

    /**
     * The fade transition is applied to every close, including the one right after a successful
     * search.
     */
    @Override
    public void finish() {
        super.finish();

        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:
                finish();
                searchInput.clearFocus();
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                break;
            case R.id.search_action:
                String input = searchInput.getText().toString();
                // Blank or whitespace-only input is ignored, but the untrimmed text is what gets
                // searched; for example, " red" is sent with its leading space.
                if (!StringUtils.isEmpty(input.trim())) {
                    startSearch(input);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_search_visitor);

        this.searchInput = (EditText) findViewById(R.id.search_input);
        ImageView searchIcon = (ImageView) findViewById(R.id.search_icon);
        searchIcon.setOnClickListener(this);
        this.searchInput.setHint("\u641c\u7d22\u5546\u54c1");
        ImageView imageClear = (ImageView) findViewById(R.id.search_clear);
        imageClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
            }
        });

        findViewById(R.id.top_view_back).setOnClickListener(this);
        findViewById(R.id.search_action).setOnClickListener(this);
        this.searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String input = searchInput.getText().toString();
                    if (!StringUtils.isEmpty(input.trim())) {
                        startSearch(input);
                        // Returning true consumes the action only when a search starts; otherwise
                        // the editor falls back to its default handling.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the keyboard comes up whenever the screen returns to the
        // foreground.
        InputMethodManager inputMethodManager = (InputMethodManager)this.searchInput.getContext().getSystemService("input_method");
        inputMethodManager.showSoftInput(this.searchInput, 0);
    }
}
