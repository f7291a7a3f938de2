/*
 * A name and value string pair, used for goods attributes, that goes through a Parcel as name
 * first and value second.
 */
package com.zalmetra.mobileshop.protocol.net.goods;

import android.os.Parcel;
import android.os.Parcelable;

public class Property implements Parcelable {
    public String name;
    public String value;

    public Property() {
    }

    public Property(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.value);
    }

    /**
     * Reads in the same order writeToParcel writes, name then value; either comes back null if it
     * was null when written.
     */
    protected Property(Parcel in) {
        this.name = in.readString();
        this.value = in.readString();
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
