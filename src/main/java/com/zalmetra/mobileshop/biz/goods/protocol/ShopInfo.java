package com.zalmetra.mobileshop.biz.goods.protocol;

import android.os.Parcel;

/**
 * The shop of a goods item (shop_info). The legacy protocol.net.goods.ShopInfo under the current
 * package; its shop id is private there, so the current code's public shopId is kept here and
 * travels in the parcel after the legacy fields.
 */
public class ShopInfo extends com.zalmetra.mobileshop.protocol.net.goods.ShopInfo {
    public String shopId;

    public ShopInfo() {
    }

    protected ShopInfo(Parcel in) {
        super(in);
        shopId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(shopId);
    }

    public static final Creator<ShopInfo> CREATOR = new Creator<ShopInfo>() {
        @Override
        public ShopInfo createFromParcel(Parcel source) {
            return new ShopInfo(source);
        }

        @Override
        public ShopInfo[] newArray(int size) {
            return new ShopInfo[size];
        }
    };
}
