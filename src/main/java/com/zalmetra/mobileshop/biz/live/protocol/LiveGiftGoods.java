/*
 * Holds a live room's gift offer, meaning a header, a subheader and the list of gift goods that
 * the portrait info fragment shows; the offer can be parcelled as a unit.
 */
package com.zalmetra.mobileshop.biz.live.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.biz.goods.protocol.GiftGoods;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间赠品信息
 */

public class LiveGiftGoods implements Parcelable {
    public String extra;                            // extra
    public String title;                            // header
    public String subtitle;                         // subheader
    /**
     * Starts as an empty list, so callers can check its size without a null test. The Parcel
     * constructor replaces it with a new list.
     */
    public List<GiftGoods> goodsList = new ArrayList<>();

    public LiveGiftGoods() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is extra, title, subtitle, then the typed goods list, and the Parcel
        // constructor must read them back in the same sequence. GiftGoods.CREATOR rebuilds each
        // list entry.
        dest.writeString(this.extra);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeTypedList(this.goodsList);
    }

    protected LiveGiftGoods(Parcel in) {
        this.extra = in.readString();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.goodsList = in.createTypedArrayList(GiftGoods.CREATOR);
    }

    public static final Parcelable.Creator<LiveGiftGoods> CREATOR = new Parcelable.Creator<LiveGiftGoods>() {
        @Override
        public LiveGiftGoods createFromParcel(Parcel source) {
            return new LiveGiftGoods(source);
        }

        @Override
        public LiveGiftGoods[] newArray(int size) {
            return new LiveGiftGoods[size];
        }
    };
}
