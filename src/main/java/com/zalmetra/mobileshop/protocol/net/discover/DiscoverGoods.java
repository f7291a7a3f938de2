/*
 * Extends SimpleGoods with an introduce text for discover listings, read from JSON and carried
 * through a Parcel after the parent's fields.
 */
package com.zalmetra.mobileshop.protocol.net.discover;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;

import org.json.JSONObject;

public class DiscoverGoods extends SimpleGoods {
    private String introduce;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public final void fromJson(JSONObject json) {
        // For null nothing is read, so the SimpleGoods fields and introduce keep their earlier
        // values; otherwise the parent fields load first.
        if (json != null) {
            super.fromJson(json);
            this.introduce = json.optString("introduce");
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first and introduce last. The Parcel constructor calls super(in) before
        // reading introduce, so the two orders must match.
        super.writeToParcel(dest, flags);
        dest.writeString(this.introduce);
    }

    public DiscoverGoods() {
    }

    protected DiscoverGoods(Parcel in) {
        super(in);
        this.introduce = in.readString();
    }

    public static final Parcelable.Creator<DiscoverGoods> CREATOR = new Parcelable.Creator<DiscoverGoods>() {
        @Override
        public DiscoverGoods createFromParcel(Parcel source) {
            return new DiscoverGoods(source);
        }

        @Override
        public DiscoverGoods[] newArray(int size) {
            return new DiscoverGoods[size];
        }
    };
}
