/*
 * Carries an ad's image, action, display scale, title and a second action string named qaAction.
 * It has no parser of its own: callers fill the public fields, and the class only moves them
 * through a Parcel.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsAd implements Parcelable {
    public static final Creator<GoodsAd> CREATOR = new Creator<GoodsAd>() {
        @Override
        public GoodsAd createFromParcel(Parcel source) {
            return new GoodsAd(source);
        }

        @Override
        public GoodsAd[] newArray(int size) {
            return new GoodsAd[size];
        }
    };
    public String image;
    public String action;
    /**
     * A primitive float, so an unset scale is 0.0 rather than null and is still written and read
     * as a float.
     */
    public float scale;
    public String title;
    public String qaAction;

    /**
     * Every field stays null or 0 until a caller assigns it.
     */
    public GoodsAd() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the layout that the Parcel constructor below depends on.
        dest.writeString(title);
        dest.writeFloat(scale);
        dest.writeString(action);
        dest.writeString(image);
        dest.writeString(qaAction);
    }

    /**
     * Reads title, scale, action, image, qaAction in writeToParcel's order. Reordering either side misaligns
     * every field after the change.
     */
    protected GoodsAd(Parcel in) {
        title = in.readString();
        scale = in.readFloat();
        action = in.readString();
        image = in.readString();
        qaAction = in.readString();
    }
}
