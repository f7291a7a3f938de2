/*
 * A parcelable goods quality entry made of an action string, a float scale and an image string. It
 * is filled either from a JSON object by parse or from a Parcel through CREATOR, which calls the
 * protected Parcel constructor.
 */
package com.zalmetra.mobileshop.protocol.net.goods.detail;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class GoodsQuality implements Parcelable {
	public static final Parcelable.Creator<GoodsQuality> CREATOR = new Parcelable.Creator<GoodsQuality>() {
        private GoodsQuality createGoodsQuality(Parcel in) {
            return new GoodsQuality(in);
        }

        private GoodsQuality[] newGoodsQualityArray(int size) {
            return new GoodsQuality[size];
        }

        @Override
        public final GoodsQuality createFromParcel(Parcel in) {
            return new GoodsQuality(in);
        }

        @Override
        public final GoodsQuality[] newArray(int size) {
            return new GoodsQuality[size];
        }
    };
    public String action;
    public float scale;
    public String img;

    public GoodsQuality() {
    }

    private void parse(JSONObject goods_attr) {
        if (goods_attr != null) {
            this.action = goods_attr.optString("action");
            // optDouble gives NaN when the key is missing or is not a number, so a missing scale
            // ends up as Float.NaN rather than 0.
            this.scale = (float) goods_attr.optDouble("scale");
            this.img = goods_attr.optString("img");
        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is action, then scale, then img, and it must match the read order in
     * the Parcel constructor, or values land in the wrong fields.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        dest.writeFloat(this.scale);
        dest.writeString(this.img);
    }

    protected GoodsQuality(Parcel in) {
        this.action = in.readString();
        this.scale = in.readFloat();
        this.img = in.readString();
    }
}
