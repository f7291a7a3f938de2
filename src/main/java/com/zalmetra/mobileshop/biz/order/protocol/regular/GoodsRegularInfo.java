/*
 * Holds a goods item's recurring-purchase data (price, period and rate lists, an image action, a
 * type code and display strings) and carries it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must agree on one field order, which differs from the
 * declaration order here, and CREATOR links that constructor to the Parcelable machinery.
 */
package com.zalmetra.mobileshop.biz.order.protocol.regular;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.component.protocol.ImageAction;

import java.util.ArrayList;

public class GoodsRegularInfo implements Parcelable {

    public String price;
    /**
     * Both lists start empty, so a freshly built instance can be checked with size() without a
     * null test, as RegularOrder does; the Parcel constructor replaces them with lists read from
     * the parcel.
     */
    public ArrayList<GoodsRegularPeriods> periods = new ArrayList<>();
    public ArrayList<GoodsRegularRate> rates = new ArrayList<>();
    public ImageAction image;
    public int type;

    public String subtitle;
    public String duration;
    public String tag;

    public GoodsRegularInfo() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The Parcel constructor reads periods, rates, image, type, subtitle, tag, price and
        // duration in exactly this sequence, so a field added or moved must change both places.
        parcel.writeTypedList(periods);
        parcel.writeTypedList(rates);
        parcel.writeParcelable(image, i);
        parcel.writeInt(type);
        parcel.writeString(subtitle);
        parcel.writeString(tag);
        parcel.writeString(price);
        parcel.writeString(duration);
    }

    public static final Creator<GoodsRegularInfo> CREATOR = new Creator() {
        public GoodsRegularInfo createFromParcel(Parcel in) {
            return new GoodsRegularInfo(in);
        }

        public GoodsRegularInfo[] newArray(int size) {
            return new GoodsRegularInfo[size];
        }
    };

    protected GoodsRegularInfo(Parcel in) {
        periods = in.createTypedArrayList(GoodsRegularPeriods.CREATOR);
        rates = in.createTypedArrayList(GoodsRegularRate.CREATOR);
        image = in.readParcelable(ImageAction.class.getClassLoader());
        type = in.readInt();
        subtitle = in.readString();
        tag = in.readString();
        price = in.readString();
        duration = in.readString();
    }
}
