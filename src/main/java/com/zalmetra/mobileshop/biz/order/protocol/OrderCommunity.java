/*
 * Holds a community's id and name and lets them pass between Android components as a Parcel,
 * rebuilt through CREATOR.
 */
package com.zalmetra.mobileshop.biz.order.protocol;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderCommunity implements Parcelable {
    public String communityId;
    public String communityName;

    public static final Creator<OrderCommunity> CREATOR = new Creator<OrderCommunity>() {
        @Override
        public OrderCommunity createFromParcel(Parcel source) {
            return new OrderCommunity(source);
        }

        @Override
        public OrderCommunity[] newArray(int size) {
            return new OrderCommunity[size];
        }
    };

    /**
     * Reads the two strings in the order writeToParcel writes them, id then name. Changing one
     * side without the other would swap the fields.
     */
    protected OrderCommunity(Parcel in) {
        this.communityId = in.readString();
        this.communityName = in.readString();
    }

    public OrderCommunity() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.communityId);
        dest.writeString(this.communityName);
    }
}
