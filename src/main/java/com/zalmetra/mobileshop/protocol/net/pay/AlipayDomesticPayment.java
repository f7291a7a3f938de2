/*
 * Extends Payment with a url read from the payment JSON, handling it after the base fields both
 * when parsing and when parcelling.
 */
package com.zalmetra.mobileshop.protocol.net.pay;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * 支付宝支付
 */

public class AlipayDomesticPayment extends Payment {
    public String url;

    public AlipayDomesticPayment() {
    }

    /**
     * The base class reads its fields first, so url must stay after them here, just as it follows
     * super.writeToParcel in writeToParcel.
     */
    protected AlipayDomesticPayment(Parcel in) {
        super(in);
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlipayDomesticPayment> CREATOR = new Creator<AlipayDomesticPayment>() {
        @Override
        public AlipayDomesticPayment createFromParcel(Parcel in) {
            return new AlipayDomesticPayment(in);
        }

        @Override
        public AlipayDomesticPayment[] newArray(int size) {
            return new AlipayDomesticPayment[size];
        }
    };

    @Override
    public final void fromJson(JSONObject jAlipayDomestic) {
        if (jAlipayDomestic != null) {
            super.fromJson(jAlipayDomestic);
            this.url = jAlipayDomestic.optString("url");
        }
    }
}
