/*
 * Carries a list of refund reason strings and a list of refundable items across Parcels. A new
 * instance starts with both lists empty.
 */
package com.zalmetra.mobileshop.biz.order.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RefundInfo implements Parcelable {
    public List<String> refundReasons = new ArrayList<>();
    public List<IdName> refundItems = new ArrayList<>();


    public static final Creator<RefundInfo> CREATOR = new Creator<RefundInfo>() {
        @Override
        public RefundInfo createFromParcel(Parcel source) {
            return new RefundInfo(source);
        }

        @Override
        public RefundInfo[] newArray(int size) {
            return new RefundInfo[size];
        }
    };

    /**
     * Rebuilds the lists in write order: strings first, then typed IdName items through its
     * CREATOR. A list written as null is read back as null, replacing the empty defaults.
     */
    protected RefundInfo(Parcel in) {
        this.refundReasons = in.createStringArrayList();
        this.refundItems = in.createTypedArrayList(IdName.CREATOR);
    }

    public RefundInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.refundReasons);
        dest.writeTypedList(refundItems);
    }
}
