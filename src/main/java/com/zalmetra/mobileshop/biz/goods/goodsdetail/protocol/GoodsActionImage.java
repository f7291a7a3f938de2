/*
 * Holds an image reference and its action string, read from a JSON object with "img" and "action"
 * keys and passed between Android components as a Parcelable. Both fields are written and read in
 * the same order.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class GoodsActionImage implements Parcelable {
    public static final Creator<GoodsActionImage> CREATOR = new Creator<GoodsActionImage>() {
        @Override
        public GoodsActionImage createFromParcel(Parcel source) {
            return new GoodsActionImage(source);
        }

        @Override
        public GoodsActionImage[] newArray(int size) {
            return new GoodsActionImage[size];
        }
    };
    public String action;
    public String img;

    /**
     * A null object leaves both fields null, while a present object with a missing key gives ""
     * from optString.
     */
    public GoodsActionImage(JSONObject json) {
        if (json != null) {
            this.action = json.optString("action");
            this.img = json.optString("img");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeString(img);
    }

    /**
     * Reads action before img, matching writeToParcel.
     */
    protected GoodsActionImage(Parcel in) {
        action = in.readString();
        img = in.readString();
    }
}
