/*
 * A Payment variant that carries seventeen more strings read from camelCase JSON keys. fromJson
 * fills the base fields first and then each extra string. writeToParcel appends the seventeen
 * strings after the base fields, and the Parcel constructor reads them back in the same sequence.
 * CREATOR rebuilds instances through that constructor. Adding, removing or reordering a field
 * means editing fromJson, writeToParcel and the constructor together, or every later field will be
 * read into the wrong slot.
 */
package com.zalmetra.mobileshop.biz.payment.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class AlipayRitaoPayment extends Payment {
    /**
     * These keys are camelCase, unlike the snake_case keys Payment and FriendPayment read; each
     * name must match the server field exactly.
     */
    public String paymentNo;
    public String outTradeNo;
    public String merOrderNo;
    public String paymentUrl;
    public String scanCode;
    public String walletBrand;
    public String remark;
    public String orderStatus;
    public String prepayId;
    public String appId;
    public String timeStamp;
    public String nonceStr;
    public String paySign;
    public String tradeType;
    public String prepayParams;
    public String returnUrl;
    public String subAppId;

    @Override
    public void fromJson(JSONObject jSONObject) {
        // A null object leaves every field, base ones included, at its current value; no defaults
        // are assigned.
        if (jSONObject == null) {
            return;
        }

        // Base fields come first, so a key shared with Payment is always read by Payment, never
        // here.
        super.fromJson(jSONObject);
        // Each optString returns an empty string for a missing key, so after a successful fromJson
        // none of these fields is null. Fields restored from a Parcel can still be null if they
        // were null when written.
        paymentNo = jSONObject.optString("paymentNo");
        outTradeNo = jSONObject.optString("outTradeNo");
        merOrderNo = jSONObject.optString("merOrderNo");
        paymentUrl = jSONObject.optString("paymentUrl");
        scanCode = jSONObject.optString("scanCode");
        walletBrand = jSONObject.optString("walletBrand");
        remark = jSONObject.optString("remark");
        orderStatus = jSONObject.optString("orderStatus");
        prepayId = jSONObject.optString("prepayId");
        appId = jSONObject.optString("appId");
        timeStamp = jSONObject.optString("timeStamp");
        nonceStr = jSONObject.optString("nonceStr");
        paySign = jSONObject.optString("paySign");
        tradeType = jSONObject.optString("tradeType");
        prepayParams = jSONObject.optString("prepayParams");
        returnUrl = jSONObject.optString("returnUrl");
        subAppId = jSONObject.optString("subAppId");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes here is the wire format; it must match the Parcel constructor string
        // for string, after the base fields written by super.
        super.writeToParcel(dest, flags);
        dest.writeString(this.paymentNo);
        dest.writeString(this.outTradeNo);
        dest.writeString(this.merOrderNo);
        dest.writeString(this.paymentUrl);
        dest.writeString(this.scanCode);
        dest.writeString(this.walletBrand);
        dest.writeString(this.remark);
        dest.writeString(this.orderStatus);
        dest.writeString(this.prepayId);
        dest.writeString(this.appId);
        dest.writeString(this.timeStamp);
        dest.writeString(this.nonceStr);
        dest.writeString(this.paySign);
        dest.writeString(this.tradeType);
        dest.writeString(this.prepayParams);
        dest.writeString(this.returnUrl);
        dest.writeString(this.subAppId);
    }

    /**
     * The no-argument constructor leaves every string null until fromJson or the Parcel
     * constructor fills it.
     */
    public AlipayRitaoPayment() {
    }

    /**
     * Reads the base fields, then the seventeen strings in writeToParcel's order.
     */
    protected AlipayRitaoPayment(Parcel in) {
        super(in);
        this.paymentNo = in.readString();
        this.outTradeNo = in.readString();
        this.merOrderNo = in.readString();
        this.paymentUrl = in.readString();
        this.scanCode = in.readString();
        this.walletBrand = in.readString();
        this.remark = in.readString();
        this.orderStatus = in.readString();
        this.prepayId = in.readString();
        this.appId = in.readString();
        this.timeStamp = in.readString();
        this.nonceStr = in.readString();
        this.paySign = in.readString();
        this.tradeType = in.readString();
        this.prepayParams = in.readString();
        this.returnUrl = in.readString();
        this.subAppId = in.readString();
    }

    /**
     * Unparcelling through this CREATOR always gives an AlipayRitaoPayment, so the extra strings
     * survive a trip through an Intent or Bundle.
     */
    public static final Parcelable.Creator<AlipayRitaoPayment> CREATOR = new Parcelable.Creator<AlipayRitaoPayment>() {
        @Override
        public AlipayRitaoPayment createFromParcel(Parcel in) {
            return new AlipayRitaoPayment(in);
        }

        @Override
        public AlipayRitaoPayment[] newArray(int size) {
            return new AlipayRitaoPayment[size];
        }
    };
}
