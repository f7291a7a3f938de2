/*
 * Holds one extra discount entry, built from JSON or from a parcel: title, description, icon URL
 * and action. The JSON constructor takes the icon URL from the "url" of the nested "icon" object.
 * With no such object, iconUrl stays null. In the parcel, iconUrl comes second.
 */
package com.zalmetra.mobileshop.biz.goods.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class GoodsExtraDiscount implements Parcelable {

    public String title;
    public String desc;
    public String iconUrl;
    public String action;

    public GoodsExtraDiscount() {
    }

    /**
     * With null JSON, every field stays null.
     */
    public GoodsExtraDiscount(JSONObject json) {
        if (json != null) {
            this.title = json.optString("title");
            JSONObject iconJson = json.optJSONObject("icon");
            if (iconJson != null) {
                this.iconUrl = iconJson.optString("url");
            }
            this.desc = json.optString("desc");
            this.action = json.optString("action");
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order is title, iconUrl, desc, action, which differs from the declaration
        // order. The Parcel constructor reads in this same order.
        dest.writeString(this.title);
        dest.writeString(this.iconUrl);
        dest.writeString(this.desc);
        dest.writeString(this.action);
    }

    protected GoodsExtraDiscount(Parcel in) {
        this.title = in.readString();
        this.iconUrl = in.readString();
        this.desc = in.readString();
        this.action = in.readString();
    }

    public static final Parcelable.Creator<GoodsExtraDiscount> CREATOR = new Parcelable.Creator<GoodsExtraDiscount>() {
        public GoodsExtraDiscount createFromParcel(Parcel source) {
            return new GoodsExtraDiscount(source);
        }

        public GoodsExtraDiscount[] newArray(int size) {
            return new GoodsExtraDiscount[size];
        }
    };
}
