package com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol;

import android.os.Parcel;

/**
 * The warehouse-switch popup of the goods detail (switching_popup_info). The same data as the
 * legacy protocol.net.goods.detail.SwitchInfo (houseId, desc, actId), under the current package.
 */
public class SwitchInfo extends com.zalmetra.mobileshop.protocol.net.goods.detail.SwitchInfo {

    public SwitchInfo() {
    }

    protected SwitchInfo(Parcel in) {
        super(in);
    }

    public static final Creator<SwitchInfo> CREATOR = new Creator<SwitchInfo>() {
        @Override
        public SwitchInfo createFromParcel(Parcel source) {
            return new SwitchInfo(source);
        }

        @Override
        public SwitchInfo[] newArray(int size) {
            return new SwitchInfo[size];
        }
    };
}
