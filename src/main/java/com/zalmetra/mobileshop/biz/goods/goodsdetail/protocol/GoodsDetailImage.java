/*
 * Holds one detail image, with its URL and a float scale read from the JSON keys "img" and
 * "scale". It is carried as a Parcelable, with scale written before img.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class GoodsDetailImage implements Parcelable {
    public static final Creator<GoodsDetailImage> CREATOR = new Creator<GoodsDetailImage>() {
        @Override
        public GoodsDetailImage createFromParcel(Parcel source) {
            return new GoodsDetailImage(source);
        }

        @Override
        public GoodsDetailImage[] newArray(int size) {
            return new GoodsDetailImage[size];
        }
    };
    public String img;
    public float scale;

    public GoodsDetailImage(JSONObject jsonObject) {
        // A null jsonObject leaves scale at 0.0 and img null.
        if (jsonObject != null) {
            // optDouble returns NaN for a missing or non-numeric "scale", so scale becomes
            // Float.NaN in that case. A value such as 1.5 narrows to 1.5f.
            this.scale = (float) jsonObject.optDouble("scale");
            this.img = jsonObject.optString("img");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.scale);
        dest.writeString(this.img);
    }

    protected GoodsDetailImage(Parcel in) {
        this.scale = in.readFloat();
        this.img = in.readString();
    }
}
