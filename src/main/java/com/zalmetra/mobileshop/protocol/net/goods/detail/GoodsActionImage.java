/*
 * Pairs an action string with an image URL read from the JSON key "img". The public constructor
 * parses JSON through the private parseJson. The Parcel constructor and writeToParcel move the
 * same two strings, in the order action then imageUrl.
 */
package com.zalmetra.mobileshop.protocol.net.goods.detail;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class GoodsActionImage implements Parcelable {
    public String action;
    public String imageUrl;

    /**
     * A null object leaves both fields null rather than empty, because parseJson does nothing in
     * that case.
     */
    public GoodsActionImage(JSONObject jsonObject) {
        parseJson(jsonObject);
    }

    private void parseJson(JSONObject obj) {
        if (obj != null) {
            this.action = obj.optString("action");
            // The JSON key is "img". A missing key gives an empty string.
            this.imageUrl = obj.optString("img");
        }
    }

    protected GoodsActionImage(Parcel in) {
        this.action = in.readString();
        this.imageUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order action, imageUrl must match the Parcel constructor.
        dest.writeString(this.action);
        dest.writeString(this.imageUrl);
    }

    public static final Creator<GoodsActionImage> CREATOR = new Creator<GoodsActionImage>() {
        private static GoodsActionImage create(Parcel parcel) {
            return new GoodsActionImage(parcel);
        }

        private static GoodsActionImage[] createArray(int i) {
            return new GoodsActionImage[i];
        }

        @Override
        public final GoodsActionImage createFromParcel(Parcel source) {
            return create(source);
        }

        @Override
        public final GoodsActionImage[] newArray(int size) {
            return createArray(size);
        }
    };
}
