/*
 * Holds one page of search results parsed from a JSON response: result cards, exact-match goods,
 * facet groups, paging cursor, redirect, popup and coupon. parseJson fills the fields from the
 * response. The Parcel constructor and writeToParcel use one shared field order so the object can
 * be passed between components. isEmpty looks only at items and exactGoods.
 */
package com.zalmetra.mobileshop.protocol.net.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索结果
 */

public class SearchAllData implements Parcelable {
    public String keyword;
    public String queryDesc;
    public String moreDesc;
    public String startCursor;
    public String redirectAction; //重定向链接
    public SearchAladin aladin;
    /**
     * Filled from query.origin and carried through the Parcel.
     */
    private String originQuery; //重定向前原始关键词
    public String rewriteQuery; //重定向后关键词
    public SearchCoupon coupon;
    public boolean hasMore = false;
    public List<SearchDataItem> items;
    public ArrayList<SimpleGoods> exactGoods;
    public ArrayList<FilterOption> filterOptions;
    public SearchPopup popup;


    public SearchAllData() {
        items = new ArrayList<>();
        exactGoods = new ArrayList<>();
        filterOptions = new ArrayList<>();
    }


    /**
     * A null json changes nothing. aladin, exactGoods and filterOptions are reset on every call.
     * items is replaced only when "results" or goods.list is present, so otherwise the previous
     * items stay. The query, redirect and keyword fields also keep their old values when their
     * objects are absent.
     */
    public final void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }
        // aladin is cleared here and never refilled by this method.
        aladin = null;
        exactGoods.clear();
        filterOptions.clear();


        JSONArray ops = json.optJSONArray("exact_results");
        if (ops != null) {
            for (int i = 0; i < ops.length(); i++) {
                JSONObject op = ops.optJSONObject(i);
                SimpleGoods goods = new SimpleGoods();
                goods.fromJson(op);
                exactGoods.add(goods);
            }
        }
        JSONObject queryObj = json.optJSONObject("query");
        if (queryObj != null) {
            queryDesc = queryObj.optString("desc");
            originQuery = queryObj.optString("origin");
            rewriteQuery = queryObj.optString("rewrite");
            moreDesc = queryObj.optString("more_desc");
        }

        JSONArray results = json.optJSONArray("results");
        if (results != null) {
            int count = results.length();
            // A new list is allocated instead of clearing the old one, so a list reference taken
            // earlier still holds the previous results.
            items = new ArrayList<>(count);
            SearchDataItem item;
            for (int i = 0; i < count; i++) {
                JSONObject itemJson = results.optJSONObject(i);

                // fromJson returns null for card types it does not know, and those entries are
                // dropped.
                item = SearchDataItem.fromJson(itemJson);
                if (item != null) {
                    items.add(item);
                }
            }
        }

        // 商品搜索结果会覆盖上面的 results
        JSONObject goodsSearch = json.optJSONObject("goods");
        // When goods.list is present it replaces the list built from "results". For example, 3
        // results and 2 goods give items of size 2.
        if (goodsSearch != null) {
            JSONArray goods = goodsSearch.optJSONArray("list");
            if (goods != null) {
                int count = goods.length();
                items = new ArrayList<>(count);
                SearchDataItem item;
                for (int i = 0; i < count; i++) {
                    JSONObject itemJson = goods.optJSONObject(i);
                    item = SearchDataItem.fromJson(itemJson);
                    if (item != null) {
                        items.add(item);
                    }
                }
            }
        }


        JSONArray filterArr = json.optJSONArray("facet_fields");
        // The top-level facet_fields array wins. goods.facet_fields is used only when the
        // top-level key is missing.
        if (filterArr == null && goodsSearch != null) {
            filterArr = goodsSearch.optJSONArray("facet_fields");
        }
        if (filterArr != null) {
            for (int i = 0, j = filterArr.length(); i < j; ++i) {
                JSONObject item = filterArr.optJSONObject(i);
                FilterOption option = new FilterOption(item);
                filterOptions.add(option);
            }
        }
        // optString gives "" when "start" is absent. hasMore is true only when has_more is exactly
        // 1.
        startCursor = json.optString("start");
        this.hasMore = json.optInt("has_more") == 1;

        JSONObject redirect = json.optJSONObject("redirect");
        if (redirect != null) {
            redirectAction = redirect.optString("action");
        }

        // popup is null when "popup" is missing or its type is neither lottery nor act828.
        popup = SearchPopup.fromJson(json.optJSONObject("popup"));

        coupon = SearchCoupon.fromJson(json.optJSONObject("coupon_info"));

        // parseJson never sets keyword, so the popup title is whatever keyword held before this
        // call, which may be null.
        if (popup != null) {
            popup.title = keyword;
        }
    }

    /**
     * filterOptions, popup, coupon and aladin do not count toward emptiness.
     */
    public final boolean isEmpty() {
        return items.isEmpty() && exactGoods.isEmpty();
    }


    /**
     * The read order must match writeToParcel field for field.
     */
    protected SearchAllData(Parcel in) {
        keyword = in.readString();
        items = in.createTypedArrayList(SearchDataItem.CREATOR);
        queryDesc = in.readString();
        moreDesc = in.readString();
        originQuery = in.readString();
        rewriteQuery = in.readString();
        // SearchAladin writes nothing to the Parcel, so a restored aladin has an empty link list.
        aladin = in.readParcelable(SearchAladin.class.getClassLoader());
        exactGoods = in.createTypedArrayList(SimpleGoods.CREATOR);
        filterOptions = in.createTypedArrayList(FilterOption.CREATOR);
        hasMore = in.readByte() != 0;
        startCursor = in.readString();
        redirectAction = in.readString();
        popup = in.readParcelable(SearchPopup.class.getClassLoader());
        coupon = in.readParcelable(SearchCoupon.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(keyword);
        dest.writeTypedList(items);
        dest.writeString(queryDesc);
        dest.writeString(moreDesc);
        dest.writeString(originQuery);
        dest.writeString(rewriteQuery);
        dest.writeParcelable(aladin, flags);
        dest.writeTypedList(exactGoods);
        dest.writeTypedList(filterOptions);
        dest.writeByte((byte) (hasMore ? 1 : 0));
        dest.writeString(startCursor);
        dest.writeString(redirectAction);
        dest.writeParcelable(popup, flags);
        dest.writeParcelable(coupon, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SearchAllData> CREATOR = new Creator<SearchAllData>() {
        @Override
        public SearchAllData createFromParcel(Parcel in) {
            return new SearchAllData(in);
        }

        @Override
        public SearchAllData[] newArray(int size) {
            return new SearchAllData[size];
        }
    };
}
