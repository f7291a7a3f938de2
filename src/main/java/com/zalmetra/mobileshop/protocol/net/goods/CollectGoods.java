/*
 * Adds a collect id to SimpleGoods, loaded from the collect_id key and carried through a Parcel
 * after the parent's fields.
 */
package com.zalmetra.mobileshop.protocol.net.goods;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class CollectGoods extends SimpleGoods {
    public String collectId;

    public CollectGoods() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public final void fromJson(JSONObject json) {
        // Nothing is read for a null object. A missing collect_id gives an empty string.
        if (json != null) {
            super.fromJson(json);
            this.collectId = json.optString("collect_id");
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // collectId is the last value written and read, after everything SimpleGoods puts in the
        // parcel.
        super.writeToParcel(dest, flags);
        dest.writeString(this.collectId);
    }

    protected CollectGoods(Parcel in) {
        super(in);
        this.collectId = in.readString();
    }

    public static final Parcelable.Creator<CollectGoods> CREATOR = new Parcelable.Creator<CollectGoods>() {
        @Override
        public CollectGoods createFromParcel(Parcel source) {
            return new CollectGoods(source);
        }

        @Override
        public CollectGoods[] newArray(int size) {
            return new CollectGoods[size];
        }
    };
}
