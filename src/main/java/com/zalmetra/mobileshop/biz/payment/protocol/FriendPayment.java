/*
 * A Payment variant that adds one string, wdPaymentUrl, read from the snake_case key
 * wd_payment_url. It is parcelled after all base fields and read back after super(in), so the
 * write and read sequences must stay aligned.
 */
package com.zalmetra.mobileshop.biz.payment.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class FriendPayment extends Payment {

    public String wdPaymentUrl;

    public FriendPayment() {

    }

    @Override
    public void fromJson(JSONObject jSONObject) {
        // A null object returns before the base class runs, so no field changes.
        if (jSONObject == null) {
            return;
        }

        super.fromJson(jSONObject);
        // The JSON key is snake_case while the field is camelCase; a missing key gives an empty
        // string.
        this.wdPaymentUrl = jSONObject.optString("wd_payment_url");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Appended after the base payload; the Parcel constructor reads it in this same position.
        dest.writeString(this.wdPaymentUrl);
    }

    protected FriendPayment(Parcel in) {
        super(in);
        this.wdPaymentUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FriendPayment> CREATOR = new Parcelable.Creator<FriendPayment>() {
        @Override
        public FriendPayment createFromParcel(Parcel source) {
            return new FriendPayment(source);
        }

        @Override
        public FriendPayment[] newArray(int size) {
            return new FriendPayment[size];
        }
    };
}
