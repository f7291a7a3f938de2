package com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol;

import android.os.Parcel;

/**
 * One barrage entry of the goods detail (bomb_info.list). The same entry as the legacy
 * protocol.net.goods.detail.Barrage (content, cover, interval), under the current package.
 */
public class Barrage extends com.zalmetra.mobileshop.protocol.net.goods.detail.Barrage {

    public Barrage() {
    }

    protected Barrage(Parcel in) {
        super(in);
    }

    public static final Creator<Barrage> CREATOR = new Creator<Barrage>() {
        @Override
        public Barrage createFromParcel(Parcel source) {
            return new Barrage(source);
        }

        @Override
        public Barrage[] newArray(int size) {
            return new Barrage[size];
        }
    };
}
