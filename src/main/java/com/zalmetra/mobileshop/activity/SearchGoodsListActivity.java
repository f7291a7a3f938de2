/*
 * Shows goods search results with a search box, sort bar, grid or list layout, and history and
 * recommended keyword tags. onCreate builds a FILTER from the launching intent, sends the first
 * search through GoodsSearchRequest and registers itself as its listener, so results arrive in
 * onSearchResult and failures in onSearchError, each routed by the command parsed from the request
 * url. The filter field is shared state: retry, filter results from another screen, keyword
 * searches and the list callbacks all reuse or change it before calling search or loadMore. The
 * layout choice and a short keyword history persist in PrefsUtil between visits.
 */
package com.zalmetra.mobileshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.external.maxwin.view.XListView;
import com.umeng.analytics.MobclickAgent;
import com.zalmetra.framework.activity.BaseActivity;
import com.zalmetra.framework.listener.ResponseListener;
import com.zalmetra.mobileshop.PrefsUtil;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.adapter.GoodsListAdapter;
import com.zalmetra.mobileshop.model.GoodsSearchRequest;
import com.zalmetra.mobileshop.protocol.type.FilterMode;
import com.zalmetra.mobileshop.protocol.entity.FILTER;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.LoadingView;
import com.zalmetra.mobileshop.view.ProductSortView;
import com.zalmetra.mobileshop.view.tagview.Tag;
import com.zalmetra.mobileshop.view.tagview.TagListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchGoodsListActivity extends BaseActivity
    implements View.OnClickListener, XListView.a, ResponseListener {

  public String searchKeyword;
  /**
   * Current layout; starts at the int default and is only changed through switchShowType, which
   * also saves it.
   */
  private int showType;
  protected EditText searchInput;
  private ImageView searchButton;
  private ImageView showTypeButton;
  XListView goodsListView;
  private ProductSortView sortBar;
  /**
   * The one filter every search call sends; onCreate may replace it with the intent's filter,
   * after which it is changed in place.
   */
  protected FILTER filter = new FILTER();
  /**
   * Replaced in searchByKeyword, so results are always read from this field rather than from an
   * earlier reference.
   */
  GoodsSearchRequest searchRequest;
  GoodsListAdapter goodsAdapter;
  LoadingView loadingView;
  View goodsListContent;
  View searchTagView;
  private View historyView;
  private TagListView historyTagView;
  private View recommendView;
  private TagListView recommendTagView;
  /**
   * Matched against the intent's "TAG" extra to set one of the filter's flags.
   */
  private static String tagPopular = "popular";
  private static String tagHot = "hot";
  private static String tagNew = "new";
  private static String tagFilter = "filter";

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.product_list);
    findViewById(R.id.nav_back_button).setOnClickListener(this);

    searchInput = (EditText) findViewById(R.id.search_input);
    searchButton = (ImageView) findViewById(R.id.search_search);
    // Both fields refer to the same view, which is why a click on the search_search id toggles the
    // layout.
    showTypeButton = (ImageView) findViewById(R.id.search_search);
    searchButton.setOnClickListener(this);
    showTypeButton.setOnClickListener(this);
    searchInput.clearFocus();
    searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    searchInput.setInputType(EditorInfo.TYPE_CLASS_TEXT);
    searchInput.setOnFocusChangeListener(new SearchFocusListener(this));
    searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));

    goodsListContent = findViewById(R.id.goods_list_content);
    loadingView = (LoadingView) findViewById(R.id.loading);
    loadingView.setEmptyBtnVisible(false);
    // Routes the loading view's retry button to onClick, where the retry case reruns the current
    // search.
    loadingView.setRetryBtnClick(this);
    loadingView.showLoading();

    goodsListView = (XListView) findViewById(R.id.goods_listview);
    goodsListView.setVisibility(View.GONE);
    goodsListView.setPullLoadEnable(true);
    goodsListView.c();
    // Registers this activity for the list's callbacks, which arrive in a_ and b.
    goodsListView.setXListViewListener$3025c0f(this);
    goodsAdapter = new GoodsListAdapter(this);
    // showType is still its initial value here; the call below updates the adapter only if the
    // saved layout differs from it.
    goodsAdapter.setShowType(showType);
    goodsAdapter.setLoadCallback(loadCallback);
    goodsListView.setAdapter(goodsAdapter);

    // A saved 0 means grid and anything else list; for example a stored 1 calls switchShowType
    // with LIST, which sets padding, icon and adapter mode.
    switchShowType(PrefsUtil.getInt("product_list_show_type", 0) == 0 ? GoodsListAdapter.ShowType.GRID : GoodsListAdapter.ShowType.LIST);

    searchRequest = new GoodsSearchRequest(this);
    searchRequest.addResponseListener(this);
    // A filter passed by the caller replaces the default new one; without it the search starts
    // from an empty FILTER.
    FILTER extraFilter = (FILTER) getIntent().getParcelableExtra("filter");
    if (extraFilter != null) {
      filter = extraFilter;
    }
    filter.mode = FilterMode.DEFAULT;
    // A category id from the filter is also kept as searchKeyword; searchByKeyword clears it
    // again.
    if (!TextUtils.isEmpty(filter.categoryId)) {
      searchKeyword = filter.categoryId;
    }
    if (!TextUtils.isEmpty(filter.keyword)) {
      searchInput.setText(filter.keyword);
      searchInput.setSelection(searchInput.getText().length());
    }

    // Only exact matches set a flag: "hot" sets isHot, "new" isNew, "popular" isPopular; any other
    // value leaves the flags as they came in.
    String tag = getIntent().getStringExtra("TAG");
    if (!TextUtils.isEmpty(tag)) {
      if (tag.equals(tagHot)) filter.isHot = true;
      if (tag.equals(tagNew)) filter.isNew = true;
      if (tag.equals(tagPopular)) filter.isPopular = true;
    }
    // The mode ends as SEARCH before the first request, whatever the incoming filter carried.
    filter.mode = FilterMode.SEARCH;
    searchRequest.search(filter, false);

    sortBar = (ProductSortView) findViewById(R.id.sort_bar);
    sortBar.setOnSortChangeListener(new SortChangeListener(this));

    searchTagView = findViewById(R.id.goods_list_search_tag);
    searchTagView.setVisibility(View.GONE);
    historyView = findViewById(R.id.search_history);
    recommendView = findViewById(R.id.search_recommend);
    historyTagView = (TagListView) findViewById(R.id.tagview_history);
    historyTagView.setOnTagClickListener(tagClickListener);
    recommendTagView = (TagListView) findViewById(R.id.tagview_recommend);
    recommendTagView.setOnTagClickListener(tagClickListener);

    // History is stored as one string joined by "|"; for example "shoes|phone" becomes two tags,
    // oldest first.
    String history = PrefsUtil.getString("history_search_keywords", null);
    List keywords = new ArrayList();
    if (history != null) {
      for (String k : history.split("\\|")) {
        keywords.add(k);
      }
    }
    historyKeywords = keywords;
    // The history section is only shown when at least one keyword was loaded.
    if (historyKeywords.size() > 0) {
      historyView.setVisibility(View.VISIBLE);
    }
    List<Tag> tags = toTags(historyKeywords);
    historyTagView.setTags(tags);
  }

  /**
   * Initialized at construction and replaced in onCreate with the list read from preferences.
   */
  List historyKeywords = new ArrayList();
  private com.zalmetra.framework.base.adapter.LoadCallback loadCallback = new SearchLoadCallback(this);
  private TagListView.OnTagClickListener tagClickListener = new TagClickListener(this);

  /**
   * Both response kinds share this callback, so the command parsed from the url decides which
   * views to update.
   */
  @Override public final void onSearchResult(String url, JSONObject jsonObject, com.external.a.b.d status) throws JSONException {
    String command = GoodsSearchRequest.getCommand(url);
    if ("Search.goods".equals(command)) {
      goodsListView.a();
      goodsListView.b();
      goodsListView.c();
      goodsListView.setVisibility(View.VISIBLE);
      // No goods shows the empty state; otherwise the loading view is hidden and the list, made
      // visible above, takes over.
      if (searchRequest.goods.size() == 0) {
        loadingView.showEmpty();
      } else {
        loadingView.setVisibility(View.GONE);
      }
      goodsAdapter.setGoods(searchRequest.goods);
      // Pull-to-load stays enabled only while the request reports more pages.
      if (searchRequest.hasMore) {
        goodsListView.setPullLoadEnable(true);
      } else {
        goodsListView.setPullLoadEnable(false);
      }
    } else if ("Search.hotKeywords".equals(GoodsSearchRequest.getCommand(url))) {
      // Recommended keywords become tags; the section is made visible only when there is at least
      // one.
      List keywords = searchRequest.hotKeywords;
      if (keywords.size() > 0) {
        recommendView.setVisibility(View.VISIBLE);
      }
      List<Tag> tags = toTags(keywords);
      recommendTagView.setTags(tags);
    }
  }

  @Override public final void onSearchError(String url) {
    // A failed hot keyword fetch is ignored so it does not replace the goods list with the error
    // view; any other failure does.
    if (!"Search.hotKeywords".equals(GoodsSearchRequest.getCommand(url))) {
      loadingView.showError();
      goodsListView.setVisibility(View.GONE);
    }
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.nav_back_button:
        onBackPressed();
        break;
      case R.id.search_search:
        // Toggles between grid and list; switchShowType also saves the new choice.
        if (showType == GoodsListAdapter.ShowType.GRID) {
          switchShowType(GoodsListAdapter.ShowType.LIST);
        } else {
          switchShowType(GoodsListAdapter.ShowType.GRID);
        }
        break;
      // Shows the spinner and hides the list before repeating the search with the unchanged
      // filter.
      case R.id.retry:
        loadingView.showLoading();
        goodsListView.setVisibility(View.GONE);
        searchRequest.search(filter, false);
        break;
    }
  }

  /**
   * Does nothing when newType equals the current layout. Grid uses no top padding and list uses
   * 10dp; the icon and adapter mode follow, and the choice is stored as 0 for grid or 1 for list,
   * the format onCreate reads back.
   */
  private void switchShowType(int newType) {
    if (showType != newType) {
      if (newType == GoodsListAdapter.ShowType.GRID) {
        showType = GoodsListAdapter.ShowType.GRID;
        goodsListView.setPadding(0, 0, 0, 0);
        showTypeButton.setImageResource(R.drawable.ic_grid);
        if (goodsAdapter != null) {
          goodsAdapter.setShowType(GoodsListAdapter.ShowType.GRID);
        }
      } else {
        goodsListView.setPadding(0, UiUtil.dpToPx(this, 10), 0, 0);
        showType = GoodsListAdapter.ShowType.LIST;
        showTypeButton.setImageResource(R.drawable.ic_list);
        if (goodsAdapter != null) {
          goodsAdapter.setShowType(GoodsListAdapter.ShowType.LIST);
        }
      }
      if (showType == GoodsListAdapter.ShowType.GRID) {
        PrefsUtil.putInt("product_list_show_type", 0);
      } else {
        PrefsUtil.putInt("product_list_show_type", 1);
      }
    }
  }

  /**
   * Callback from XListView.a; repeats the search with the current filter and the false flag, as
   * onCreate and retry do.
   */
  @Override public final void a_() {
    searchRequest.search(filter, false);
  }

  /**
   * Asks the request for the next page with the same filter; the result comes back through
   * onSearchResult.
   */
  @Override public final void b() {
    searchRequest.loadMore(filter);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      // Request code 1 returns a filter whose category, price range and brand replace the current
      // ones; keyword, flags and mode stay as they are, and the search is sent with true.
      case 1:
        if (data != null) {
          FILTER resultFilter = (FILTER) data.getParcelableExtra("filter");
          filter.categoryId = resultFilter.categoryId;
          filter.priceRange = resultFilter.priceRange;
          filter.brandId = resultFilter.brandId;
          searchRequest.search(filter, true);
          searchInput.clearFocus();
        }
        break;
      default:
        break;
    }
  }

  @Override protected void onResume() {
    super.onResume();
    // Paired with onPageEnd in onPause so Umeng times this page between resume and pause.
    MobclickAgent.onPageStart("FilterPage");
  }

  @Override public void onBackPressed() {
    // The first back press while typing only hides the keyboard; a press without focus closes the
    // screen.
    if (searchInput.isFocused()) {
      hideKeyboard();
      searchInput.clearFocus();
    } else {
      finish();
      hideKeyboard();
    }
  }

  /**
   * A keyword search drops brand, price and category so results match the keyword alone. The fresh
   * GoodsSearchRequest needs this listener again, since it was only registered on the old object.
   */
  private void searchByKeyword(String keyword) {
    searchKeyword = null;
    filter.brandId = null;
    filter.priceRange = null;
    filter.categoryId = null;
    filter.keyword = keyword;
    searchRequest = new GoodsSearchRequest(this);
    searchRequest.addResponseListener(this);
    searchRequest.search(filter, false);
    // Any "|" becomes a space so the joined history splits back into the same entries; removing
    // first moves a repeated keyword to the end instead of storing it twice.
    historyKeywords.remove(keyword.replace("|", " "));
    historyKeywords.add(keyword.replace("|", " "));
    // With nine stored, adding a tenth makes the size 10 and the oldest, at index 0, is dropped,
    // keeping nine.
    if (historyKeywords.size() >= 10) {
      historyKeywords.remove(0);
    }
    // Rebuilt as the "|"-joined string that onCreate splits; for example [a, b] is saved as "a|b".
    StringBuilder sb = new StringBuilder();
    int size = historyKeywords.size();
    for (int i = 0; i < size; i++) {
      sb.append((String) historyKeywords.get(i));
      if (i < size - 1) {
        sb.append("|");
      }
    }
    PrefsUtil.putString("history_search_keywords", sb.toString());
    hideKeyboard();
    loadingView.showLoading();
    goodsListView.setVisibility(View.GONE);
    // Puts the searched keyword in the box and drops focus so the next back press closes the
    // screen.
    searchInput.setText(keyword);
    searchInput.clearFocus();
  }

  /**
   * Wraps each keyword in a Tag titled with it, keeping list order; each entry must be a String or
   * the cast throws.
   */
  private static List toTags(List keywords) {
    List<Tag> tags = new ArrayList<>(keywords.size());
    for (Object keyword : keywords) {
      Tag tag = new Tag();
      tag.setTitle((String) keyword);
      tags.add(tag);
    }
    return tags;
  }

  /**
   * Same move-to-end, nine-entry trim and "|" join as searchByKeyword, with the keyword stored as
   * given.
   */
  private void saveHistory(String keyword) {
    historyKeywords.remove(keyword);
    historyKeywords.add(keyword);
    if (historyKeywords.size() >= 10) {
      historyKeywords.remove(0);
    }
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

  /**
   * Reads the same key and format as the inline code in onCreate; a missing value yields an empty
   * list.
   */
  private static List loadHistory() {
    String history = PrefsUtil.getString("history_search_keywords", null);
    List keywords = new ArrayList();
    if (history != null) {
      for (String k : history.split("\\|")) {
        keywords.add(k);
      }
    }
    return keywords;
  }

  /**
   * Focus is cleared first, then the soft keyboard is closed using the input's window token.
   */
  final void hideKeyboard() {
    searchInput.clearFocus();
    InputMethodManager imm =
        (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
  }

  @Override protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("FilterPage");
  }

  /**
   * Same mapping onCreate uses: a stored 0 is grid and any other value list.
   */
  private static int loadShowType() {
    return (PrefsUtil.getInt("product_list_show_type", 0) == 0) ? GoodsListAdapter.ShowType.GRID : GoodsListAdapter.ShowType.LIST;
  }

  /**
   * Writes the reverse of that mapping, as the end of switchShowType does.
   */
  private void saveShowType() {
    if (showType == GoodsListAdapter.ShowType.GRID) {
      PrefsUtil.putInt("product_list_show_type", 0);
    } else {
      PrefsUtil.putInt("product_list_show_type", 1);
    }
  }

  /**
   * Shows the network error string as a toast through UiUtil.
   */
  private void showNetworkError() {
    UiUtil.showToast(this, R.string.error_network, 0);
  }
}
