/*
 * Groups the deposit and final-payment presale sub-orders with a SubOrderInfo record. The three
 * are parcelled together as nested Parcelables.
 */
package com.zalmetra.mobileshop.biz.order.protocol.presale;

import android.os.Parcel;
import android.os.Parcelable;

public class SubOrderList implements Parcelable {

    public SubOrderItemInfo depositItem;    //    订金子单信息
    public SubOrderItemInfo finalItem;  //    尾款子单信息
    public SubOrderInfo subOrderInfo;  //    订单元信息


    public static final Creator<SubOrderList> CREATOR = new Creator<SubOrderList>() {
        @Override
        public SubOrderList createFromParcel(Parcel source) {
            return new SubOrderList(source);
        }

        @Override
        public SubOrderList[] newArray(int size) {
            return new SubOrderList[size];
        }
    };

    public SubOrderList() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nested object goes through writeParcelable, which also stores its class name.
        // Members may be null and are read back as null.
        dest.writeParcelable(this.depositItem, flags);
        dest.writeParcelable(this.finalItem, flags);
        dest.writeParcelable(this.subOrderInfo, flags);
    }

    /**
     * Reads the three objects in write order: deposit, final, info. Each uses its own class's
     * loader so its CREATOR can be found.
     */
    protected SubOrderList(Parcel in) {
        this.depositItem = in.readParcelable(SubOrderItemInfo.class.getClassLoader());
        this.finalItem = in.readParcelable(SubOrderItemInfo.class.getClassLoader());
        this.subOrderInfo = in.readParcelable(SubOrderInfo.class.getClassLoader());
    }
}
