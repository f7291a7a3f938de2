/*
 * Search input screen that takes typed text, a suggestion click, or the keyword passed in the
 * intent when the box is blank, and runs it through SearchApi. When the result arrives, the
 * keyword is saved to history. The screen then opens the result's redirect link, or starts the
 * result activity with the data and filter, and closes. The search button, the keyboard search
 * action and suggestion clicks all lead into searchAndOpen.
 */
package com.zalmetra.international;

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

import app.click.SchemeRouter;
import app.net.callback.TaskCallback;
import notice.RequestError;
import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.tagview.Tag;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.search.protocol.Filter;
import com.zalmetra.mobileshop.biz.search.protocol.SearchAllData;
import com.zalmetra.mobileshop.biz.search.widget.SearchSuggestView;
import search.SearchApi;
import text.StringUtils;

import java.util.HashMap;
import java.util.List;

public class DmnSearchActivity extends BaseActivity implements View.OnClickListener {
    private EditText searchInput;
    private ImageView searchClear;
    private SearchSuggestView suggestView;
    /**
     * Fallback keyword from the intent, set to "" when the extra is missing; it is searched only
     * when the input box is blank.
     */
    private String keyword;
    /**
     * Intent flag that makes the fallback search use price range 6 instead of 1.
     */
    private Boolean isAction;
    public static final int DEFAULT_TYPE = 0;

    /**
     * Reports the typed text together with the suggestion count the suggest view holds at that
     * moment; position and location are sent empty.
     */
    private void trackSearchRecommend(String ent) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("mt", String.valueOf(suggestView.getSuggestTotalCount()));
        map.put("pos", "");
        map.put("loc", "");
        map.put("ent", ent);
        Analysis.trackEvent("search_recommend_keywords", map);
    }

    /**
     * priceRange goes straight into the filter: typed text uses 0, the fallback keyword 1 or 6,
     * and a suggestion click passes its complexCount. Sort is fixed to general.
     */
    private void searchAndOpen(final String keyword, String priceRange, final int defaultType, final String searchSource) {
        final Filter filter = new Filter();
        filter.keyword = keyword;
        filter.sort = "general";
        filter.priceRange = priceRange;
        SearchApi api = new SearchApi(this);
        api.searchAll("", filter, new TaskCallback() {
            @Override
            public void onResult(String tag, boolean success, Object data) {
                SearchAllData searchAllData = (SearchAllData) data;
                if (keyword != null && !StringUtils.isEmpty(keyword)) {
                    suggestView.saveHistory(keyword);
                }
                // A non-empty redirect action in the result takes priority over showing the result
                // list.
                if (!StringUtils.isEmpty(searchAllData.redirectAction)) {
                    SchemeRouter.openLink(getActivity(), searchAllData.redirectAction);
                } else {
                    Intent intent = new Intent(DmnSearchActivity.this, DmnSearchResultAct.class);
                    intent.putExtra("search_data", searchAllData);
                    intent.putExtra("filter", filter);
                    intent.putExtra("track_loc", searchSource);
                    intent.putExtra("search_type", defaultType);
                    startActivity(intent);
                }
                // The search screen closes in both branches, so going back from the next screen
                // skips it.
                finish();
            }

            @Override
            public void onMessage(String tag, RequestError err) {

            }
        }, true);
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the fade pair to every finish, including the one after a search.
        this.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Text with any non-whitespace is searched as typed, without trimming; a blank box falls
        // back to the intent keyword, and nothing happens when that is empty too.
        if (id == R.id.search_action) {
            String currentSearchText = searchInput.getText().toString();
            if (!StringUtils.isEmpty(currentSearchText.trim())) {
                searchAndOpen(currentSearchText, "0", DEFAULT_TYPE, null);
                trackSearchRecommend(currentSearchText);
            } else {
                if (!StringUtils.isEmpty(keyword)) {
                    searchAndOpen(keyword, isAction ? "6" : "1", DEFAULT_TYPE, null);
                    Analysis.trackActionEvent("search_empty_keywords", "1", keyword);
                }
            }
        } else if (id == R.id.top_view_back) {
            this.finish();
            // The keyboard is hidden after finish is requested so it does not stay up during the
            // exit.
            searchInput.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A default tracking location is set only when none was given.
        if (StringUtils.isEmpty(getTrackLoc())) {
            setTrack("search");
        }
        setContentView(R.layout.activity_search);
        searchInput = (EditText)findViewById(R.id.search_input);
        ImageView searchIcon = (ImageView)findViewById(R.id.search_icon);
        searchIcon.setOnClickListener(this);
        searchClear = (ImageView)findViewById(R.id.search_clear);
        searchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
            }
        });
        findViewById(R.id.top_view_back).setOnClickListener(this);
        findViewById(R.id.search_action).setOnClickListener(this);
        suggestView = (SearchSuggestView)findViewById(R.id.search_suggest);
        suggestView.setOnSearchClickListener(new SearchSuggestView.OnSearchClickListener() {
            @Override
            public void onKeywordClick(String keyword, String complexCount, String searchSource) {
                searchAndOpen(keyword, complexCount, DEFAULT_TYPE, searchSource);
            }

            @Override
            public void onTagsClick(List<Tag> tags) {

            }
        });
        // Same rules as the search button; it returns true only when a search starts, so any other
        // editor action gets the default handling.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String currentSearchText = searchInput.getText().toString();
                    if (!StringUtils.isEmpty(currentSearchText.trim())) {
                        searchAndOpen(currentSearchText, "0", DEFAULT_TYPE, null);
                        trackSearchRecommend(currentSearchText);
                        return true;
                    } else {
                        if (!StringUtils.isEmpty(keyword)) {
                            searchAndOpen(keyword, isAction ? "6" : "1", DEFAULT_TYPE, null);
                            Analysis.trackActionEvent("search_empty_keywords", "1", keyword);
                            return true;
                        }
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
                // The clear button shows only while the box has text.
                searchClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Suggestions are requested only for non-blank text, so clearing the box sends no
                // query.
                if (!StringUtils.isEmpty(s.toString().trim())) {
                    suggestView.setSearchKeywords(s.toString());
                }
            }
        });
        keyword = getIntent().getStringExtra("keyword");
        if (keyword == null) {
            keyword = "";
        }
        // A missing extra defaults to false.
        isAction = getIntent().getBooleanExtra("isAction", false);
        StringUtils.isEmpty(keyword);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for the soft keyboard on every resume so typing can start at once.
        InputMethodManager inputMethodManager = (InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(searchInput, 0);
    }
}
