/*
 * Builds and enqueues requests to the shop's search and listing API methods, one method per call
 * type, each creating an anonymous ApiRequest whose parse step turns the response's JSON into a
 * result object and hands it on with deliver. Before enqueueing, each method adds query
 * parameters; four of them translate a Filter into the same category, brand, sort, flag and option
 * parameters. Some attach a LoadingDialog built from the context inherited from BaseModel. The
 * class keeps no fields of its own, so each call is independent of earlier ones.
 */
package com.zalmetra.mobileshop.biz.search.model;

import android.content.Context;
import android.text.TextUtils;

import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.component.network.transmission.BaseModel;
import com.zalmetra.component.protocol.ApiResult;
import app.ui.progress.LoadingDialog;
import com.zalmetra.component.ui.view.BannerView;
import com.zalmetra.component.ui.view.tagview.Tag;
import com.zalmetra.mobileshop.biz.community.protocol.Diary;
import com.zalmetra.mobileshop.biz.order.protocol.Order;
import com.zalmetra.mobileshop.biz.search.protocol.Filter;
import com.zalmetra.mobileshop.biz.search.protocol.FilterOption;
import com.zalmetra.mobileshop.biz.search.protocol.Option;
import com.zalmetra.mobileshop.biz.search.protocol.Search828;
import com.zalmetra.mobileshop.biz.search.protocol.SearchAllData;
import com.zalmetra.mobileshop.biz.search.protocol.SearchResult;
import com.zalmetra.mobileshop.biz.video.protocol.VideoInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no state besides what BaseModel holds, and the constructor only forwards the context, which
 * methods here use solely to create loading dialogs.
 */
public class SearchModel extends BaseModel {
    public SearchModel(Context context) {
        super(context);
    }

    /**
     * Requests a page of goods from "List.goodsV3" built from the filter, and delivers a
     * SearchAllData whose keywords field is filled from the request before the data object is
     * parsed.
     */
    public final void getGoodsList(Filter filter, int page, boolean loading, final BannerView.Callback<SearchAllData> callback) {
        ApiRequest request = new ApiRequest<SearchAllData>("List.goodsV3", callback) {
            @Override
            public final void parse(JSONObject jsonObject, ApiResult result) {
                JSONObject data = jsonObject.optJSONObject("data");
                SearchAllData searchAllData = new SearchAllData();
                // Reads back the value kept under "keywords", the same key added below, and casts
                // it to String, so the delivered object carries the search words alongside the
                // parsed data.
                searchAllData.keywords = (String) get("keywords");
                searchAllData.parse(data);
                deliver(searchAllData, false);
            }
        };
        // Empty or null category and brand are left out of the request entirely rather than sent
        // as blank values.
        if (!TextUtils.isEmpty(filter.category)) {
            request.add("filters_cat", filter.category);
        }
        if (!TextUtils.isEmpty(filter.brand)) {
            request.add("filters_brand", filter.brand);
        }
        request.add("sort", filter.sort);
        // Each boolean flag is always sent, as "1" when set and "0" otherwise.
        request.add("filters_new", filter.isNew ? "1" : "0");
        request.add("filters_hot", filter.isHot ? "1" : "0");
        request.add("filters_best", filter.isBest ? "1" : "0");
        if (filter.options != null) {
            for (FilterOption key : filter.options.keySet()) {
                // A multiple-type option key sends its own value directly, without looking at the
                // options mapped to it.
                if (key.isMultiple()) {
                    request.add(key.key, key.value);
                } else {
                    // join the selected option ids with commas
                    Option[] options = filter.options.get(key);
                    // For selected options with ids 3, 7 and 9, the builder yields "3,7,9"; an
                    // empty array yields an empty string, which is still added under the key.
                    StringBuilder sb = new StringBuilder();
                    for (Option op : options) {
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(op.id);
                    }
                    request.add(key.key, sb.toString());
                }
            }
        }
        // Keywords are added whatever their value, even when null or empty.
        request.add("keywords", (Object) filter.keywords);
        request.add("page", page);
        // The page size is fixed at twenty and passed here as a string, while some methods below
        // pass the number.
        request.add("count", "20");
        // When loading is true, a LoadingDialog is attached to the request before it is enqueued.
        if (loading) {
            request.add(new LoadingDialog(context));
        }
        enqueue(request);
    }

    /**
     * Sends the same filter parameters as getGoodsList to "Search.goodsV3", but parses into a
     * SearchResult and does not fill in keywords.
     */
    public final void searchGoods(Filter filter, int page, boolean loading, final BannerView.Callback<SearchResult> callback) {
        ApiRequest request = new ApiRequest<SearchResult>("Search.goodsV3", callback) {
            @Override
            public final void parse(JSONObject jsonObject, ApiResult result) {
                JSONObject data = jsonObject.optJSONObject("data");
                SearchResult searchAllData = new SearchResult();
                searchAllData.parse(data);
                deliver(searchAllData, false);
            }
        };
        if (!TextUtils.isEmpty(filter.category)) {
            request.add("filters_cat", filter.category);
        }
        if (!TextUtils.isEmpty(filter.brand)) {
            request.add("filters_brand", filter.brand);
        }
        request.add("sort", filter.sort);
        request.add("filters_new", filter.isNew ? "1" : "0");
        request.add("filters_hot", filter.isHot ? "1" : "0");
        request.add("filters_best", filter.isBest ? "1" : "0");
        if (filter.options != null) {
            for (FilterOption key : filter.options.keySet()) {
                if (key.isMultiple()) {
                    request.add(key.key, key.value);
                } else {
                    Option[] options = filter.options.get(key);
                    StringBuilder sb = new StringBuilder();
                    for (Option op : options) {
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(op.id);
                    }
                    request.add(key.key, sb.toString());
                }
            }
        }
        request.add("keywords", (Object) filter.keywords);
        request.add("page", page);
        request.add("count", "20");
        enqueue(request);
    }

    /**
     * Fetches hot keywords from "Search.hotKeywordsV2" and delivers them as Tags built from each
     * element of the "data" array; a missing array delivers an empty list.
     */
    public final void getHotKeywords(int type, final BannerView.Callback<List<Tag>> callback) {
        ApiRequest request = new ApiRequest<List<Tag>>("Search.hotKeywordsV2", callback) {
            @Override
            public final void parse(JSONObject jsonObject, ApiResult result) {
                List<Tag> tags = new ArrayList<>();
                JSONArray data = jsonObject.optJSONArray("data");
                if (data != null) {
                    int len = data.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject o = data.optJSONObject(i);
                        tags.add(new Tag(o));
                    }
                }
                deliver(tags, false);
            }
        };
        // A negative type leaves the parameter out, so callers can pass -1 to request without a
        // type.
        if (type >= 0) {
            request.add("type", type);
        }
        enqueue(request);
    }

    /**
     * Sends the typed text as "q" to "Search.suggest" and delivers the "s" string of each entry in
     * data.sug; if data or sug is absent, an empty list is delivered.
     */
    public final void getSuggestions(String key, String type, final BannerView.Callback<List<String>> callback) {
        ApiRequest request = new ApiRequest<List<String>>("Search.suggest", callback) {
            @Override
            public final void parse(JSONObject jsonObject, ApiResult result) {
                List<String> tags = new ArrayList<>();
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    JSONArray sugArray = data.optJSONArray("sug");
                    if (sugArray != null) {
                        for (int i = 0; i < sugArray.length(); i++) {
                            JSONObject sugObj = sugArray.optJSONObject(i);
                            // optString returns an empty string when "s" is missing, so such an
                            // entry still adds an element to the list.
                            tags.add(sugObj.optString("s"));
                        }
                    }
                }
                deliver(tags, false);
            }
        };
        request.add("q", key);
        // An empty or null type sends no "t" parameter.
        if (!TextUtils.isEmpty(type)) {
            request.add("t", type);
        }
        enqueue(request);
    }

    /**
     * The three suggestion helpers differ only in the type string they pass to getSuggestions.
     */
    public final void getBrandSuggestions(String key, final BannerView.Callback<List<String>> callback) {
        getSuggestions(key, "brand", callback);
    }

    public final void getGoodsSuggestions(String key, final BannerView.Callback<List<String>> callback) {
        getSuggestions(key, "goods", callback);
    }

    public final void getPostSuggestions(String key, final BannerView.Callback<List<String>> callback) {
        getSuggestions(key, "post", callback);
    }

    /**
     * Chooses the endpoint from filter.type: 0 interest, 1 post, 2 goods, 3 user. The same type is
     * passed to SearchResult so parsing can match the kind of search.
     */
    public final void searchByType(final int page, final Filter filter, final BannerView.Callback<SearchResult> callback) {
        String url = null;
        switch (filter.type) {
            case 0:
                url = "Search.interestV3";
                break;
            case 1:
                url = "Search.post";
                break;
            case 2:
                url = "Search.goodsV3";
                break;
            case 3:
                url = "Search.user";
                break;
        }
        // Any other type leaves url null, so the method returns without building or enqueueing a
        // request and the callback is never reached.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ApiRequest request = new ApiRequest<SearchResult>(url, callback) {
            @Override
            public final void parse(JSONObject jsonObject, ApiResult result) {
                JSONObject data = jsonObject.optJSONObject("data");
                // filter is final so the anonymous parse method can read its type when the
                // response arrives.
                SearchResult searchResult = new SearchResult(filter.type);
                searchResult.parse(data);
                deliver(searchResult, false);
            }
        };
        // filter parameters apply only to goods and interest searches
        if (filter.type == 2 || filter.type == 0) {
            if (!TextUtils.isEmpty(filter.category)) {
                request.add("filters_cat", filter.category);
            }
            if (!TextUtils.isEmpty(filter.brand)) {
                request.add("filters_brand", filter.brand);
            }
            request.add("sort", filter.sort);
            // Unlike getGoodsList and searchGoods, this path also sends show_slogan as "0".
            request.add("show_slogan", "0");
            request.add("filters_new", filter.isNew ? "1" : "0");
            request.add("filters_hot", filter.isHot ? "1" : "0");
            request.add("filters_best", filter.isBest ? "1" : "0");
            if (filter.options != null) {
                for (FilterOption key : filter.options.keySet()) {
                    if (key.isMultiple()) {
                        request.add(key.key, key.value);
                    } else {
                        Option[] options = filter.options.get(key);
                        StringBuilder sb = new StringBuilder();
                        for (Option op : options) {
                            if (sb.length() > 0) {
                                sb.append(",");
                            }
                            sb.append(op.id);
                        }
                        request.add(key.key, sb.toString());
                    }
                }
            }
        }
        request.add("keywords", (Object) filter.keywords);
        request.add("page", page);
        // Keywords, page and a count of twenty are sent for every type, including post and user
        // searches.
        request.add("count", 20);
        enqueue(request);
    }

    /**
     * Queries "Search.interestV3" with the filter parameters, paging by the next_interval cursor
     * sent as "start" instead of a page number.
     */
    public final void getInterestSearch(String next_interval, String keywords, final Filter filter, final String brand_id, BannerView.Callback<SearchAllData> callback, boolean loading) {
        ApiRequest request = new ApiRequest<SearchAllData>("Search.interestV3", callback) {
            @Override
            public final void parse(JSONObject jsonObject, ApiResult result) {
                JSONObject data = jsonObject.optJSONObject("data");
                SearchAllData searchResult = new SearchAllData();
                searchResult.keywords = (String) get("keywords");
                searchResult.parse(data);
                deliver(searchResult, false);
            }
        };
        if (!TextUtils.isEmpty(filter.category)) {
            request.add("filters_cat", filter.category);
        }
        if (!TextUtils.isEmpty(filter.brand)) {
            request.add("filters_brand", filter.brand);
        }
        // from_brand is sent only when brand_id is non-empty; the filter's own brand still goes
        // separately as filters_brand.
        if (!TextUtils.isEmpty(brand_id)) {
            request.add("from_brand", brand_id);
        }
        request.add("sort", filter.sort);
        request.add("show_slogan", "0");
        request.add("filters_new", filter.isNew ? "1" : "0");
        request.add("filters_hot", filter.isHot ? "1" : "0");
        request.add("filters_best", filter.isBest ? "1" : "0");
        if (filter.options != null) {
            for (FilterOption key : filter.options.keySet()) {
                if (key.isMultiple()) {
                    request.add(key.key, key.value);
                } else {
                    Option[] options = filter.options.get(key);
                    StringBuilder sb = new StringBuilder();
                    for (Option op : options) {
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(op.id);
                    }
                    request.add(key.key, sb.toString());
                }
            }
        }
        // A non-empty keywords argument takes precedence over filter.keywords; for example,
        // passing "lipstick" sends "lipstick" even if the filter holds other words.
        if (TextUtils.isEmpty(keywords)) {
            request.add("keywords", (Object) filter.keywords);
        } else {
            request.add("keywords", (Object) keywords);
        }
        // The cursor string is passed through unchanged, so a null next_interval is added as
        // given.
        request.add("start", next_interval);
        request.add("count", 20);
        if (loading) {
            request.add(new LoadingDialog(context));
        }
        enqueue(request);
    }

    /**
     * Passes null keywords and brand, so the filter's keywords are used and no from_brand is sent,
     * and always asks for the loading dialog.
     */
    public final void getInterestSearchByKeyword(String nextInterval, Filter filter, BannerView.Callback<SearchAllData> callback) {
        getInterestSearch(nextInterval, null, filter, null, callback, true);
    }

    /**
     * Searches "Search.post" by keyword and delivers Diary objects from data.post.list, twenty per
     * page.
     */
    public final void searchPosts(int page, String keyword, final BannerView.Callback<List<Diary>> callback) {
        ApiRequest request = new ApiRequest<List<Diary>>("Search.post", callback) {
            @Override
            public final void parse(JSONObject jsonObject, ApiResult result) {
                JSONObject data = jsonObject.optJSONObject("data");
                List<Diary> post = new ArrayList<>();
                // Each missing level, whether data, post or list, gives an empty list instead of a
                // failure.
                JSONObject postObj = data != null ? data.optJSONObject("post") : null;
                if (postObj != null) {
                    JSONArray list = postObj.optJSONArray("list");
                    int len = list != null ? list.length() : 0;
                    for (int i = 0; i < len; i++) {
                        JSONObject o = list.optJSONObject(i);
                        post.add(new Diary(o));
                    }
                }
                deliver(post, false);
            }
        };
        request.add("keywords", (Object) keyword);
        request.add("page", page);
        request.add("count", 20);
        enqueue(request);
    }

    /**
     * Same shape as searchPosts, but reads data.video.list and builds each VideoInfo by parsing
     * its JSON object.
     */
    public final void searchVideos(int page, String keyword, final BannerView.Callback<List<VideoInfo>> callback) {
        ApiRequest request = new ApiRequest<List<VideoInfo>>("Search.video", callback) {
            @Override
            public final void parse(JSONObject jsonObject, ApiResult result) {
                JSONObject data = jsonObject.optJSONObject("data");
                List<VideoInfo> list = new ArrayList<>();
                // A missing "video" object or "list" array gives a length of zero, so an empty
                // list is delivered.
                JSONObject videoObj = data != null ? data.optJSONObject("video") : null;
                if (videoObj != null) {
                    JSONArray listArray = videoObj.optJSONArray("list");
                    int len = listArray != null ? listArray.length() : 0;
                    for (int i = 0; i < len; i++) {
                        JSONObject obj = listArray.optJSONObject(i);
                        VideoInfo info = new VideoInfo();
                        info.parse(obj);
                        list.add(info);
                    }
                }
                deliver(list, false);
            }
        };
        request.add("keywords", (Object) keyword);
        request.add("page", page);
        request.add("count", 20);
        enqueue(request);
    }

    /**
     * Unlike the other list searches, orders come from "data" as a top-level array, and the page
     * size is ten instead of twenty.
     */
    public final void searchOrders(int page, String keyword, BannerView.Callback<List<Order>> callback, boolean loading) {
        ApiRequest request = new ApiRequest<List<Order>>("Search.order", callback) {
            @Override
            public final void parse(JSONObject jsonObject, ApiResult result) {
                List<Order> list = new ArrayList<>();
                // Each element is parsed into a new Order; a missing array delivers an empty list.
                JSONArray data = jsonObject.optJSONArray("data");
                if (data != null) {
                    int len = data.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject o = data.optJSONObject(i);
                        Order order = new Order();
                        order.parse(o);
                        list.add(order);
                    }
                }
                deliver(list, false);
            }
        };
        request.add("keywords", (Object) keyword);
        request.add("page", page);
        request.add("count", 10);
        if (loading) {
            request.add(new LoadingDialog(context));
        }
        enqueue(request);
    }

    /**
     * Looks up the "Search.act828" result for a keyword and delivers a single parsed Search828
     * object.
     */
    public final void searchAct828(String keyword, BannerView.Callback<Search828> callback) {
        ApiRequest request = new ApiRequest<Search828>("Search.act828", callback) {
            @Override
            public final void parse(JSONObject jsonObject, ApiResult result) {
                JSONObject data = jsonObject.optJSONObject("data");
                // Missing data is reported through fail with a generic error result, unlike the
                // list methods, which deliver an empty list in that case.
                if (data != null) {
                    Search828 act = new Search828();
                    act.parse(data);
                    deliver(act, false);
                } else {
                    fail(ApiResult.errorResult());
                }
            }
        };
        request.add("keywords", (Object) keyword);
        // A loading dialog is attached on every call, since this method has no loading flag.
        request.add(new LoadingDialog(context));
        enqueue(request);
    }
}
