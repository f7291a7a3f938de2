/*
 * Holds a popularity line made of icon, description and action strings, read from the JSON keys
 * "icon", "desc" and "action". It travels as a Parcelable whose writer and reader both use the
 * order icon, desc, action.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class GoodsPopularity implements Parcelable {
    public static final Creator<GoodsPopularity> CREATOR = new Creator<GoodsPopularity>() {
        @Override
        public GoodsPopularity createFromParcel(Parcel source) {
            return new GoodsPopularity(source);
        }

        @Override
        public GoodsPopularity[] newArray(int size) {
            return new GoodsPopularity[size];
        }
    };
    public String action;
    public String desc;
    public String icon;

    /**
     * A null json leaves all three fields null. Missing keys give "", and non-string values are
     * converted to strings by optString.
     */
    public GoodsPopularity(JSONObject json) {
        if (json != null) {
            this.icon = json.optString("icon");
            this.desc = json.optString("desc");
            this.action = json.optString("action");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.icon);
        dest.writeString(this.desc);
        dest.writeString(this.action);
    }

    /**
     * Must read in writeToParcel's order: all three fields are strings, so swapping two reads
     * would exchange their values without any error.
     */
    protected GoodsPopularity(Parcel in) {
        this.icon = in.readString();
        this.desc = in.readString();
        this.action = in.readString();
    }
}
