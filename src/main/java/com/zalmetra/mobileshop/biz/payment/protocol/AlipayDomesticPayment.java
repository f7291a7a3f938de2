/*
 * A Payment variant that adds one string, url, to the base fields. fromJson reads it after the
 * base fields, and writeToParcel appends it after them. The Parcel constructor reads it back in
 * that same position, so the two must change together.
 */
package com.zalmetra.mobileshop.biz.payment.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class AlipayDomesticPayment extends Payment {

    public String url;//支付宝H5支付地址

    public AlipayDomesticPayment() {
    }

    @Override
    public void fromJson(JSONObject jSONObject) {
        // A null object returns before super.fromJson, so the base fields are left as they were
        // too.
        if (jSONObject == null) {
            return;
        }

        super.fromJson(jSONObject);
        // optString yields an empty string when the key is absent, never null.
        this.url = jSONObject.optString("url");
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        super.writeToParcel(parcel, flag);
        // Must stay the last write; the Parcel constructor reads url only after super(in) has read
        // every base field.
        parcel.writeString(this.url);
    }

    protected AlipayDomesticPayment(Parcel in) {
        super(in);
        this.url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AlipayDomesticPayment> CREATOR = new Parcelable.Creator<AlipayDomesticPayment>() {
        @Override
        public AlipayDomesticPayment createFromParcel(Parcel source) {
            return new AlipayDomesticPayment(source);
        }

        @Override
        public AlipayDomesticPayment[] newArray(int size) {
            return new AlipayDomesticPayment[size];
        }
    };
}
