/*
 * Builds and enqueues requests for several search endpoints. Each public method creates an
 * ApiRequest whose anonymous onParsed turns the reply's "data" member into a result object and
 * hands it to notifySuccess. The method then fills query parameters from its arguments or a
 * Filter, attaches a LoadingDialog when asked, and calls enqueue2. The keyword is stored as the
 * request extra "keywords" rather than as a named parameter. The filter-driven methods encode a
 * Filter in the same way: category and brand are sent only when non-empty, three booleans become
 * "1" or "0", and each selected option becomes either a comma-joined list or a single value.
 */
package search;

import android.content.Context;

import com.zalmetra.component.network.transmission.ApiClient;
import com.zalmetra.component.network.transmission.ApiRequest;
import com.zalmetra.component.ui.view.tagview.Tag;
import com.zalmetra.mobileshop.biz.community.protocol.Diary;
import com.zalmetra.mobileshop.biz.order.protocol.Order;
import com.zalmetra.mobileshop.biz.search.protocol.Filter;
import com.zalmetra.mobileshop.biz.search.protocol.FilterOption;
import com.zalmetra.mobileshop.biz.search.protocol.Option;
import com.zalmetra.mobileshop.biz.search.protocol.Search828;
import com.zalmetra.mobileshop.biz.search.protocol.SearchAllData;
import com.zalmetra.mobileshop.biz.video.protocol.VideoInfo;

import app.net.callback.TaskCallback;
import app.ui.progress.LoadingDialog;
import result.SearchResult;
import text.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Search API
 */
public class SearchApi extends ApiClient {

    public SearchApi(Context context) {
        super(context);
    }

    /**
     * Shared builder for Search.interestV3. All four callers pass an empty or null spm and pass
     * filter.source as src. Their own src argument arrives here as fromBrand.
     */
    private void requestSearchAll(String count, String spm, Filter filter, String src, String fromBrand, boolean changeSrc, TaskCallback<SearchAllData> callback, boolean showLoading) {
        ApiRequest<SearchAllData> request = new ApiRequest<SearchAllData>("Search.interestV3", callback) {
            @Override
            public void onParsed(JSONObject jsonObject, boolean isCache, notice.RequestError error) {
                JSONObject data = jsonObject.optJSONObject("data");
                SearchAllData searchAllData = new SearchAllData();
                // The keyword is read back from the "keywords" extra that is set on this request
                // below, so the result carries the keyword that was searched.
                searchAllData.keyword = (String) getExtra("keywords");
                searchAllData.fromJson(data);

                notifySuccess(searchAllData, isCache);
            }
        };
        // An empty or null category or brand sends no parameter at all, not an empty one.
        if (!StringUtils.isEmpty(filter.category))
            request.putParam("filters_cat", filter.category);
        if (!StringUtils.isEmpty(filter.brand))
            request.putParam("filters_brand", filter.brand);
        if (!StringUtils.isEmpty(fromBrand))
            request.putParam("from_brand", fromBrand);
        // change_src is sent only when true. It is never sent as 0.
        if (changeSrc)
            request.addParam("change_src", 1);
        request.putParam("sort", filter.sort);
        request.putParam("show_slogan", "0");
        // The three boolean filter fields are mapped in this fixed order to filters_new,
        // filters_hot and filters_best as "1" or "0".
        request.putParam("filters_new", filter.freeShipping ? "1" : "0");
        request.putParam("filters_hot", filter.onSale ? "1" : "0");
        request.putParam("filters_best", filter.newArrival ? "1" : "0");

        Map<FilterOption, Option[]> options = filter.optionsMap;
        if (options != null) {
            // For a single option, the values of all its chosen Options are joined with commas:
            // values "a" and "b" give "a,b", and an empty array gives "". Any other option sends
            // its own value under its param.
            for (FilterOption option : options.keySet()) {
                if (option.isSingle) {
                    Option[] objs = filter.optionsMap.get(option);
                    StringBuilder sb = new StringBuilder();
                    for (Option o : objs) {
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(o.value);
                    }
                    request.putParam(option.param, sb.toString());
                } else {
                    request.addParam(option.param, option.value);
                }
            }
        }
        // spm wins when it is non-empty. Every caller passes "" or null, so in practice the
        // keyword always comes from filter.keyword.
        if (StringUtils.isEmpty(spm)) {
            request.putExtra("keywords", filter.keyword);
        } else {
            request.putExtra("keywords", spm);
        }
        // filter.source goes out twice: as the image_key extra here, and as the src param below
        // because callers pass it as src.
        if (!StringUtils.isEmpty(filter.source))
            request.putExtra("image_key", filter.source);
        if (!StringUtils.isEmpty(src))
            request.putParam("src", src);
        // Paging here is by start offset, sent as a string, with a fixed page size of 20.
        request.putParam("start", count);
        request.addParam("count", 20);

        if (showLoading) {
            request.setDialog(new LoadingDialog(this.context, false));
        }
        enqueue2(request);
    }

    /**
     * @brief 关键字搜索所有
     */
    public void searchAllWithSource(String start, Filter filter, String src, TaskCallback<SearchAllData> callback, boolean showLoading) {
        // The caller's src becomes the from_brand parameter. No change_src is sent.
        requestSearchAll(start, "", filter, filter.source, src, false, callback, showLoading);
    }

    /**
     * @brief 关键字搜索所有
     */
    public void searchAllWithSourceAndChange(String start, Filter filter, String src, boolean isChange, TaskCallback<SearchAllData> callback, boolean showLoading) {
        // Same request as searchAllWithSource, except that isChange true also adds change_src=1.
        requestSearchAll(start, "", filter, filter.source, src, isChange, callback, showLoading);
    }

    /**
     * @brief 关键字搜索所有
     */
    public void searchAll(String start, Filter filter, TaskCallback<SearchAllData> callback, boolean showLoading) {
        // Same request as searchAllWithSource, but without from_brand.
        requestSearchAll(start, "", filter, filter.source, null, false, callback, showLoading);
    }

    /**
     * @brief 关键字搜索所有
     */
    public void searchAllWithoutSource(String start, String spm, Filter filter, TaskCallback<SearchAllData> callback, boolean showLoading) {
        // Passes a null spm, so the keyword comes from filter.keyword. The request is the same as
        // searchAll's.
        requestSearchAll(start, null, filter, filter.source, null, false, callback, showLoading);
    }

    /**
     * Search.post
     */
    public void searchPosts(int page, String keyword, TaskCallback<List<Diary>> callback, boolean showLoading) {
        // Reads data.post.list into Diary objects. If data, post or list is missing, an empty list
        // is still delivered as a success.
        ApiRequest<List<Diary>> request = new ApiRequest<List<Diary>>("Search.post", callback) {
            @Override
            public void onParsed(JSONObject jsonObject, boolean isCache, notice.RequestError error) {
                JSONObject data = jsonObject.optJSONObject("data");
                List<Diary> diaries = new ArrayList<>();
                JSONObject search = data != null ? data.optJSONObject("post") : null;
                if (search != null) {
                    JSONArray array = search.optJSONArray("list");
                    for (int i = 0, count = array != null ? array.length() : 0; i < count; i++) {
                        diaries.add(new Diary(array.optJSONObject(i)));
                    }
                }
                notifySuccess(diaries, isCache);
            }
        };
        request.putExtra("keywords", keyword);
        // Paging here is by page number with 20 per page, unlike the start offset used for
        // Search.interestV3.
        request.addParam("page", page);
        request.addParam("count", 20);

        if (showLoading) {
            request.setDialog(new LoadingDialog(this.context, false));
        }

        enqueue2(request);
    }

    /**
     * @brief Search.goodsV3
     */
    public void searchAllV3(Filter filter, int page, boolean showLoading, TaskCallback<SearchResult> callback) {
        // Encodes the Filter the same way as requestSearchAll but without show_slogan, src,
        // from_brand or change_src. It pages by number and sends count as the string "20".
        ApiRequest<SearchResult> request = new ApiRequest<SearchResult>("Search.goodsV3", callback) {
            @Override
            public void onParsed(JSONObject jsonObject, boolean isCache, notice.RequestError error) {
                JSONObject data = jsonObject.optJSONObject("data");
                SearchResult result = new SearchResult();
                // The 20 passed to parse is the same page size sent as count below.
                result.parse(data, 20);
                notifySuccess(result, isCache);
            }
        };
        if (!StringUtils.isEmpty(filter.category))
            request.putParam("filters_cat", filter.category);
        if (!StringUtils.isEmpty(filter.brand))
            request.putParam("filters_brand", filter.brand);
        request.putParam("sort", filter.sort);
        request.putParam("filters_new", filter.freeShipping ? "1" : "0");
        request.putParam("filters_hot", filter.onSale ? "1" : "0");
        request.putParam("filters_best", filter.newArrival ? "1" : "0");
        Map<FilterOption, Option[]> options = filter.optionsMap;
        if (options != null) {
            for (FilterOption option : options.keySet()) {
                if (option.isSingle) {
                    Option[] objs = filter.optionsMap.get(option);
                    StringBuilder sb = new StringBuilder();
                    for (Option o : objs) {
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(o.value);
                    }
                    request.putParam(option.param, sb.toString());
                } else {
                    request.addParam(option.param, option.value);
                }
            }
        }
        request.putExtra("keywords", filter.keyword);
        request.addParam("page", page);
        request.putParam("count", String.valueOf(20));

        if (showLoading) {
            request.setDialog(new LoadingDialog(this.context, false));
        }

        enqueue2(request);
    }

    /**
     * @brief Search.act828
     */
    public void searchAct828(String keywords, boolean showLoading, TaskCallback<Search828> callback) {
        // Unlike the other parsers, a reply without a data object is not turned into an empty
        // result. dispatchResult reports the error instead. Missing string fields come back from
        // optString as empty strings.
        ApiRequest<Search828> request = new ApiRequest<Search828>("Search.act828", callback) {
            @Override
            public void onParsed(JSONObject jsonObject, boolean isCache, notice.RequestError error) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    Search828 search828 = new Search828();
                    search828.image = data.optString("img");
                    search828.qrcode = data.optString("qrcode");
                    search828.nickname = data.optString("nickname");
                    search828.date = data.optString("date");
                    search828.serial = data.optString("serial");
                    search828.action = data.optString("action");
                    notifySuccess(search828, isCache);
                } else {
                    dispatchResult(error);
                }
            }
        };
        // The keyword extra is the only input. No query parameters are added.
        request.putExtra("keywords", keywords);
        if (showLoading) {
            request.setDialog(new LoadingDialog(this.context, false));
        }
        enqueue2(request);
    }

    /**
     * @brief 按类型搜索：Search.interestV3、Search.post、Search.goodsV3、Search.user
     */
    public void searchByType(int start, final Filter filter, TaskCallback<SearchResult> callback, boolean showLoading) {
        // filter.page picks the endpoint: 0 Search.interestV3, 1 Search.post, 2 Search.goodsV3, 3
        // Search.user. For example, page 2 searches goods. Any other value returns before a
        // request is built, so the callback is never called.
        String api = null;
        switch (filter.page) {
            case 0:
                api = "Search.interestV3";
                break;
            case 1:
                api = "Search.post";
                break;
            case 2:
                api = "Search.goodsV3";
                break;
            case 3:
                api = "Search.user";
                break;
            default:
                break;
        }
        if (StringUtils.isEmpty(api))
            return;

        ApiRequest<SearchResult> request = new ApiRequest<SearchResult>(api, callback) {
            @Override
            public void onParsed(JSONObject jsonObject, boolean isCache, notice.RequestError error) {
                JSONObject data = jsonObject.optJSONObject("data");
                // Every endpoint is parsed into the same SearchResult type, which is given
                // filter.page together with the page size 20.
                SearchResult result = new SearchResult(filter.page);
                result.parse(data, 20);
                notifySuccess(result, isCache);
            }
        };

        // Filter parameters are sent only for the interest and goods searches. Post and user
        // searches carry just the keyword, page and count.
        if (filter.page == 2 || filter.page == 0) {
            if (!StringUtils.isEmpty(filter.category))
                request.putParam("filters_cat", filter.category);
            if (!StringUtils.isEmpty(filter.brand))
                request.putParam("filters_brand", filter.brand);
            request.putParam("sort", filter.sort);
            request.putParam("show_slogan", "0");
            request.putParam("filters_new", filter.freeShipping ? "1" : "0");
            request.putParam("filters_hot", filter.onSale ? "1" : "0");
            request.putParam("filters_best", filter.newArrival ? "1" : "0");
            Map<FilterOption, Option[]> options = filter.optionsMap;
            if (options != null) {
                for (FilterOption option : options.keySet()) {
                    if (option.isSingle) {
                        Option[] objs = filter.optionsMap.get(option);
                        StringBuilder sb = new StringBuilder();
                        for (Option o : objs) {
                            if (sb.length() > 0) {
                                sb.append(",");
                            }
                            sb.append(o.value);
                        }
                        request.putParam(option.param, sb.toString());
                    } else {
                        request.addParam(option.param, option.value);
                    }
                }
            }
        }
        request.putExtra("keywords", filter.keyword);
        // The start argument is sent as "page", not as "start".
        request.addParam("page", start);
        request.addParam("count", 20);

        if (showLoading) {
            request.setDialog(new LoadingDialog(this.context, false));
        }
        enqueue2(request);
    }

    /**
     * Fetches suggestions for a keyword. The optional type is sent as t only when non-empty. No
     * loading dialog is offered here.
     */
    public void searchSuggestions(String keyword, String type, TaskCallback<List<String>> callback) {
        ApiRequest<List<String>> request = new ApiRequest<List<String>>("Search.suggest", callback) {
            @Override
            public void onParsed(JSONObject jsonObject, boolean isCache, notice.RequestError error) {
                List<String> suggestions = new ArrayList<>();
                JSONObject data = jsonObject.optJSONObject("data");
                // When data or its sug array is missing, an empty list is delivered.
                if (data != null) {

                    JSONArray jsonArray = data.optJSONArray("sug");
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        // Only each entry's "s" string is kept, in reply order.
                        suggestions.add(object.optString("s"));
                    }
                }
                notifySuccess(suggestions, isCache);
            }
        };
        request.putParam("q", keyword);
        if (!StringUtils.isEmpty(type)) {
            request.putParam("t", type);
        }
        enqueue2(request);
    }

    /**
     * @brief Search.hotKeywordsV2
     */
    public void searchHotKeywords(int category, TaskCallback<List<Tag>> callback) {
        // Here "data" is read as an array, not as an object. Each element becomes a Tag, and a
        // missing array gives an empty list.
        ApiRequest<List<Tag>> request = new ApiRequest<List<Tag>>("Search.hotKeywordsV2", callback) {
            @Override
            public void onParsed(JSONObject jsonObject, boolean isCache, notice.RequestError error) {
                List<Tag> tags = new ArrayList<>();
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                if (jsonArray != null) {
                    for (int i = 0, count = jsonArray.length(); i < count; i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        tags.add(new Tag(object, true));
                    }
                }
                notifySuccess(tags, isCache);
            }
        };
        // A negative category, such as -1, leaves out the type parameter entirely.
        if (category >= 0)
            request.addParam("type", category);
        enqueue2(request);
    }

    /**
     * @brief Search.order
     */
    public void searchOrders(int page, String keyword, TaskCallback<List<Order>> callback, boolean showLoading) {
        // Each element of the data array is parsed into a fresh Order. A missing array delivers an
        // empty list.
        ApiRequest<List<Order>> request = new ApiRequest<List<Order>>("Search.order", callback) {
            @Override
            public void onParsed(JSONObject jsonObject, boolean isCache, notice.RequestError error) {
                List<Order> orders = new ArrayList<>();
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                if (jsonArray != null) {
                    for (int i = 0, count = jsonArray.length(); i < count; i++) {
                        Order o = new Order();
                        o.parseJson(jsonArray.optJSONObject(i));
                        orders.add(o);
                    }
                }
                notifySuccess(orders, isCache);
            }
        };

        request.putExtra("keywords", keyword);
        request.addParam("page", page);
        // Order search uses a page size of 10. The other searches in this class use 20.
        request.addParam("count", 10);
        if (showLoading) {
            request.setDialog(new LoadingDialog(this.context, false));
        }
        enqueue2(request);
    }

    /**
     * 搜索视频列表
     *
     * @param page          请求页码
     * @param keywords      关键字
     * @param callback      回调接口
     * @param isShowLoading 是否展示"加载中"
     */
    public void searchVideos(int page, String keywords, TaskCallback<List<VideoInfo>> callback, boolean isShowLoading) {
        // Reads data.video.list into VideoInfo objects. Each one is built empty and then filled by
        // fromJson. Any missing level gives an empty list.
        ApiRequest<List<VideoInfo>> request = new ApiRequest<List<VideoInfo>>("Search.video", callback) {
            @Override
            public void onParsed(JSONObject jsonObject, boolean isCache, notice.RequestError error) {
                JSONObject data = jsonObject.optJSONObject("data");
                List<VideoInfo> videoInfos = new ArrayList<>();
                JSONObject search = data != null ? data.optJSONObject("video") : null;
                if (search != null) {
                    JSONArray array = search.optJSONArray("list");
                    for (int i = 0, count = array != null ? array.length() : 0; i < count; i++) {
                        VideoInfo videoInfo = new VideoInfo();
                        videoInfo.fromJson(array.optJSONObject(i));
                        videoInfos.add(videoInfo);
                    }
                }
                notifySuccess(videoInfos, isCache);
            }
        };
        request.putExtra("keywords", keywords);
        request.addParam("page", page);
        request.addParam("count", 20);

        if (isShowLoading) {
            request.setDialog(new LoadingDialog(this.context, false));
        }

        enqueue2(request);
    }

    //商品筛选列表
    public void listGoods(final Filter filter, int start, boolean showLoading, TaskCallback<SearchAllData> callback) {
        // Calls List.goodsV3 but parses the reply into SearchAllData just as requestSearchAll
        // does. The keyword is read back from this request's own extra.
        ApiRequest<SearchAllData> request = new ApiRequest<SearchAllData>("List.goodsV3", callback) {
            @Override
            public void onParsed(JSONObject jsonObject, boolean isCache, notice.RequestError error) {
                JSONObject data = jsonObject.optJSONObject("data");
                SearchAllData searchAllData = new SearchAllData();
                searchAllData.keyword = (String) getExtra("keywords");
                searchAllData.fromJson(data);
                notifySuccess(searchAllData, isCache);
            }
        };

        if (!StringUtils.isEmpty(filter.category))
            request.putParam("filters_cat", filter.category);
        if (!StringUtils.isEmpty(filter.brand))
            request.putParam("filters_brand", filter.brand);
        // The same Filter encoding as searchAllV3, without show_slogan.
        request.putParam("sort", filter.sort);
        request.putParam("filters_new", filter.freeShipping ? "1" : "0");
        request.putParam("filters_hot", filter.onSale ? "1" : "0");
        request.putParam("filters_best", filter.newArrival ? "1" : "0");
        Map<FilterOption, Option[]> options = filter.optionsMap;
        if (options != null) {
            for (FilterOption option : options.keySet()) {
                if (option.isSingle) {
                    Option[] objs = filter.optionsMap.get(option);
                    StringBuilder sb = new StringBuilder();
                    for (Option o : objs) {
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(o.value);
                    }
                    request.putParam(option.param, sb.toString());
                } else {
                    request.addParam(option.param, option.value);
                }
            }
        }
        request.putExtra("keywords", filter.keyword);
        // Paging here is by page number, with count sent as the string "20".
        request.addParam("page", start);
        request.putParam("count", String.valueOf(20));

        if (showLoading) {
            request.setDialog(new LoadingDialog(this.context, false));
        }
        enqueue2(request);
    }
}
