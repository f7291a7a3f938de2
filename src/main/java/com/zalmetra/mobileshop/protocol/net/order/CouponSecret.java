/*
 * Holds a coupon secret code, a validity flag and a tip, and moves them through a Parcel. Callers
 * set the fields directly, since nothing here parses JSON.
 */
package com.zalmetra.mobileshop.protocol.net.order;

import android.os.Parcel;
import android.os.Parcelable;

public class CouponSecret implements Parcelable {
    public String secretCode;
    public boolean secretValid;
    public String secretTip;

    // Parcelable interface

    public CouponSecret() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The three values are written in the order the Parcel constructor reads them, with
     * secretValid packed into one byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.secretCode);
        dest.writeByte(this.secretValid ? (byte) 1 : (byte) 0);
        dest.writeString(this.secretTip);
    }

    protected CouponSecret(Parcel in) {
        this.secretCode = in.readString();
        this.secretValid = in.readByte() != 0;
        this.secretTip = in.readString();
    }

    public static final Creator<CouponSecret> CREATOR = new Creator<CouponSecret>() {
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
