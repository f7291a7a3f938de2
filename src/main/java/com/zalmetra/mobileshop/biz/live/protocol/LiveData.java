/*
 * Bundles a live room's goods, brand, gift goods, room info, share data and coupon task for the
 * live screens, and passes them between components as a Parcelable.
 */
package com.zalmetra.mobileshop.biz.live.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.biz.brand.protocol.common.Brand;
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;
import com.zalmetra.mobileshop.biz.share.protocol.Share;

import java.util.ArrayList;

/**
 * 直播间数据
 */

public class LiveData implements Parcelable {
    /**
     * Sub-objects start as empty instances rather than null, so readers such as the info fragment
     * can dereference them directly.
     */
    public ArrayList<SimpleGoods> goods = new ArrayList<>();
    public Brand brand = new Brand();
    public LiveGiftGoods giftGoods = new LiveGiftGoods();
    public LiveRoomInfo roomInfo = new LiveRoomInfo();
    public Share share = new Share();
    public String extraName;
    public int extraCount;

    public BririTraInfo coupon;

    public LiveData() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only goods, brand and roomInfo are written, in that order, and the Parcel constructor
        // reads exactly these three back. The other fields of a rebuilt instance keep their
        // initializer values: giftGoods and share are empty instances, while coupon and extraName
        // are null.
        dest.writeTypedList(this.goods);
        dest.writeParcelable(this.brand, flags);
        dest.writeParcelable(this.roomInfo, flags);
    }

    protected LiveData(Parcel in) {
        this.goods = in.createTypedArrayList(SimpleGoods.CREATOR);
        this.brand = in.readParcelable(com.zalmetra.mobileshop.biz.brand.protocol.common.Brand.class.getClassLoader());
        this.roomInfo = in.readParcelable(LiveRoomInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<LiveData> CREATOR = new Parcelable.Creator<LiveData>() {
        @Override
        public LiveData createFromParcel(Parcel source) {
            return new LiveData(source);
        }

        @Override
        public LiveData[] newArray(int size) {
            return new LiveData[size];
        }
    };
}
