package com.zalmetra.mobileshop.biz.secretcode.protocol;

import android.os.Parcel;
import android.os.Parcelable;
import org.json.JSONArray;
import org.json.JSONObject;
import java.util.ArrayList;
import java.util.List;

/**
 * A secret code exchanged for fixed-amount vouchers: count, link, validity and the vouchers. The keys
 * of the legacy protocol.net.secret_code.ExchangeResultMoneyInfo, over the current voucher item.
 */
public class ExchangeResultMoneyInfo implements Parcelable {
    public int count;
    public String action;
    public String expireDays;
    public List<ExchangeResultMoneyItemInfo> items = new ArrayList<>();

    public ExchangeResultMoneyInfo() {
    }

    /**
     * A null object leaves every field as it is.
     */
    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }
        count = json.optInt("count");
        action = json.optString("action");
        expireDays = json.optString("expire_days");
        items.clear();
        JSONArray listArray = json.optJSONArray("list");
        if (listArray != null) {
            for (int i = 0; i < listArray.length(); i++) {
                JSONObject listItem = listArray.optJSONObject(i);
                ExchangeResultMoneyItemInfo item = new ExchangeResultMoneyItemInfo();
                if (listItem != null) {
                    item.value = listItem.optString("price");
                    item.label = listItem.optString("voucher_name");
                }
                items.add(item);
            }
        }
    }

    /**
     * Null for a null object.
     */
    public static ExchangeResultMoneyInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        ExchangeResultMoneyInfo result = new ExchangeResultMoneyInfo();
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
        dest.writeInt(count);
        dest.writeString(action);
        dest.writeString(expireDays);
        dest.writeTypedList(items);
    }

    protected ExchangeResultMoneyInfo(Parcel in) {
        count = in.readInt();
        action = in.readString();
        expireDays = in.readString();
        in.readTypedList(items, ExchangeResultMoneyItemInfo.CREATOR);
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
