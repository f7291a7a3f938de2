/*
 * Holds a shop's header strings, built from JSON by fromJson and passed between Android components
 * as a Parcelable whose constructor reads back the five strings in the order writeToParcel writes
 * them.
 */
package com.zalmetra.mobileshop.biz.goods.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Shop header data: name, top url, action and intro.
 */
public class ShopInfo implements Parcelable {
    public String name;
    /**
     * Filled from the key shop_id, and kept second in the parcel, between name and topUrl.
     */
    public String shopId;
    public String topUrl;
    public String action;
    public String intro;

    public ShopInfo() {
    }

    /**
     * Field order must match writeToParcel, with shopId second.
     */
    protected ShopInfo(Parcel in) {
        this.name = in.readString();
        this.shopId = in.readString();
        this.topUrl = in.readString();
        this.action = in.readString();
        this.intro = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel holds bare strings with no keys or count, so a new field must go at the same
        // position here and in the Parcel constructor, or every later field reads shifted.
        dest.writeString(this.name);
        dest.writeString(this.shopId);
        dest.writeString(this.topUrl);
        dest.writeString(this.action);
        dest.writeString(this.intro);
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    /**
     * Returns null for null input instead of an empty object. Missing keys become empty strings
     * through optString.
     */
    public static ShopInfo fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            ShopInfo shopInfo = new ShopInfo();
            shopInfo.name = jsonObject.optString("name");
            shopInfo.shopId = jsonObject.optString("shop_id");
            shopInfo.topUrl = jsonObject.optString("top_url");
            shopInfo.action = jsonObject.optString("action");
            shopInfo.intro = jsonObject.optString("intro");
            return shopInfo;
        } else {
            return null;
        }
    }

    /**
     * Android finds this static field by the name CREATOR when unparceling.
     */
    public static final Creator<ShopInfo> CREATOR = new Creator<ShopInfo>() {
        @Override
        public ShopInfo createFromParcel(Parcel in) {
            return new ShopInfo(in);
        }

        @Override
        public ShopInfo[] newArray(int size) {
            // Slots stay null until the caller fills them.
            return new ShopInfo[size];
        }
    };
}
