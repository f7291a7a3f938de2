/*
 * Holds five strings of a group-buy offer and passes them across Android components as a
 * Parcelable. It has no JSON parsing of its own, so the public fields are filled directly.
 */
package com.zalmetra.mobileshop.biz.goods.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The group-buy offer of the goods detail (tuan_info); Goods.fromJson fills it.
 */
public class TuanInfo implements Parcelable {
    public String name;
    public String foldName;
    public String desc;
    public String price;
    public String action;

    /**
     * All fields stay null until a caller sets them.
     */
    public TuanInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads the fields back in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(foldName);
        dest.writeString(desc);
        dest.writeString(price);
        dest.writeString(action);
    }

    /**
     * Reads in the order writeToParcel wrote: name, foldName, desc, price, action.
     */
    protected TuanInfo(Parcel in) {
        name = in.readString();
        foldName = in.readString();
        desc = in.readString();
        price = in.readString();
        action = in.readString();
    }

    /**
     * Android looks up this public static field to rebuild instances and typed arrays from a
     * Parcel.
     */
    public static final Creator<TuanInfo> CREATOR = new Creator<TuanInfo>() {
        @Override
        public TuanInfo createFromParcel(Parcel source) {
            return new TuanInfo(source);
        }

        @Override
        public TuanInfo[] newArray(int size) {
            return new TuanInfo[size];
        }
    };
}
