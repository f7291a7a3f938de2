/*
 * Holds one detail image: a URL read from "img" and a float scale. The public constructor parses
 * JSON through parseJson. The Parcel constructor and writeToParcel carry the scale first and the
 * URL second.
 */
package com.zalmetra.mobileshop.protocol.net.goods.detail;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class GoodsDetailImage implements Parcelable {
    public String imageUrl;
    public float scale;

    /**
     * A null object leaves imageUrl null and scale 0.
     */
    public GoodsDetailImage(JSONObject jsonObject) {
        parseJson(jsonObject);
    }

    private void parseJson(JSONObject obj) {
        if (obj != null) {
            // optDouble returns NaN for a missing or non-numeric "scale", and the cast keeps that
            // NaN.
            this.scale = (float) obj.optDouble("scale");
            this.imageUrl = obj.optString("img");
        }
    }

    protected GoodsDetailImage(Parcel in) {
        this.scale = in.readFloat();
        this.imageUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order scale, imageUrl must match the Parcel constructor, which reads the float
        // first.
        dest.writeFloat(this.scale);
        dest.writeString(this.imageUrl);
    }

    public static final Creator<GoodsDetailImage> CREATOR = new Creator<GoodsDetailImage>() {
        private static GoodsDetailImage create(Parcel parcel) {
            return new GoodsDetailImage(parcel);
        }

        private static GoodsDetailImage[] createArray(int i) {
            return new GoodsDetailImage[i];
        }

        @Override
        public final GoodsDetailImage createFromParcel(Parcel source) {
            return create(source);
        }

        @Override
        public final GoodsDetailImage[] newArray(int size) {
            return createArray(size);
        }
    };
}
