/*
 * Keeps three sizes of one image as URL strings, filled from JSON either by the JSONObject
 * constructor or by parseJson. writeToParcel stores them in small, middle, big order, and the
 * Parcel constructor reads them back in that order.
 */
package com.zalmetra.mobileshop.protocol.net.common;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Photo implements Parcelable {
    public String imgSmall;
    public String imgMiddle;
    public String imgBig;

    /**
     * Delegates to parseJson, so a null object leaves all three fields null.
     */
    public Photo(JSONObject json) {
        this.parseJson(json);
    }

    public Photo() {
    }

    protected Photo(Parcel in) {
        this.imgSmall = in.readString();
        this.imgMiddle = in.readString();
        this.imgBig = in.readString();
    }

    public final void parseJson(JSONObject json) {
        if (json != null) {
            // Each missing key falls back to an empty string.
            this.imgSmall = json.optString("img_small", "");
            this.imgMiddle = json.optString("img_middle", "");
            this.imgBig = json.optString("img_big", "");
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imgSmall);
        dest.writeString(this.imgMiddle);
        dest.writeString(this.imgBig);
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        public Photo createFromParcel(Parcel source) {
            return new Photo(source);
        }

        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
