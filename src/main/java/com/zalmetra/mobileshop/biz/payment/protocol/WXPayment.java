package com.zalmetra.mobileshop.biz.payment.protocol;

import android.os.Parcel;
import android.os.Parcelable;
import org.json.JSONObject;

/**
 * WeChat Pay: the fields of the WeChat pay request, under the keys WeChat names them.
 * The shared payment fields come first (Payment.fromJson and the parcel).
 */
public class WXPayment extends Payment {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;

    public WXPayment() {
    }

    /**
     * A null object leaves every field as it is.
     */
    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }
        appId = json.optString("appid");
        partnerId = json.optString("partnerid");
        prepayId = json.optString("prepayid");
        nonceStr = json.optString("noncestr");
        timeStamp = json.optString("timestamp");
        packageValue = json.optString("package");
        sign = json.optString("sign");
    }


    @Override
    public void fromJson(JSONObject json) {
        if (json == null) {
            return;
        }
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
        super.writeToParcel(dest, flags);
        dest.writeString(appId);
        dest.writeString(partnerId);
        dest.writeString(prepayId);
        dest.writeString(nonceStr);
        dest.writeString(timeStamp);
        dest.writeString(packageValue);
        dest.writeString(sign);
    }

    protected WXPayment(Parcel in) {
        super(in);
        appId = in.readString();
        partnerId = in.readString();
        prepayId = in.readString();
        nonceStr = in.readString();
        timeStamp = in.readString();
        packageValue = in.readString();
        sign = in.readString();
    }

    public static final Creator<WXPayment> CREATOR = new Creator<WXPayment>() {
        @Override
        public WXPayment createFromParcel(Parcel source) {
            return new WXPayment(source);
        }

        @Override
        public WXPayment[] newArray(int size) {
            return new WXPayment[size];
        }
    };
}
