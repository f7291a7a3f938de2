/*
 * Holds the text summary of one step of a presale order split into deposit and final payment: the
 * step, its description, the order name, the amount of this step and the total. It crosses a
 * Parcel as five strings. The amounts are kept as strings, so any arithmetic on them needs parsing
 * elsewhere. writeToParcel and the protected Parcel constructor must keep the same field order.
 */
package com.zalmetra.mobileshop.biz.order.protocol.presale;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Summary of a presale order split into deposit and final payment (sub_order_list.suborder_info);
 * Order.fromJson fills it.
 */
public class SubOrderInfo implements Parcelable {
    public String payStep;
    public String suborderDesc;
    public String orderName;
    public String payAmount;
    public String totalPayAmount;

    public SubOrderInfo() {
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
        dest.writeString(payStep);
        dest.writeString(suborderDesc);
        dest.writeString(orderName);
        dest.writeString(payAmount);
        dest.writeString(totalPayAmount);
    }

    /**
     * Reads the five strings back in the order writeToParcel wrote them. A field added to one side
     * only shifts every field after it.
     */
    protected SubOrderInfo(Parcel in) {
        payStep = in.readString();
        suborderDesc = in.readString();
        orderName = in.readString();
        payAmount = in.readString();
        totalPayAmount = in.readString();
    }

    /**
     * The platform rebuilds instances through this field. newArray serves typed arrays of this
     * class.
     */
    public static final Creator<SubOrderInfo> CREATOR = new Creator<SubOrderInfo>() {
        @Override
        public SubOrderInfo createFromParcel(Parcel source) {
            return new SubOrderInfo(source);
        }

        @Override
        public SubOrderInfo[] newArray(int size) {
            return new SubOrderInfo[size];
        }
    };
}
