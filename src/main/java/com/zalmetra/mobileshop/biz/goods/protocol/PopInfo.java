package com.zalmetra.mobileshop.biz.goods.protocol;

import android.os.Parcel;

/**
 * The pop tip of a goods item (pop_info). The legacy protocol.net.goods.PopInfo (text and its
 * colour) with the icon the current goods lists show; the icon fields travel in the parcel after
 * the legacy ones.
 */
public class PopInfo extends com.zalmetra.mobileshop.protocol.net.goods.PopInfo {
    public String iconUrl;
    public float iconScale;

    public PopInfo() {
    }

    protected PopInfo(Parcel in) {
        super(in);
        iconUrl = in.readString();
        iconScale = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(iconUrl);
        dest.writeFloat(iconScale);
    }

    public static final Creator<PopInfo> CREATOR = new Creator<PopInfo>() {
        @Override
        public PopInfo createFromParcel(Parcel source) {
            return new PopInfo(source);
        }

        @Override
        public PopInfo[] newArray(int size) {
            return new PopInfo[size];
        }
    };
}
