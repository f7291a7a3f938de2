/*
 * Holds one delivery cycle of a subscription purchase: duration, count, type and a display
 * description, all as strings, including the count. It crosses a Parcel so it can be passed
 * between components. writeToParcel and the protected Parcel constructor must handle the four
 * strings in the same order.
 */
package com.zalmetra.mobileshop.biz.order.protocol.regular;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One delivery cycle of a regular (subscription) purchase (regular_rule.cycle_times).
 */
public class GoodsRegularRate implements Parcelable {
    public String duration;
    public String nums;
    public String type;
    public String cycleDesc;

    public GoodsRegularRate() {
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
        dest.writeString(duration);
        dest.writeString(nums);
        dest.writeString(type);
        dest.writeString(cycleDesc);
    }

    /**
     * Mirrors writeToParcel. Reordering either side alone puts values into the wrong fields.
     */
    protected GoodsRegularRate(Parcel in) {
        duration = in.readString();
        nums = in.readString();
        type = in.readString();
        cycleDesc = in.readString();
    }

    /**
     * This is the platform's entry point for rebuilding instances and typed arrays from a Parcel.
     */
    public static final Creator<GoodsRegularRate> CREATOR = new Creator<GoodsRegularRate>() {
        @Override
        public GoodsRegularRate createFromParcel(Parcel source) {
            return new GoodsRegularRate(source);
        }

        @Override
        public GoodsRegularRate[] newArray(int size) {
            return new GoodsRegularRate[size];
        }
    };
}
