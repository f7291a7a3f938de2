/*
 * Search entry screen that takes a query from typed text, a suggestion tap, the keyboard search
 * key, a fallback hint keyword or a picked image. Every query goes through performSearch, which
 * calls SearchApi.searchAll and, on a result, opens SearchResultActivity or follows a redirect
 * link, then closes this screen. searchType is shared state: it is set from the intent and by the
 * channel picker, and it is passed to every search. The static methods take the activity as their
 * first argument so that listener objects can reach its private fields.
 */
package com.zalmetra.mobileshop.biz.search;

import android.app.Activity;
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

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.tagview.Tag;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.analysis.Analysis;
import com.zalmetra.mobileshop.biz.community.protocol.DiaryImage;
import com.zalmetra.mobileshop.biz.search.protocol.Filter;
import com.zalmetra.mobileshop.biz.search.protocol.SearchAllData;
import com.zalmetra.mobileshop.biz.search.widget.SearchSuggestView;

import app.click.SchemeRouter;
import app.login.listeners.EditorActionDispatcher;
import app.net.callback.TaskCallback;
import app.popup.SearchChannelPopup;
import app.ui.search.SearchClickListener;
import imageupload.ImageUploadApi;
import notice.RequestError;
import search.SearchApi;
import text.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Channel "自营" maps to this value; any other channel name maps to 1.
     */
    public static final int TYPE_SELF = 0;
    private TextView channelView;
    private SearchChannelPopup channelPicker;
    private SearchSuggestView suggestView;
    private EditText searchInput;
    private ImageView clearButton;
    /**
     * Read from the "keyword" extra; shown as the input hint and searched instead when the input
     * is blank.
     */
    private String initialKeyword;
    /**
     * Boxed, and unboxed when a search falls back to initialKeyword; onCreate always sets it,
     * defaulting to false.
     */
    private Boolean isAction;
    private ImageUploadApi imageUploader;
    private int searchType = TYPE_SELF;

    /**
     * The fade transition is applied only when the caller is an Activity, because
     * overridePendingTransition is an Activity method.
     */
    public static void start(Context context, String str) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("keyword", str);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Keeps a tracking location that is already set; "search" is only a default.
        if (StringUtils.isEmpty(getTrackLoc())) {
            setTrack("search");
        }
        this.imageUploader = new ImageUploadApi(this);
        // Any value other than 1 falls back to TYPE_SELF; for example an extra of 2 gives 0.
        this.searchType = getIntent().getIntExtra("search_type", TYPE_SELF) == 1 ? 1 : TYPE_SELF;
        setContentView(R.layout.activity_search);

        View findViewById = findViewById(R.id.search_channel);

        this.channelView = (TextView) findViewById;
        findViewById(R.id.search_category_container).setOnClickListener(new SearchClickListener(this, 0));

        this.searchInput = (EditText) findViewById(R.id.search_input);
        this.clearButton = (ImageView) findViewById(R.id.search_clear);
        this.clearButton.setOnClickListener(new SearchClickListener(this, 1));
        findViewById(R.id.search_camera).setOnClickListener(new SearchClickListener(this, 2));
        // The variable is reused for the back button, which onClick handles.
        findViewById = findViewById(R.id.top_view_back);
        findViewById.setOnClickListener(this);
        findViewById(R.id.search_action).setOnClickListener(this);
        this.suggestView = (SearchSuggestView) findViewById(R.id.search_suggest);
        this.suggestView.setOnSearchClickListener(new SearchSuggestView.OnSearchClickListener() {
            public void onTagsClick(List<Tag> list) {
            }

            public void onKeywordClick(String keyword, String priceRange, String trackLoc) {
                // Suggestion taps pass their own price range and tracking location, unlike typed
                // searches, which pass "0" and null.
                performSearch(keyword, priceRange, null, null, searchType, trackLoc);
            }
        });
        this.searchInput.setOnEditorActionListener(new EditorActionDispatcher(this));
        this.searchInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The clear button is shown only while the input has text.
                clearButton.setVisibility(charSequence.length() > 0 ? View.VISIBLE : View.GONE);
            }

            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            public void afterTextChanged(Editable editable) {
                // Each edit hands the full current text to the suggestion view.
                suggestView.setSearchKeywords(editable.toString());
            }
        });
        this.initialKeyword = getIntent().getStringExtra("keyword");
        this.isAction = getIntent().getBooleanExtra("isAction", false);
        if (!StringUtils.isEmpty(this.initialKeyword)) {
            this.searchInput.setHint(this.initialKeyword);
        }
        this.channelPicker = new SearchChannelPopup(this);
        this.channelPicker.setListener(new FilterListenerAdapter(this));
        // Focus is requested here; onResume then raises the keyboard for this field.
        this.searchInput.requestFocus();
    }

    /**
     * Returns true only when a search is started. The blank check uses the trimmed text, but the
     * untrimmed text is searched. If input is "  ", initialKeyword is "shoes" and isAction is
     * true, it searches "shoes" with price range "6". With blank input and no initialKeyword it
     * returns false and nothing happens.
     */
    public static boolean onEditorAction(SearchActivity searchActivity, TextView textView, int actionId, KeyEvent keyEvent) {
        // 3 = IME_ACTION_SEARCH
        if (actionId == 3) {
            String keyword = searchActivity.searchInput.getText().toString();
            if (!StringUtils.isEmpty(keyword.trim())) {
                searchActivity.performSearch(keyword, "0", null, null, searchActivity.searchType, null);
                searchActivity.trackRecommendKeyword(keyword);
                return true;
            } else if (!StringUtils.isEmpty(searchActivity.initialKeyword)) {
                searchActivity.performSearch(searchActivity.initialKeyword, searchActivity.isAction.booleanValue() ? "6" : "1", null, null, searchActivity.searchType, null);
                Analysis.trackActionEvent("search_empty_keywords", "1", searchActivity.initialKeyword);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // The search button repeats onEditorAction's logic: typed text first, then initialKeyword
        // as a fallback.
        int viewId = view.getId();
        if (viewId == R.id.top_view_back) {
            // finish is overridden to play the fade, and the keyboard is then hidden using the
            // input's window token.
            finish();
            searchInput.clearFocus();
            ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        } else if (viewId == R.id.search_action) {
            String keyword = searchInput.getText().toString();
            if (!StringUtils.isEmpty(keyword.trim())) {
                performSearch(keyword, "0", null, null, searchType, null);
                trackRecommendKeyword(keyword);
            } else if (!StringUtils.isEmpty(initialKeyword)) {
                performSearch(initialKeyword, isAction ? "6" : "1", null, null, searchType, null);
                Analysis.trackActionEvent("search_empty_keywords", "1", initialKeyword);
            }
        }
    }

    /**
     * Setting empty text fires the TextWatcher, which hides the clear button and refreshes
     * suggestions with "".
     */
    public static void clearInput(SearchActivity searchActivity, View view) {
        searchActivity.searchInput.setText("");
    }

    public static void showChannelMenu(SearchActivity searchActivity, View view) {
        SearchChannelPopup searchChannelPopup = searchActivity.channelPicker;
        TextView textView = searchActivity.channelView;
        // The channel label currently shown is passed along with the anchor view.
        searchChannelPopup.showWithChannel(textView, textView.getText().toString());
    }

    public static void onChannelSelected(SearchActivity searchActivity, String channelName) {
        // Only an exact "自营" selects TYPE_SELF; any other name, including null, sets 1. The label
        // is updated either way.
        if ("自营".equals(channelName)) {
            searchActivity.searchType = TYPE_SELF;
        } else {
            searchActivity.searchType = 1;
        }
        searchActivity.channelView.setText(channelName);
    }

    /**
     * Sends the suggestion count at search time as "mt"; "pos" and "loc" are always sent empty.
     */
    private void trackRecommendKeyword(String keyword) {
        HashMap<String, String> angelMap = new HashMap<>();
        angelMap.put("mt", String.valueOf(this.suggestView.getSuggestTotalCount()));
        angelMap.put("pos", "");
        angelMap.put("loc", "");
        angelMap.put("ent", keyword);
        Analysis.trackEvent("search_recommend_keywords", angelMap);
    }

    @Override
    public void finish() {
        super.finish();
        // Uses the same fade pair as start, so the screen fades both in and out.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 1 with RESULT_OK are handled, and only the first returned
        // image is used.
        if (resultCode == RESULT_OK && requestCode == 1) {
            List images = data.getParcelableArrayListExtra("images");
            if (images != null) {
                final String path = ((DiaryImage) images.get(0)).photo.path;
                // The upload's result value goes into filter.extra and the local path into
                // filter.source. Keyword and price range are null, so no history is saved. Upload
                // errors are ignored.
                this.imageUploader.uploadToAi(new TaskCallback() {
                    @Override
                    public void onResult(String _type, boolean _result, Object _data) {
                        performSearch(null, null, path, (String) _data, SearchActivity.this.searchType, null);
                    }

                    @Override
                    public void onMessage(String _type, RequestError _error) {
                    }
                }, new File(path), true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((InputMethodManager) this.searchInput.getContext().getSystemService("input_method")).showSoftInput(this.searchInput, 0);
    }

    /**
     * Builds a Filter that always sorts by "general". If the request reports only an error,
     * onMessage does nothing and the screen stays open. On a result, a non-empty redirectAction is
     * opened as a scheme link. Otherwise the results screen gets the data, filter, tracking
     * location and search type. This screen is closed in both cases.
     */
    private void performSearch(final String keyword, String priceRange, String img, String imgStatement, final int searchType, final String trackLoc) {
        final Filter filter = new Filter();
        filter.keyword = keyword;
        filter.sort = "general";
        filter.priceRange = priceRange;
        filter.source = img;
        filter.extra = imgStatement;
        new SearchApi(this).searchAll("", filter, new TaskCallback() {
            @Override
            public void onResult(String _type, boolean result, Object _data) {
                SearchAllData data = (SearchAllData) _data;
                // Image searches pass a null keyword, so they skip saving history.
                if (!(keyword == null || StringUtils.isEmpty(keyword))) {
                    SearchActivity.this.suggestView.saveHistory(keyword);
                }
                if (StringUtils.isEmpty(data.redirectAction)) {
                    Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                    intent.putExtra("search_data", data);
                    intent.putExtra("filter", filter);
                    intent.putExtra("track_loc", trackLoc);
                    intent.putExtra("search_type", searchType);
                    SearchActivity.this.startActivity(intent);
                } else {
                    SchemeRouter.openLink(SearchActivity.this.getActivity(), data.redirectAction);
                }
                SearchActivity.this.finish();
            }

            @Override
            public void onMessage(String tag, RequestError error) {
            }
        }, true);
    }
}
