/*
 * Extends SimpleGoods with a cover string and an introduction text for graphic discovery items.
 * fromJson fills them after the inherited fields, and the Parcelable pair carries them after the
 * superclass data.
 */
package com.zalmetra.mobileshop.biz.discover;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import org.json.JSONObject;

public class DiscoverGraphicGoods extends SimpleGoods {

    public String cover;
    public String introduce;

    public DiscoverGraphicGoods() {
    }

    /**
     * A null object returns before super.fromJson, leaving all fields unchanged. Missing keys
     * become empty strings through optString.
     */
    @Override
    public void fromJson(JSONObject object) {
        if (object == null) {
            return;
        }
        super.fromJson(object);
        this.cover = object.optString("cover");
        this.introduce = object.optString("introduce");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is superclass data, then cover, then introduce, exactly as the Parcel
        // constructor reads it back. Reordering either side shifts the values.
        super.writeToParcel(dest, flags);
        dest.writeString(this.cover);
        dest.writeString(this.introduce);
    }

    protected DiscoverGraphicGoods(Parcel in) {
        super(in);
        this.cover = in.readString();
        this.introduce = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds instances from a Parcel through this, via the protected constructor.
     */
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
