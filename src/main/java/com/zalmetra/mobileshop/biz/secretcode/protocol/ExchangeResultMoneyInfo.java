/*
 * Builds the fixed-amount part of an exchange result from JSON and passes it between components as
 * a Parcelable. fromJson reads count, action and expire_days, then turns each entry of the list
 * array into an item whose value comes from price and whose label comes from voucher_name, keeping
 * list order. writeToParcel and the Parcel constructor exchange the three scalars and the item
 * list in one order, the list through writeTypedList and the item type's CREATOR.
 */
package com.zalmetra.mobileshop.biz.secretcode.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.h.CommonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExchangeResultMoneyInfo implements Parcelable {
    private int count;                                  // 固定金额张数
    public String action;                               // 跳转
    public String expireDays;                           // 有效期
    public ArrayList<ExchangeResultMoneyItemInfo> items;// 数组

    /**
     * Returns null when CommonUtils.isEmpty(json) holds. Otherwise items is always a new list in server order.
     */
    public static ExchangeResultMoneyInfo fromJson(JSONObject json) {
        if (CommonUtils.isEmpty(json)) {
            return null;
        }
        ExchangeResultMoneyInfo exchangeResultMoneyInfo = new ExchangeResultMoneyInfo();
        // Missing keys give 0 for count and "" for the strings, never null.
        exchangeResultMoneyInfo.count = json.optInt("count");
        exchangeResultMoneyInfo.action = json.optString("action");
        exchangeResultMoneyInfo.expireDays = json.optString("expire_days");
        JSONArray listArray = json.optJSONArray("list");
        exchangeResultMoneyInfo.items = new ArrayList<>();
        // The null test sits in the loop condition, so a missing or non-array list ends the loop
        // at once and items stays an empty list rather than null.
        for (int i = 0; listArray != null && i < listArray.length(); i++) {
            JSONObject listItem = listArray.optJSONObject(i);
            // An empty entry gives null, and that null is still added, so items may hold nulls.
            ExchangeResultMoneyItemInfo exchangeResultMoneyItemInfo = null;
            if (!CommonUtils.isEmpty(listItem)) {
                exchangeResultMoneyItemInfo = new ExchangeResultMoneyItemInfo();
                exchangeResultMoneyItemInfo.value = listItem.optString("price");
                exchangeResultMoneyItemInfo.label = listItem.optString("voucher_name");
            }
            exchangeResultMoneyInfo.items.add(exchangeResultMoneyItemInfo);
        }
        return exchangeResultMoneyInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        dest.writeString(this.action);
        dest.writeString(this.expireDays);
        // writeTypedList pairs with createTypedArrayList in the constructor below, and null
        // entries come back as null; the field order must stay count, action, expireDays, items.
        dest.writeTypedList(this.items);
    }

    public ExchangeResultMoneyInfo() {
    }

    protected ExchangeResultMoneyInfo(Parcel in) {
        this.count = in.readInt();
        this.action = in.readString();
        this.expireDays = in.readString();
        this.items = in.createTypedArrayList(ExchangeResultMoneyItemInfo.CREATOR);
    }

    public static final Creator<ExchangeResultMoneyInfo> CREATOR = new Creator<ExchangeResultMoneyInfo>() {
        @Override
        public ExchangeResultMoneyInfo createFromParcel(Parcel source) {
            return new ExchangeResultMoneyInfo(source);
        }

        @Override
        public ExchangeResultMoneyInfo[] newArray(int size) {
            return new ExchangeResultMoneyInfo[size];
        }
    };
}
