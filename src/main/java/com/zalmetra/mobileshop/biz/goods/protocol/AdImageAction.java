/*
 * Holds an advert image as three strings and a float scale, and moves them across Android
 * components as a Parcelable. It has no JSON parsing of its own.
 */
package com.zalmetra.mobileshop.biz.goods.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A custom advert image of the goods detail (custom_advertising); Goods.fromJson fills it.
 */
public class AdImageAction implements Parcelable {
    public String adImg;
    public String adImgPag;
    public String action;
    /**
     * Stays 0 if never set; it is parceled last, after the three strings.
     */
    public float adImgScale;

    public AdImageAction() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads the fields back in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adImg);
        dest.writeString(adImgPag);
        dest.writeString(action);
        dest.writeFloat(adImgScale);
    }

    /**
     * The float read must stay after the three string reads, matching writeToParcel; otherwise the
     * bytes would be read as the wrong types.
     */
    protected AdImageAction(Parcel in) {
        adImg = in.readString();
        adImgPag = in.readString();
        action = in.readString();
        adImgScale = in.readFloat();
    }

    public static final Creator<AdImageAction> CREATOR = new Creator<AdImageAction>() {
        @Override
        public AdImageAction createFromParcel(Parcel source) {
            return new AdImageAction(source);
        }

        @Override
        public AdImageAction[] newArray(int size) {
            return new AdImageAction[size];
        }
    };
}
