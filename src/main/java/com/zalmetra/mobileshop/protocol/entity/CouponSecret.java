/*
 * Parcelable holder for a coupon code with its validity flag and message, written and read in the
 * order code, flag as one byte, message.
 */
package com.zalmetra.mobileshop.protocol.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CouponSecret implements Parcelable {
    public String code;
    public boolean valid;
    public String message;

    public CouponSecret() {
    }

    protected CouponSecret(Parcel in) {
        code = in.readString();
        // Any nonzero byte reads as valid; writeToParcel writes only 1 or 0.
        valid = in.readByte() != 0;
        message = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeByte((byte) (valid ? 1 : 0));
        dest.writeString(message);
    }

    public static final Parcelable.Creator CREATOR = new CouponSecretCreator();
}
