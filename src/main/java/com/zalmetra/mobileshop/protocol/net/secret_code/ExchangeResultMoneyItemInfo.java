/*
 * Maps one voucher entry of a JSON response to price and voucherName and passes it between
 * components as a Parcelable. CREATOR rebuilds instances through the protected Parcel constructor.
 */
package com.zalmetra.mobileshop.protocol.net.secret_code;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.h.CommonUtils;

import org.json.JSONObject;

public class ExchangeResultMoneyItemInfo implements Parcelable {
    public String price;            // 金额
    public String voucherName;      // 红包说明

    /**
     * Returns null when CommonUtils.isEmpty(json) holds; ExchangeResultMoneyInfo adds that null to its list as is.
     */
    public static ExchangeResultMoneyItemInfo fromJson(JSONObject json) {
        if (CommonUtils.isEmpty(json)) {
            return null;
        }
        ExchangeResultMoneyItemInfo exchangeResultMoneyItemInfo = new ExchangeResultMoneyItemInfo();
        // Both keys fall back to "" when missing, so an item built here never holds null strings.
        exchangeResultMoneyItemInfo.price = json.optString("price");
        exchangeResultMoneyItemInfo.voucherName = json.optString("voucher_name");
        return exchangeResultMoneyItemInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads price then voucherName; keep the two orders equal, since
        // both are plain strings and a swap would not fail but would silently exchange the values.
        dest.writeString(this.price);
        dest.writeString(this.voucherName);
    }

    public ExchangeResultMoneyItemInfo() {
    }

    protected ExchangeResultMoneyItemInfo(Parcel in) {
        this.price = in.readString();
        this.voucherName = in.readString();
    }

    public static final Creator<ExchangeResultMoneyItemInfo> CREATOR = new Creator<ExchangeResultMoneyItemInfo>() {
        @Override
        public ExchangeResultMoneyItemInfo createFromParcel(Parcel source) {
            return new ExchangeResultMoneyItemInfo(source);
        }

        @Override
        public ExchangeResultMoneyItemInfo[] newArray(int size) {
            return new ExchangeResultMoneyItemInfo[size];
        }
    };
}
