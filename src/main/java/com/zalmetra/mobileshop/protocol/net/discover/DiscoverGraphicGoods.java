/*
 * Adds a cover string and an introduce string to SimpleGoods for discover entries, filled from
 * JSON and sent through a Parcel. Both the JSON path and the Parcel path handle the parent's
 * fields first, then cover, then introduce.
 */
package com.zalmetra.mobileshop.protocol.net.discover;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;

import org.json.JSONObject;

public class DiscoverGraphicGoods extends SimpleGoods {
    private String cover;
    private String introduce;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public final void fromJson(JSONObject json) {
        // A null object skips both the parent and this class, so every field keeps its earlier
        // value.
        if (json != null) {
            super.fromJson(json);
            this.cover = json.optString("cover");
            this.introduce = json.optString("introduce");
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // cover comes before introduce here and in the Parcel constructor. Swapping one side alone
        // would swap the two values on read.
        super.writeToParcel(dest, flags);
        dest.writeString(this.cover);
        dest.writeString(this.introduce);
    }

    public DiscoverGraphicGoods() {
    }

    protected DiscoverGraphicGoods(Parcel in) {
        super(in);
        this.cover = in.readString();
        this.introduce = in.readString();
    }

    public static final Parcelable.Creator<DiscoverGraphicGoods> CREATOR = new Parcelable.Creator<DiscoverGraphicGoods>() {
        @Override
        public DiscoverGraphicGoods createFromParcel(Parcel source) {
            return new DiscoverGraphicGoods(source);
        }

        @Override
        public DiscoverGraphicGoods[] newArray(int size) {
            return new DiscoverGraphicGoods[size];
        }
    };
}
