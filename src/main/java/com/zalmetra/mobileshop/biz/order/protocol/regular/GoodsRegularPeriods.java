/*
 * Holds one period choice of a subscription purchase: a period count, a final price, a name and a
 * discount price. It crosses a Parcel as an int, two strings and a double. Both the order and the
 * Parcel read/write type of each field must match between writeToParcel and the Parcel
 * constructor. Otherwise the bytes of one field are read as another.
 */
package com.zalmetra.mobileshop.biz.order.protocol.regular;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One period choice of a regular (subscription) purchase (regular_rule.periods).
 */
public class GoodsRegularPeriods implements Parcelable {
    public int periodsNums;
    public String finalPrice;
    public String name;
    /**
     * This is a double, while finalPrice is a string. The two prices are carried in different
     * forms.
     */
    public double discountPrice;

    public GoodsRegularPeriods() {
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
        // Writes an int, two strings and then a double. The constructor must read exactly these
        // types in this order.
        dest.writeInt(periodsNums);
        dest.writeString(finalPrice);
        dest.writeString(name);
        dest.writeDouble(discountPrice);
    }

    protected GoodsRegularPeriods(Parcel in) {
        periodsNums = in.readInt();
        finalPrice = in.readString();
        name = in.readString();
        discountPrice = in.readDouble();
    }

    /**
     * The platform finds this field by name to rebuild instances, including typed arrays through
     * newArray.
     */
    public static final Creator<GoodsRegularPeriods> CREATOR = new Creator<GoodsRegularPeriods>() {
        @Override
        public GoodsRegularPeriods createFromParcel(Parcel source) {
            return new GoodsRegularPeriods(source);
        }

        @Override
        public GoodsRegularPeriods[] newArray(int size) {
            return new GoodsRegularPeriods[size];
        }
    };
}
