/*
 * Pairs an id string with a display name, filled directly by callers such as the refund-reason
 * parsing in Order and carried through a Parcel as two strings.
 */
package com.zalmetra.mobileshop.biz.order.protocol;

import android.os.Parcel;
import android.os.Parcelable;

public class IdName implements Parcelable {

    public static final Creator<IdName> CREATOR = new Creator<IdName>() {
        @Override
        public IdName createFromParcel(Parcel source) {
            return new IdName(source);
        }
        @Override
        public IdName[] newArray(int size) {
            return new IdName[size];
        }
    };

    public String itemId;

    public String itemName;

    public IdName() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemId);
        dest.writeString(itemName);
    }

    /**
     * Reads id then name, matching writeToParcel.
     */
    protected IdName(Parcel in) {
        itemId = in.readString();
        itemName = in.readString();
    }
}
