/*
 * Shows keyword search results for goods in a pull-to-refresh list, with search history and
 * recommended keyword tags around the search box. The shared filter holds the current criteria:
 * onCreate seeds it from the launching intent, performSearch resets it for a typed keyword, and a
 * filter screen's result narrows it in onActivityResult. Every request goes through searchLoader,
 * which reports back to onRequestSuccess or onRequestFailed by API name; those callbacks switch
 * between the loading view, the empty or error state and the list. History keywords are kept in
 * historyKeywords and persisted as one "|"-joined preference string.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.external.maxwin.view.XListView;
import com.umeng.analytics.MobclickAgent;
import com.zalmetra.mobileshop.PrefsUtil;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.adapter.GoodsListAdapter;
import com.zalmetra.mobileshop.model.GoodsSearchRequest;
import com.zalmetra.mobileshop.protocol.constant.FilterMode;
import com.zalmetra.mobileshop.protocol.entity.FILTER;
import com.zalmetra.mobileshop.util.ToastUtil;
import com.zalmetra.mobileshop.view.LoadingView;
import com.zalmetra.mobileshop.view.PriceSortView;
import com.zalmetra.mobileshop.view.ProductSortView;
import com.zalmetra.mobileshop.view.tagview.Tag;
import com.zalmetra.mobileshop.view.tagview.TagListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultGoodsListActivity extends com.zalmetra.framework.activity.BaseActivity implements View.OnClickListener, XListView.a, com.zalmetra.framework.callback.RequestListener {
    private static String filterKey = "filter";
    GoodsSearchRequest searchLoader;
    XListView goodsListView;
    View searchTagView;
    PriceSortView priceSortView;
    private ProductSortView productSortView;
    private View placeholderView;
    GoodsListAdapter goodsAdapter;
    private LoadingView loadingView;
    protected EditText searchInput;
    protected TextView searchButton;

    private View searchHistoryView;
    private TagListView historyTagView;
    private View searchRecommendView;
    private TagListView recommendTagView;
    private View historyDeleteButton;

    /**
     * Current search criteria, reused unchanged by retry, refresh and load-more, so any field
     * changed here also shapes the next page requested.
     */
    protected FILTER filter = new FILTER();
    /**
     * Keywords ordered oldest first and newest last, mirroring the persisted history string.
     */
    private List historyKeywords = new ArrayList();

    private String currentKeyword;
    private int showType;

    private com.zalmetra.framework.net.handler.ResultHandler dataRequest;

    public SearchResultGoodsListActivity() {
        new SearchResultHandler(this);
        tagClickListener = new KeywordTagClickListener(this);
    }

    static void showNetworkError(SearchResultGoodsListActivity activity) {
        ToastUtil.show(activity, R.string.error_network, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result_goods_list_activity);
        findViewById(R.id.nav_back_button).setOnClickListener(this);
        priceSortView = (PriceSortView) findViewById(R.id.price_sort_view);
        priceSortView.setOnSortChangeListener(new PriceSortChangeListener(this));

        searchInput = (EditText) findViewById(R.id.search_input);
        searchButton = (TextView) findViewById(R.id.search_search);
        searchButton.setOnClickListener(this);
        searchInput.clearFocus();
        // 3 and 1 are Android's search IME action and plain text input class, so the keyboard
        // offers a search key instead of a newline.
        searchInput.setImeOptions(3);
        searchInput.setInputType(1);
        searchInput.setOnFocusChangeListener(new SearchFocusChangeListener(this));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));

        findViewById(R.id.goods_list_content);
        loadingView = (LoadingView) findViewById(R.id.loading);
        loadingView.setEmptyBtnVisible(false);
        loadingView.setRetryBtnClick(this);
        // The list stays hidden behind the loading view until the first search response arrives.
        loadingView.showLoading();

        goodsListView = (XListView) findViewById(R.id.goods_listview);
        goodsListView.setVisibility(View.GONE);
        goodsListView.setPullLoadEnable(true);
        goodsListView.c();
        goodsListView.setXListViewListener$3025c0f(this);
        goodsAdapter = new GoodsListAdapter(this);
        goodsAdapter.setOnGoodsClickListener(new GoodsClickListener(this));
        goodsListView.setAdapter(goodsAdapter);

        searchLoader = new GoodsSearchRequest(this);
        searchLoader.setListener(this);

        // A filter passed by the caller replaces the default empty one; its keyword is shown in
        // the box with the cursor at the end.
        FILTER f = getIntent().getParcelableExtra(filterKey);
        if (f != null) {
            filter = f;
        }
        if (!TextUtils.isEmpty(filter.keyword)) {
            searchInput.setText(filter.keyword);
            searchInput.setSelection(searchInput.getText().length());
        }
        // Mode is forced to SEARCH whatever the caller sent, before the first page is requested.
        filter.mode = FilterMode.SEARCH;
        searchLoader.search(filter, false);

        searchTagView = findViewById(R.id.goods_list_search_tag);
        searchTagView.setVisibility(View.GONE);

        // search history/recommend tag
        searchHistoryView = findViewById(R.id.search_history);
        searchRecommendView = findViewById(R.id.search_recommend);
        historyTagView = (TagListView) findViewById(R.id.tagview_history);
        historyTagView.setOnTagClickListener(tagClickListener);
        recommendTagView = (TagListView) findViewById(R.id.tagview_recommend);
        recommendTagView.setOnTagClickListener(tagClickListener);
        historyDeleteButton = findViewById(R.id.tag_history_delete);
        historyDeleteButton.setOnClickListener(this);
        historyKeywords = loadHistory();
        // The history block is shown only when at least one saved keyword exists; onRequestSuccess
        // treats the recommend block the same way.
        if (historyKeywords.size() > 0) {
            searchHistoryView.setVisibility(View.VISIBLE);
        }
        List tags = toTags(historyKeywords);
        historyTagView.setTags(tags);
    }

    @Override
    public final void onRequestSuccess(String requestApiName, JSONObject data, com.external.a.b.d status) throws JSONException {
        if ("Search.goods".equals(GoodsSearchRequest.getApiName(requestApiName))) {
            goodsListView.a();
            goodsListView.b();
            goodsListView.c();

            goodsListView.setVisibility(View.VISIBLE);
            if (searchLoader.goodsList.size() == 0) {
                loadingView.showEmpty();
            } else {
                loadingView.setVisibility(View.GONE);
            }
            goodsAdapter.setData(searchLoader.goodsList);
            // Load-more stays enabled only while the loader reports more pages.
            if (searchLoader.hasMore) {
                goodsListView.setPullLoadEnable(true);
            } else {
                goodsListView.setPullLoadEnable(false);
            }
        } else if ("Search.hotKeywords".equals(GoodsSearchRequest.getApiName(requestApiName))) {
            List hotKeywords = searchLoader.hotKeywords;
            if (hotKeywords.size() > 0) {
                searchRecommendView.setVisibility(View.VISIBLE);
            }
            List tags = toTags(hotKeywords);
            recommendTagView.setTags(tags);
        }
    }

    @Override
    public final void onRequestFailed(String requestApiName) {
        // Failures of the hot keywords request are ignored, so a missing recommend list never
        // replaces the goods list with the error view.
        if (!"Search.hotKeywords".equals(GoodsSearchRequest.getApiName(requestApiName))) {
            loadingView.showError();
            goodsListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back_button:
                onBackPressed();
                break;
            case R.id.search_search:
                String keyword = searchInput.getText().toString();
                // Empty input is ignored; only a non-empty keyword starts a search.
                if (keyword != null && keyword.length() > 0) {
                    performSearch(keyword);
                }
                break;
            case R.id.retry:
                loadingView.showLoading();
                goodsListView.setVisibility(View.GONE);
                searchLoader.search(filter, false);
                break;
            case R.id.tag_history_delete:
                clearHistory();
                break;
            default:
                break;
        }
    }

    @Override
    public final void a_() {
        // Re-issues the search with the current filter, as the retry button does.
        searchLoader.search(filter, false);
    }

    @Override
    public final void b() {
        // Asks the loader for the next page of the same filter.
        searchLoader.loadMore(filter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode) {
            // Request code 1 brings back a FILTER whose brand, price range and category replace
            // the current ones, while the keyword and mode are kept; the search is then run again.
            case 1:
                if (data != null) {
                    FILTER recv_f = data.getParcelableExtra("filter");
                    filter.brand = recv_f.brand;
                    filter.priceRange = recv_f.priceRange;
                    filter.category = recv_f.category;
                    searchLoader.search(filter, true);
                    searchInput.clearFocus();
                }
                break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Umeng page tracking: this onPageStart is paired with the onPageEnd in onPause under the
        // same page name.
        MobclickAgent.onPageStart("FilterPage");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FilterPage");
    }

    @Override
    public void onBackPressed() {
        // A back press while the search box has focus only drops the focus and the keyboard; the
        // screen closes only when the box is not focused.
        if (searchInput.isFocused()) {
            hideKeyboard();
            searchInput.clearFocus();
        } else {
            finish();
            hideKeyboard();
        }
    }

    /**
     * Clears brand, price range and category so filters chosen for an earlier keyword don't narrow
     * the new one. A new loader is made and given this activity as listener again, since the
     * listener is set per loader instance. The list is scrolled to the top before the request, and
     * the keyword is then saved to history.
     */
    final void performSearch(String keyword) {
        filter.category = null;
        filter.priceRange = null;
        filter.brand = null;
        filter.keyword = keyword;
        searchLoader = new GoodsSearchRequest(this);
        searchLoader.setListener(this);
        if (goodsListView != null) {
            goodsListView.setSelectionFromTop(0, 0);
        }
        searchLoader.search(filter, true);
        saveHistory(keyword);
        hideKeyboard();
        searchInput.setText(keyword);
        searchInput.clearFocus();
    }

    private int getShowType() {
        SharedPreferences show_type_prefs = getSharedPreferences("display_option", 0);
        // A stored 0 means list layout; any other value means grid.
        if (show_type_prefs.getInt("product_list_show_type", 0) == 0) {
            return GoodsListAdapter.ShowType.LIST;
        }
        return GoodsListAdapter.ShowType.GRID;
    }

    private void saveShowType() {
        SharedPreferences show_type_prefs = getSharedPreferences("display_option", 0);
        SharedPreferences.Editor show_type_editor = show_type_prefs.edit();
        int listType = GoodsListAdapter.ShowType.LIST;
        show_type_editor.putInt("product_list_show_type", 1);
        show_type_editor.apply();
    }

    private static List toTags(List keywords) {
        // Wraps each keyword in a Tag named after it, keeping the list order.
        List ts = new ArrayList(keywords.size());
        Iterator it = keywords.iterator();
        while (it.hasNext()) {
            Tag t = new Tag();
            t.setName((String) it.next());
            ts.add(t);
        }
        return ts;
    }

    private void saveHistory(String keyword) {
        // "|" separates entries in the stored string, so it becomes a space to stop one keyword
        // from splitting into two on load.
        keyword = keyword.replace("|", " ");
        // Removing before appending moves a repeated keyword to the end instead of storing it
        // twice.
        historyKeywords.remove(keyword);
        historyKeywords.add(keyword);
        // Drops the oldest entry once the list reaches 10, so at most 9 remain: with 9 stored, a
        // new keyword makes 10, and index 0 is removed, leaving 9.
        if (historyKeywords.size() >= 10) {
            historyKeywords.remove(0);
        }
        // Puts "|" between entries but not after the last, so ["a","b"] becomes "a|b".
        StringBuilder sb = new StringBuilder();
        int size = historyKeywords.size();
        for (int i = 0; i < size; i++) {
            sb.append((String) historyKeywords.get(i));
            if (i < size - 1) {
                sb.append("|");
            }
        }
        PrefsUtil.putString("history_search_keywords", sb.toString());
    }

    private static List loadHistory() {
        String history = PrefsUtil.getString("history_search_keywords", null);
        List keywords = new ArrayList();
        if (history != null) {
            // The pattern is escaped because split takes a regular expression, in which a bare "|"
            // means alternation. With no stored value, the result is an empty list.
            String[] segments = history.split("\\|");
            for (String seg : segments) {
                keywords.add(seg);
            }
        }
        return keywords;
    }

    private void hideKeyboard() {
        // Clearing focus alone leaves the soft keyboard up, so it is also hidden through the
        // input's window token.
        searchInput.clearFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                searchInput.getWindowToken(), 0
        );
    }

    private void clearHistory() {
        // Empties the in-memory list and the stored value together, so a later saveHistory starts
        // from nothing.
        historyKeywords.clear();
        PrefsUtil.putString("history_search_keywords", null);
        searchHistoryView.setVisibility(View.GONE);
    }

    private TagListView.OnTagClickListener tagClickListener;
}
