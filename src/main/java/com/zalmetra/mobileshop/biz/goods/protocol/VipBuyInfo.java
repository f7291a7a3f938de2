package com.zalmetra.mobileshop.biz.goods.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The VIP buy button of a goods item (vip_button_info); SimpleGoods.fromJson fills it.
 */
public class VipBuyInfo implements Parcelable {
    public String name;
    public String desc;
    public String action;

    public VipBuyInfo() {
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
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeString(action);
    }

    protected VipBuyInfo(Parcel in) {
        name = in.readString();
        desc = in.readString();
        action = in.readString();
    }

    public static final Creator<VipBuyInfo> CREATOR = new Creator<VipBuyInfo>() {
        @Override
        public VipBuyInfo createFromParcel(Parcel source) {
            return new VipBuyInfo(source);
        }

        @Override
        public VipBuyInfo[] newArray(int size) {
            return new VipBuyInfo[size];
        }
    };
}
