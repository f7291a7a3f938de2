package com.zalmetra.mobileshop.biz.secretcode.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.h.CommonUtils;

import com.zalmetra.mobileshop.biz.order.protocol.Bonus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Coupon part of an exchange result: count, amount, validity, jump action and the coupon list.
 */
public class ExchangeResultBonusInfo implements Parcelable {
    /**
     * Private, set only by fromJson or the parcel; no getter here.
     */
    private int count;                      // 优惠券张数
    public String price;                    // 金额
    public String expireDays;               // 有效期
    public String action;                   // 跳转
    public ArrayList<Bonus> bonusList;      // 优惠券数组
    /** Title of the whole pack, shown instead of a coupon's own desc when there are several. */
    public String desc;

    /**
     * Returns null when CommonUtils.isEmpty(json) holds, so callers must check the result. Otherwise bonusList is
     * always a new list.
     */
    public static ExchangeResultBonusInfo fromJson(JSONObject json) {
        if (CommonUtils.isEmpty(json)) {
            return null;
        }
        ExchangeResultBonusInfo exchangeResultBonusInfo = new ExchangeResultBonusInfo();
        exchangeResultBonusInfo.count = json.optInt("count");
        exchangeResultBonusInfo.price = json.optString("price");
        exchangeResultBonusInfo.expireDays = json.optString("expire_days");
        exchangeResultBonusInfo.action = json.optString("action");
        exchangeResultBonusInfo.desc = json.optString("desc");
        JSONArray listArray = json.optJSONArray("list");
        exchangeResultBonusInfo.bonusList = new ArrayList<>();
        for (int i = 0; listArray != null && i < listArray.length(); i++) {
            JSONObject listItem = listArray.optJSONObject(i);
            // One Bonus per list entry, keeping server order.
            Bonus bonus = new Bonus();
            bonus.parseJson(listItem);
            exchangeResultBonusInfo.bonusList.add(bonus);
        }
        return exchangeResultBonusInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor: count, price, expireDays, action, the
        // typed list read back with Bonus.CREATOR, then desc.
        dest.writeInt(this.count);
        dest.writeString(this.price);
        dest.writeString(this.expireDays);
        dest.writeString(this.action);
        dest.writeTypedList(this.bonusList);
        dest.writeString(this.desc);
    }

    public ExchangeResultBonusInfo() {
    }

    protected ExchangeResultBonusInfo(Parcel in) {
        this.count = in.readInt();
        this.price = in.readString();
        this.expireDays = in.readString();
        this.action = in.readString();
        this.bonusList = in.createTypedArrayList(Bonus.CREATOR);
        this.desc = in.readString();
    }

    public static final Creator<ExchangeResultBonusInfo> CREATOR = new Creator<ExchangeResultBonusInfo>() {
        @Override
        public ExchangeResultBonusInfo createFromParcel(Parcel source) {
            return new ExchangeResultBonusInfo(source);
        }

        @Override
        public ExchangeResultBonusInfo[] newArray(int size) {
            return new ExchangeResultBonusInfo[size];
        }
    };
}
