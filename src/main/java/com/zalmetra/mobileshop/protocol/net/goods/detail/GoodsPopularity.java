/*
 * Holds a popularity badge made of an icon string, a description and an action string. The public
 * constructor parses JSON through parseJson. The Parcel constructor and writeToParcel move the
 * three strings in the order icon, desc, action.
 */
package com.zalmetra.mobileshop.protocol.net.goods.detail;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class GoodsPopularity implements Parcelable {
    public String icon;
    public String desc;
    public String action;

    /**
     * A null object leaves all three fields null rather than empty.
     */
    public GoodsPopularity(JSONObject jsonObject) {
        parseJson(jsonObject);
    }

    private void parseJson(JSONObject obj) {
        if (obj != null) {
            // Each missing key gives an empty string, as optString does.
            this.icon = obj.optString("icon");
            this.desc = obj.optString("desc");
            this.action = obj.optString("action");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor exactly, because Parcel reads are
        // positional.
        dest.writeString(this.icon);
        dest.writeString(this.desc);
        dest.writeString(this.action);
    }

    protected GoodsPopularity(Parcel in) {
        this.icon = in.readString();
        this.desc = in.readString();
        this.action = in.readString();
    }

    public static final Creator<GoodsPopularity> CREATOR = new Creator<GoodsPopularity>() {
        private static GoodsPopularity create(Parcel parcel) {
            return new GoodsPopularity(parcel);
        }

        private static GoodsPopularity[] createArray(int i) {
            return new GoodsPopularity[i];
        }

        @Override
        public final GoodsPopularity createFromParcel(Parcel source) {
            return create(source);
        }

        @Override
        public final GoodsPopularity[] newArray(int size) {
            return createArray(size);
        }
    };
}
