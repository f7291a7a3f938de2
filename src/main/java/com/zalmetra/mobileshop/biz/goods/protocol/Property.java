/*
 * A key/value string pair. SkuGoods fills a list of these from attribute JSON and writes that list
 * with writeTypedList, so reading it back goes through this CREATOR.
 */
package com.zalmetra.mobileshop.biz.goods.protocol;

import android.os.Parcel;
import android.os.Parcelable;

public class Property implements Parcelable {
    public String key;
    public String value;

    public Property() {
    }

    public Property(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Reads key before value, matching writeToParcel; either may be null.
     */
    protected Property(Parcel in) {
        this.key = in.readString();
        this.value = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.value);
    }

    public static final Creator<Property> CREATOR = new Creator<Property>() {
        @Override
        public Property createFromParcel(Parcel source) {
            return new Property(source);
        }

        @Override
        public Property[] newArray(int size) {
            return new Property[size];
        }
    };
}
