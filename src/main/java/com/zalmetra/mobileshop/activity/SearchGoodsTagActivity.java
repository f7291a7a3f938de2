/*
 * Lets the user pick one goods item and returns it to the caller as the goods extra with
 * RESULT_OK. Each edit of the search box, and the search button, reloads page 1 of
 * SearchLoader.searchGoods with the text as filter.id. Pull-up loading appends later pages to
 * searchResult, whose hasMore flag turns load-more on or off. A second route opens
 * OrderGoodsListActivity and forwards its OK result unchanged.
 */
package com.zalmetra.mobileshop.activity;

import android.app.Activity;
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

import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.framework.helper.CellListHelper;
import com.zalmetra.framework.view.pullrefresh.PullRefreshListener;
import com.zalmetra.framework.view.pullrefresh.WDPullRefreshListView;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.adapter.SearchGoodsAdapter;
import com.zalmetra.mobileshop.profile.SearchLoader;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;
import com.zalmetra.mobileshop.protocol.net.search.Filter;
import com.zalmetra.mobileshop.protocol.net.search.GoodsSearchResult;
import com.zalmetra.mobileshop.util.KeyBoardUtils;

public class SearchGoodsTagActivity extends BaseActivity implements View.OnClickListener,
        PullRefreshListener {
    private View orderGoodsView;
    protected EditText searchInput;

    private SearchGoodsAdapter adapter;
    private WDPullRefreshListView listView;

    /**
     * Shared by every load. Edits and search() change its fields in place before each request.
     */
    protected Filter filter = new Filter.FilterBuilder().build();
    private GoodsSearchResult searchResult;
    private SearchLoader searchRequest;

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_goods_tag);
        searchRequest = new SearchLoader(this);
        findViewById(R.id.top_view_back).setOnClickListener(this);

        orderGoodsView = findViewById(R.id.relation_order_goods);
        orderGoodsView.setOnClickListener(this);

        searchInput = (EditText) findViewById(R.id.search_input);
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
        // The filter keyword is fixed to "general", and the typed text goes into filter.id
        // instead.
        filter.keyword = "general";
        findViewById(R.id.search_action).setOnClickListener(this);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String key = editable.toString();
                // Emptying the box hides the list without a request, while any other text starts a
                // fresh first-page load on every keystroke.
                if (TextUtils.isEmpty(key)) {
                    listView.setVisibility(View.GONE);
                    return;
                }
                filter.id = key;
                loadGoods(false);
            }
        });

        searchInput.setHint("搜索商品名");

        listView = (WDPullRefreshListView) findViewById(R.id.wdListView);
        listView.setVisibility(View.GONE);
        // Only pull-up paging is used. Pull-to-refresh is off, and onLoadMore is reached through
        // the listener set below.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setRefreshLister(this);
        adapter = new SearchGoodsAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Any scroll state other than idle drops focus and hides the keyboard.
                if (i != SCROLL_STATE_IDLE) {
                    searchInput.clearFocus();
                    KeyBoardUtils.hideSoftInput(searchInput);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        adapter.setItemClickListener(itemClickListener);
    }

    private void loadGoods(final boolean append) {
        // Append continues from searchResult's next page, so it needs an earlier load to have set
        // searchResult. A fresh load always asks for page 1.
        int page = append ? searchResult.getNextPage() : 1;
        searchRequest.searchGoods(filter, page, false, new ResponseCallback<GoodsSearchResult>() {
            @Override
            public void onSuccess(String msg, GoodsSearchResult obj) {
                listView.stopRefresh();
                listView.stopLoadMore();
                listView.setVisibility(View.VISIBLE);

                // Appending merges obj into the existing result. Otherwise the response replaces
                // it, which resets the list for a new query.
                if (append)
                    searchResult.append(obj);
                else
                    searchResult = obj;
                // hasMore comes from the latest page, so load-more is switched off once a page
                // reports no more.
                searchResult.hasMore = obj.hasMore;
                listView.setPullLoadEnable(searchResult.hasMore);
                adapter.setData(searchResult.goodsList);
            }

            @Override
            public void onError(String msg, NetError error) {
                // On failure the whole list is hidden instead of showing the previous results.
                listView.setVisibility(View.GONE);
            }
        });
    }

    private CellListHelper.ItemClickListener itemClickListener = new CellListHelper.ItemClickListener() {

        @Override
        public void onItemClick(int itemType, int position) {
            SimpleGoods goods = adapter.getGoods(position);
            switch (itemType) {
                // Item type 0 is the only one acted on. Its goods are returned to the caller and
                // the screen closes.
                case 0:
                    Intent intent = new Intent();
                    intent.putExtra("goods", goods);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_view_back:
                onBackPressed();
                break;

            case R.id.search_action:
                String k = searchInput.getText().toString();
                if (!TextUtils.isEmpty(k))
                    search(k);
                break;

            case R.id.relation_order_goods:
                // Uses request code 1. onActivityResult does not check the code and forwards any
                // OK result that has data.
                startActivityForResult(new Intent(this, OrderGoodsListActivity.class), 1);
                break;

            case R.id.retry:
                listView.setVisibility(View.GONE);
                loadGoods(false);
                break;
        }
    }

    @Override
    public final void onRefresh() {
        loadGoods(false);
    }

    @Override
    public final void onLoadMore() {
        loadGoods(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result, or one without data, keeps this screen open.
        if (resultCode == Activity.RESULT_OK && data != null) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void search(String k) {
        // Clears category, lifecycle and brand so that earlier values of those fields are not sent
        // with the new query.
        filter.categoryId = null;
        filter.lifecycle = null;
        filter.brandId = null;
        filter.id = k;
        if (listView != null) {
            // Scrolls the list back to the top before the new results arrive.
            listView.getListView().setSelection(0);
        }
        loadGoods(false);
        hideKeyboard();
        searchInput.clearFocus();
    }

    private void hideKeyboard() {
        searchInput.clearFocus();
        ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
