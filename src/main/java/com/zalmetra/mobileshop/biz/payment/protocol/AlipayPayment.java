/*
 * Adds the order fields of an Alipay payment on top of the shared Payment fields. fromJson fills
 * the shared part through Payment.fromJson and then this part through parseJson. writeToParcel and
 * the Parcel constructor likewise handle the shared fields first and then these seventeen strings
 * in a fixed order. The same JSON object supplies both parts, so the shared keys and these keys
 * sit side by side in it.
 */
package com.zalmetra.mobileshop.biz.payment.protocol;

import android.os.Parcel;
import android.os.Parcelable;
import org.json.JSONObject;

/**
 * Alipay (pay id 1): the order fields the Alipay order string is built from, under the keys of
 * that string.
 * The shared payment fields come first (Payment.fromJson and the parcel).
 */
public class AlipayPayment extends Payment {
    /**
     * Each field holds the JSON string under the snake_case key parsed below, not under a
     * camelCase name.
     */
    public String partner;
    public String sellerId;
    public String outTradeNo;
    public String subject;
    public String body;
    public String rmbFee;
    public String currency;
    public String forexBiz;
    public String notifyUrl;
    public String service;
    public String paymentType;
    public String inputCharset;
    public String itBPay;
    public String showUrl;
    public String sign;
    public String tradeInformation;
    public String productCode;

    public AlipayPayment() {
    }

    /**
     * A null object leaves every field as it is.
     */
    public void parseJson(JSONObject json) {
        // The early return keeps earlier values rather than clearing them. Calling parseJson on
        // its own fills only these fields and leaves the shared Payment fields untouched.
        if (json == null) {
            return;
        }
        // optString does not throw on an absent key. It yields an empty string, so after parsing
        // no field here is null even if the server omits it.
        partner = json.optString("partner");
        sellerId = json.optString("seller_id");
        outTradeNo = json.optString("out_trade_no");
        subject = json.optString("subject");
        body = json.optString("body");
        rmbFee = json.optString("rmb_fee");
        currency = json.optString("currency");
        forexBiz = json.optString("forex_biz");
        notifyUrl = json.optString("notify_url");
        service = json.optString("service");
        paymentType = json.optString("payment_type");
        inputCharset = json.optString("_input_charset");
        itBPay = json.optString("it_b_pay");
        showUrl = json.optString("show_url");
        sign = json.optString("sign");
        tradeInformation = json.optString("trade_information");
        productCode = json.optString("product_code");
    }


    @Override
    public void fromJson(JSONObject json) {
        // The null check comes before super.fromJson, so Payment.fromJson never receives null from
        // this path.
        if (json == null) {
            return;
        }
        // The shared fields must be read before this class's own fields, which only matters if
        // both parts ever write the same member.
        super.fromJson(json);
        parseJson(json);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads the fields back in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The shared fields are written first. The Parcel constructor calls super(in) first for
        // the same reason, and the two orders must stay aligned.
        super.writeToParcel(dest, flags);
        dest.writeString(partner);
        dest.writeString(sellerId);
        dest.writeString(outTradeNo);
        dest.writeString(subject);
        dest.writeString(body);
        dest.writeString(rmbFee);
        dest.writeString(currency);
        dest.writeString(forexBiz);
        dest.writeString(notifyUrl);
        dest.writeString(service);
        dest.writeString(paymentType);
        dest.writeString(inputCharset);
        dest.writeString(itBPay);
        dest.writeString(showUrl);
        dest.writeString(sign);
        dest.writeString(tradeInformation);
        dest.writeString(productCode);
    }

    /**
     * super(in) consumes the shared fields, so the reads below start exactly where writeToParcel
     * began writing this class's strings.
     */
    protected AlipayPayment(Parcel in) {
        super(in);
        partner = in.readString();
        sellerId = in.readString();
        outTradeNo = in.readString();
        subject = in.readString();
        body = in.readString();
        rmbFee = in.readString();
        currency = in.readString();
        forexBiz = in.readString();
        notifyUrl = in.readString();
        service = in.readString();
        paymentType = in.readString();
        inputCharset = in.readString();
        itBPay = in.readString();
        showUrl = in.readString();
        sign = in.readString();
        tradeInformation = in.readString();
        productCode = in.readString();
    }

    /**
     * Declared here so that a Parcel rebuilds an AlipayPayment and not a plain Payment. Without
     * it, the subclass fields would be lost.
     */
    public static final Creator<AlipayPayment> CREATOR = new Creator<AlipayPayment>() {
        @Override
        public AlipayPayment createFromParcel(Parcel source) {
            return new AlipayPayment(source);
        }

        @Override
        public AlipayPayment[] newArray(int size) {
            return new AlipayPayment[size];
        }
    };
}
