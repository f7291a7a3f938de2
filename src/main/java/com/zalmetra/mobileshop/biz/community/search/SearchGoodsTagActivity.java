/*
 * Lets the user find goods by keyword and hand one back: tapping a goods row finishes with
 * RESULT_OK and the item in the "goods" extra. Typing and the search button both put the text into
 * the shared filter and load page 1 through SearchApi, while onLoadMore from the list loads the
 * next page and appends it to the kept searchResult. A second path opens OrderGoodsListActivity
 * for a result and forwards what it returns. onCreate builds the helper, adapter and list that
 * every load uses.
 */
package com.zalmetra.mobileshop.biz.community.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;

import com.zalmetra.component.ui.activity.BaseActivity;
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener;
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.order.OrderGoodsListActivity;
import com.zalmetra.mobileshop.biz.search.protocol.Filter;

import app.net.callback.TaskCallback;
import goods.GoodsAdapter;
import app.grid.ClickableAdapter;
import notice.RequestError;
import result.SearchResult;
import search.SearchApi;
import app.util3.KeyboardUtils;

public class SearchGoodsTagActivity extends BaseActivity implements LoadMoreListener, View.OnClickListener {
    protected EditText searchInput;
    private WDPullRefreshListView pullListView;
    private GoodsAdapter goodsAdapter;
    private SearchApi helper;
    /**
     * Shared by every search from this screen: text edits and the search button set its keyword,
     * and onCreate fixes its sort.
     */
    protected Filter filter = new Filter.FilterBuilder().build();
    /**
     * Holds all pages loaded so far; it stays null until the first load answers, and load-more
     * reads its next page from it.
     */
    private SearchResult searchResult;

    private View orderGoodsButton;

    /**
     * Only action 0 is handled, picking the goods at that row; other actions fall through the
     * switch and do nothing.
     */
    private ClickableAdapter.OnItemActionListener goodsSelectListener = new ClickableAdapter.OnItemActionListener() {
        @Override
        public void onItemAction(View view, int action, int position) {
            SimpleGoods goods = goodsAdapter.getGoodsAt(position);
            switch (action) {
                case 0:
                    Intent intent = new Intent();
                    intent.putExtra("goods", goods);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    };

    // Loads the next page when loadMore is set, otherwise starts again from the first page.
    private void loadGoods(final boolean loadMore, boolean silence) {
        // A fresh search always asks for page 1; loading more asks the kept result for the page
        // after those already merged.
        int page = loadMore ? searchResult.getNextPage() : 1;
        // Each caller here passes silence as false, so the third argument is always true.
        helper.searchAllV3(filter, page, !silence, new TaskCallback() {
            @Override
            public void onResult(String tag, boolean isSuccess, Object aObj) {
                SearchResult result = (SearchResult) aObj;
                // Both the refresh and load-more indicators are stopped whichever one started the
                // request, and the list is shown since onCreate and failures hide it.
                pullListView.stopRefreshing();
                pullListView.onLoadComplete();
                pullListView.setVisibility(View.VISIBLE);
                // When loading more, the page is appended to the kept result, so goods and
                // posts grow across pages. Otherwise the page replaces it.
                if (loadMore) {
                    searchResult.goodsList.addAll(result.goodsList);
                    searchResult.diaries.addAll(result.diaries);
                    searchResult.page = result.page;
                } else {
                    searchResult = result;
                }
                // Copied in both branches so the load-more footer stays enabled only while the
                // latest page reports more to come.
                searchResult.hasMore = result.hasMore;
                pullListView.setPullLoadEnable(searchResult.hasMore);
                goodsAdapter.setGoods(searchResult.goodsList);
            }

            @Override
            public void onMessage(String tag, RequestError error) {
                // A failed load hides the list; the retry button starts again from page 1.
                pullListView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onLoadMore() {
        loadGoods(true, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any child started for result that returns RESULT_OK with
        // data ends this screen and passes that data to the caller unchanged.
        if (resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_action: {
                String tag = searchInput.getText().toString();
                // Empty input does nothing; otherwise category and brand are cleared so only the
                // keyword narrows this search.
                if (!TextUtils.isEmpty(tag)) {
                    filter.keyword = tag;
                    filter.category = null;
                    filter.brand = null;
                    if (pullListView != null) {
                        pullListView.getListView().setSelection(0);
                    }
                    loadGoods(false, false);
                    // Focus is cleared and the soft keyboard hidden so the results are not
                    // covered.
                    searchInput.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                    searchInput.clearFocus();
                }
                break;
            }
            case R.id.relation_order_goods: {
                Intent intent1 = new Intent(this, OrderGoodsListActivity.class);
                this.startActivityForResult(intent1, 1);
                break;
            }
            case R.id.retry: {
                pullListView.setVisibility(View.GONE);
                loadGoods(false, false);
                break;
            }
            case R.id.top_view_back: {
                this.onBackPressed();
                break;
            }
        }
    }

    @Override
    public void onRefresh() {
        loadGoods(false, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_goods_tag);
        helper = new SearchApi(this);
        findViewById(R.id.top_view_back).setOnClickListener(this);
        orderGoodsButton = findViewById(R.id.relation_order_goods);
        orderGoodsButton.setOnClickListener(this);
        searchInput = findViewById(R.id.search_input);
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
        // Every search from this screen uses the "general" sort.
        filter.sort = "general";
        findViewById(R.id.search_action).setOnClickListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit sends a page-1 search; clearing the text hides the list but leaves the
                // old keyword in the filter.
                String text = s.toString();
                if (TextUtils.isEmpty(text)) {
                    pullListView.setVisibility(View.GONE);
                } else {
                    filter.keyword = text;
                    loadGoods(false, false);
                }
            }
        });
        searchInput.setHint("搜索商品名");

        pullListView = findViewById(R.id.wdListView);
        // The list stays hidden until the first answer; load-more is on and pull-to-refresh is
        // off.
        pullListView.setVisibility(View.GONE);
        pullListView.setPullLoadEnable(true);
        pullListView.setPullRefreshEnabled(false);
        pullListView.setRefreshLister(this);
        goodsAdapter = new GoodsAdapter(this);
        pullListView.setAdapter(goodsAdapter);
        pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state other than idle, which is 0, drops focus and hides the keyboard
                // so it does not cover the list.
                if (scrollState != 0) {
                    searchInput.clearFocus();
                    KeyboardUtils.hideKeyboard(searchInput);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        goodsAdapter.setActionListener(goodsSelectListener);
    }
}
