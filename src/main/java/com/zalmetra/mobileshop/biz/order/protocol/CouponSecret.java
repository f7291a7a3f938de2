/*
 * Carries a key string, a validity flag and a tip text for a coupon, passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor use the same field order,
 * with the flag stored as one byte.
 */
package com.zalmetra.mobileshop.biz.order.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 券密钥信息
 */

public class CouponSecret implements Parcelable {

    // 密钥
    public String secretKey;

    // 密钥有效性
    public boolean valid;

    // 密钥提示
    public String secretTips;

    public CouponSecret() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor: key, then flag byte 1 or 0, then tip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.secretKey);
        dest.writeByte((byte) (valid ? 1 : 0));
        dest.writeString(this.secretTips);
    }

    protected CouponSecret(Parcel in) {
        this.secretKey = in.readString();
        this.valid = in.readByte() != 0;
        this.secretTips = in.readString();
    }

    public static final Parcelable.Creator<CouponSecret> CREATOR = new Parcelable.Creator<CouponSecret>() {
        @Override
        public CouponSecret createFromParcel(Parcel source) {
            return new CouponSecret(source);
        }

        @Override
        public CouponSecret[] newArray(int size) {
            return new CouponSecret[size];
        }
    };
}
