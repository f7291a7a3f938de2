/*
 * Plain label/value pair that can be passed between Android components inside a Parcel.
 * writeToParcel and the Parcel constructor must handle the two strings in the same order, label
 * then value, or the fields come back swapped.
 */
package com.zalmetra.mobileshop.biz.secretcode.protocol;

import android.os.Parcel;
import android.os.Parcelable;

public class ExchangeResultMoneyItemInfo implements Parcelable {

    public String label;
    public String value;

    public ExchangeResultMoneyItemInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor below.
        dest.writeString(this.label);
        dest.writeString(this.value);
    }

    protected ExchangeResultMoneyItemInfo(Parcel in) {
        this.label = in.readString();
        this.value = in.readString();
    }

    /**
     * The Parcelable framework reads this static field to rebuild single instances and arrays from
     * a Parcel.
     */
    public static final Parcelable.Creator<ExchangeResultMoneyItemInfo> CREATOR = new Parcelable.Creator<ExchangeResultMoneyItemInfo>() {
        @Override
        public ExchangeResultMoneyItemInfo createFromParcel(Parcel source) {
            return new ExchangeResultMoneyItemInfo(source);
        }

        @Override
        public ExchangeResultMoneyItemInfo[] newArray(int size) {
            return new ExchangeResultMoneyItemInfo[size];
        }
    };
}
