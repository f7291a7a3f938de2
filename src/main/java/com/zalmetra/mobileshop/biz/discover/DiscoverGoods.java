/*
 * Extends SimpleGoods with discovery fields: an introduction text, a collected flag and two action
 * strings. fromJson fills these after the inherited fields. The Parcelable pair writes and reads
 * them after the superclass data, so an item can travel between Android components in an Intent or
 * Bundle.
 */
package com.zalmetra.mobileshop.biz.discover;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import org.json.JSONObject;

public class DiscoverGoods extends SimpleGoods {

    public String introduce;
    /** The article card's own marks (DiscoveryDetailCardActivity): 1 when in the favourites. */
    public int isCollected;
    public String shopAction;
    public String authorAction;

    public DiscoverGoods() {
    }

    /**
     * A null object returns before super.fromJson runs, so every field, inherited ones included,
     * keeps its old value. optString gives an empty string for a missing key and optInt gives 0,
     * so an absent is_collected reads as 0.
     */
    @Override
    public void fromJson(JSONObject object) {
        if (object == null) {
            return;
        }
        super.fromJson(object);
        this.introduce = object.optString("introduce");
        this.isCollected = object.optInt("is_collected");
        this.shopAction = object.optString("shop_action");
        this.authorAction = object.optString("author_action");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor: superclass data,
        // then introduce, isCollected, shopAction, authorAction. Reordering either side shifts
        // every later value.
        super.writeToParcel(dest, flags);
        dest.writeString(this.introduce);
        dest.writeInt(this.isCollected);
        dest.writeString(this.shopAction);
        dest.writeString(this.authorAction);
    }

    protected DiscoverGoods(Parcel in) {
        super(in);
        this.introduce = in.readString();
        this.isCollected = in.readInt();
        this.shopAction = in.readString();
        this.authorAction = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild instances from a Parcel through the protected constructor.
     */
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
