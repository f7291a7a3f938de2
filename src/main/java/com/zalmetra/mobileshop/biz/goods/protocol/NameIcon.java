/*
 * A name and URL pair that moves only through a Parcel. Both strings may be null, and they are
 * written and read in the same name-then-url order.
 */
package com.zalmetra.mobileshop.biz.goods.protocol;

import android.os.Parcel;
import android.os.Parcelable;

public class NameIcon implements Parcelable {
    public String name;
    public String url;

    public NameIcon() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.url);
    }

    /**
     * Must read in writeToParcel's order, name then url, or the two values swap.
     */
    protected NameIcon(Parcel in) {
        this.name = in.readString();
        this.url = in.readString();
    }

    public static final Creator<NameIcon> CREATOR = new Creator<NameIcon>() {
        @Override
        public NameIcon createFromParcel(Parcel source) {
            return new NameIcon(source);
        }

        @Override
        public NameIcon[] newArray(int size) {
            return new NameIcon[size];
        }
    };
}
