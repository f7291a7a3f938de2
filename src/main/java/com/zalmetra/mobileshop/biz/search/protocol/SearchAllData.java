/*
 * Holds one parsed search response: result items, query descriptions, facet filters, paging
 * markers, and an optional brand header, redirect, popup and coupon. fromJson fills an existing
 * object and can be called on it again. Each call resets aladin, filters and popup, but items are
 * kept when the response has neither item list. keyword must be set before fromJson, because it is
 * passed to every SearchDataItem and copied into the popup.
 */
package com.zalmetra.mobileshop.biz.search.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchAllData implements Parcelable {
    public String keyword;

    public List<SearchDataItem> items;
    public String desc;
    public String moreDesc;
    public String origin;
    public String rewrite;

    public SearchAladin aladin;

    public ArrayList<FilterOption> filters;

    public boolean hasMore;
    public String start;
    public SearchCoupon coupon;
    public String redirectAction;
    public SearchPopup popup;
    public BrandInfo brandInfo;

    /**
     * Starts with empty items and filters, so isEmpty and the type scans never meet a null list.
     */
    public SearchAllData() {
        this.items = new ArrayList<>();
        this.filters = new ArrayList<>();

        this.hasMore = false;
    }

    /**
     * Scans items for an entry of type 12; an empty list returns false at once.
     */
    public boolean hasItemType12() {
        if (isEmpty()) return false;

        for (SearchDataItem item : items) {
            if (item.type == 12) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same scan as hasItemType12, for type 11.
     */
    public boolean hasItemType11() {
        if (isEmpty()) return false;

        for (SearchDataItem item : items) {
            if (item.type == 11) {
                return true;
            }
        }
        return false;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public void fromJson(JSONObject json) {
        if (json == null) return;
        // Cleared on each call and set nowhere below, so after fromJson aladin is always null.
        this.aladin = null;
        // Cleared rather than replaced, so facets from an earlier response never mix with the new
        // ones.
        this.filters.clear();

        JSONObject query = json.optJSONObject("query");
        if (query != null) {
            this.desc = query.optString("desc");
            this.origin = query.optString("origin");
            this.rewrite = query.optString("rewrite");
            this.moreDesc = query.optString("more_desc");
        }

        JSONArray results = json.optJSONArray("results");
        if (results != null) {
            int len = results.length();

            // A fresh list replaces the old items whenever "results" is present, even if it is
            // empty.
            this.items = new ArrayList<>(len);
            for (int i = 0; i < len; i++) {
                JSONObject obj = results.optJSONObject(i);

                // Null array entries and items for which SearchDataItem.fromJson returns null are
                // dropped, so items can be shorter than the array.
                SearchDataItem item = obj != null ? SearchDataItem.fromJson(obj, keyword) : null;
                if (item != null) {
                    this.items.add(item);
                }
            }
        }

        JSONObject brandInfoObject = json.optJSONObject("brand_info");
        if (brandInfoObject != null) {
            BrandInfo brandInfo = new BrandInfo();
            this.brandInfo = brandInfo;
            brandInfo.brandId = brandInfoObject.optString("brand_id");
            brandInfo.bgImg = brandInfoObject.optString("bg_img");
            brandInfo.logo = brandInfoObject.optString("logo");
            brandInfo.name = brandInfoObject.optString("name");
            brandInfo.fans = brandInfoObject.optString("fans");
            brandInfo.onSaleDesc = brandInfoObject.optString("on_sale_desc");
            brandInfo.actImg = brandInfoObject.optString("act_img");
            brandInfo.actAction = brandInfoObject.optString("act_action");
            brandInfo.action = brandInfoObject.optString("action");
        }

        JSONObject goods = json.optJSONObject("goods");
        if (goods != null) {
            JSONArray goodsList = goods.optJSONArray("list");

            if (goodsList != null) {
                int len = goodsList.length();

                // When goods.list is present it replaces whatever "results" produced; if both are
                // present, the goods list wins.
                this.items = new ArrayList<>(len);
                for (int i = 0; i < len; i++) {
                    JSONObject obj = goodsList.optJSONObject(i);
                    SearchDataItem item = obj != null ? SearchDataItem.fromJson(obj, keyword) : null;
                    if (item != null) {
                        this.items.add(item);
                    }
                }
            }
        }

        JSONArray filters = json.optJSONArray("facet_fields");

        // Top-level facet_fields take precedence; goods.facet_fields is used only when the
        // top-level array is missing.
        if (filters == null && goods != null) {
            filters = goods.optJSONArray("facet_fields");
        }

        if (filters != null) {
            int len = filters.length();

            for (int i = 0; i < len; i++) {
                JSONObject rawFilter = filters.optJSONObject(i);
                // A null entry still adds a FilterOption, with empty fields and no options.
                FilterOption filterOption = new FilterOption(rawFilter);
                this.filters.add(filterOption);
            }
        }

        this.start = json.optString("start");
        // Only has_more equal to 1 means more pages; a missing key reads as 0, so false.
        this.hasMore = json.optInt("has_more") == 1;

        JSONObject redirect = json.optJSONObject("redirect");
        if (redirect != null) {
            this.redirectAction = redirect.optString("action");
        }

        // Retrieve popup.
        SearchPopup searchPopup = null;
        JSONObject popup = json.optJSONObject("popup");
        // Only the types "lottery" and "act828" produce a popup; any other type, or no popup
        // object, leaves popup null.
        if (popup != null) {
            String type = popup.optString("type");
            if ("lottery".equals(type)) {
                SearchPopupSecret popupSecret = new SearchPopupSecret();
                popupSecret.parseJson(popup);
                searchPopup = popupSecret;
            } else if ("act828".equals(type)) {
                SearchPopupCard popupCard = new SearchPopupCard();
                popupCard.parseJson(popup);
                searchPopup = popupCard;
            }
        }
        this.popup = searchPopup;

        // Coupon.
        this.coupon = SearchCoupon.fromJson(json.optJSONObject("coupon_info"));

        // The popup receives the current keyword after parsing, so popup.keyword holds the search
        // term.
        if (this.popup != null) {
            this.popup.keyword = this.keyword;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.keyword);
        dest.writeTypedList(this.items);
        dest.writeString(this.desc);
        dest.writeString(this.moreDesc);
        dest.writeString(this.origin);
        dest.writeString(this.rewrite);
        dest.writeParcelable(this.aladin, flags);
        dest.writeTypedList(this.filters);
        dest.writeByte((byte) (this.hasMore ? 1 : 0));
        dest.writeString(this.start);
        dest.writeString(this.redirectAction);
        dest.writeParcelable(this.popup, flags);
        dest.writeParcelable(this.coupon, flags);
        dest.writeParcelable(this.brandInfo, flags);
    }

    protected SearchAllData(Parcel in) {
        this.keyword = in.readString();
        this.items = new ArrayList<>(in.createTypedArrayList(SearchDataItem.CREATOR));
        this.desc = in.readString();
        this.moreDesc = in.readString();
        this.origin = in.readString();
        this.rewrite = in.readString();
        // Each nested object is read with its own class loader, in exactly the order writeToParcel
        // wrote it.
        this.aladin = in.readParcelable(SearchAladin.class.getClassLoader());
        this.filters = in.createTypedArrayList(FilterOption.CREATOR);
        this.hasMore = in.readByte() != 0;
        this.start = in.readString();
        this.redirectAction = in.readString();
        this.popup = in.readParcelable(SearchPopup.class.getClassLoader());
        this.coupon = in.readParcelable(SearchCoupon.class.getClassLoader());
        this.brandInfo = in.readParcelable(BrandInfo.class.getClassLoader());
    }

    public static final Creator<SearchAllData> CREATOR = new Creator<SearchAllData>() {
        @Override
        public SearchAllData createFromParcel(Parcel source) {
            return new SearchAllData(source);
        }

        @Override
        public SearchAllData[] newArray(int size) {
            return new SearchAllData[size];
        }
    };
}
