package com.zalmetra.mobileshop.biz.order.protocol;

import android.os.Parcel;
import android.os.Parcelable;
import org.json.JSONObject;

/**
 * Purchasing-agent charges of an order or checkout (daigou_info): service charge, its discount
 * and reduction, exchange rate and Japanese shipping fee.
 */
public class OrderDaigouInfo implements Parcelable {
    public String serviceCharge;
    public String serviceChargeDiscount;
    public String serviceChargeReduction;
    public String serviceChargeReductionTips;
    public String exchangeRate;
    public String jpShippingFee;

    public OrderDaigouInfo() {
    }

    /**
     * A null object leaves every field as it is.
     */
    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }
        serviceCharge = json.optString("daigou_service_charge");
        serviceChargeDiscount = json.optString("daigou_service_charge_discount");
        serviceChargeReduction = json.optString("service_charge_reduction");
        serviceChargeReductionTips = json.optString("service_charge_reduction_tips");
        exchangeRate = json.optString("exchange_rate");
        jpShippingFee = json.optString("jp_shipping_fee");
    }

    /**
     * Null for a null object.
     */
    public static OrderDaigouInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        OrderDaigouInfo result = new OrderDaigouInfo();
        result.parseJson(json);
        return result;
    }

    /**
     * Never null (an order total always has one): without daigou_info the fields stay empty, and
     * OrderApi.getOrderById then sets them from the order's own keys.
     */
    public static OrderDaigouInfo parse(JSONObject json) {
        OrderDaigouInfo result = new OrderDaigouInfo();
        result.parseJson(json);
        return result;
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
        dest.writeString(serviceCharge);
        dest.writeString(serviceChargeDiscount);
        dest.writeString(serviceChargeReduction);
        dest.writeString(serviceChargeReductionTips);
        dest.writeString(exchangeRate);
        dest.writeString(jpShippingFee);
    }

    protected OrderDaigouInfo(Parcel in) {
        serviceCharge = in.readString();
        serviceChargeDiscount = in.readString();
        serviceChargeReduction = in.readString();
        serviceChargeReductionTips = in.readString();
        exchangeRate = in.readString();
        jpShippingFee = in.readString();
    }

    public static final Creator<OrderDaigouInfo> CREATOR = new Creator<OrderDaigouInfo>() {
        @Override
        public OrderDaigouInfo createFromParcel(Parcel source) {
            return new OrderDaigouInfo(source);
        }

        @Override
        public OrderDaigouInfo[] newArray(int size) {
            return new OrderDaigouInfo[size];
        }
    };
}
