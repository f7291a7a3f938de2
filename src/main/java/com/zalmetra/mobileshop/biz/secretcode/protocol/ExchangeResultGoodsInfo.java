/*
 * Turns the goods part of an exchange result from JSON into an object and carries it between
 * Android components as a Parcelable. fromJson reads count and action from the top level and five
 * goods fields from the nested goods_info object. writeToParcel and the Parcel constructor move
 * all seven fields in one fixed order, and CREATOR rebuilds instances through that constructor.
 */
package com.zalmetra.mobileshop.biz.secretcode.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.h.CommonUtils;

import org.json.JSONObject;

public class ExchangeResultGoodsInfo implements Parcelable {
    private int count;                      // 商品张数
    public String finalPrice;               // 价格
    public String goodsName;                // 名称
    public String imgSmall;                // 小图
    private String goodsId;                 // id
    public String nonActivityFinalPrice;    // 非活动价
    public String action;                   // 跳转

    /**
     * Returns null when CommonUtils.isEmpty(json) holds, so callers must check. Prices stay strings as sent, with
     * "" for missing keys.
     */
    public static ExchangeResultGoodsInfo fromJson(JSONObject json) {
        if (CommonUtils.isEmpty(json)) {
            return null;
        }
        ExchangeResultGoodsInfo exchangeResultGoodsInfo = new ExchangeResultGoodsInfo();
        // optInt yields 0 when count is missing or not numeric.
        exchangeResultGoodsInfo.count = json.optInt("count");
        exchangeResultGoodsInfo.action = json.optString("action");
        JSONObject goodsInfoJson = json.optJSONObject("goods_info");
        // A missing or non-object goods_info is swapped for an empty object so the five reads
        // below need no null checks; for {"count":2} every goods string comes out as "" and count
        // as 2.
        if (goodsInfoJson == null) {
            goodsInfoJson = new JSONObject();
        }
        exchangeResultGoodsInfo.finalPrice = goodsInfoJson.optString("final_price");
        exchangeResultGoodsInfo.goodsName = goodsInfoJson.optString("goods_name");
        exchangeResultGoodsInfo.imgSmall = goodsInfoJson.optString("img_small");
        exchangeResultGoodsInfo.goodsId = goodsInfoJson.optString("goods_id");
        exchangeResultGoodsInfo.nonActivityFinalPrice = goodsInfoJson.optString("non_activity_final_price");
        return exchangeResultGoodsInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these seven values back in this exact order; adding,
        // removing or reordering a field here must be mirrored there, or later fields get the
        // wrong values.
        dest.writeInt(this.count);
        dest.writeString(this.finalPrice);
        dest.writeString(this.goodsName);
        dest.writeString(this.imgSmall);
        dest.writeString(this.goodsId);
        dest.writeString(this.nonActivityFinalPrice);
        dest.writeString(this.action);
    }

    public ExchangeResultGoodsInfo() {
    }

    protected ExchangeResultGoodsInfo(Parcel in) {
        this.count = in.readInt();
        this.finalPrice = in.readString();
        this.goodsName = in.readString();
        this.imgSmall = in.readString();
        this.goodsId = in.readString();
        this.nonActivityFinalPrice = in.readString();
        this.action = in.readString();
    }

    public static final Creator<ExchangeResultGoodsInfo> CREATOR = new Creator<ExchangeResultGoodsInfo>() {
        @Override
        public ExchangeResultGoodsInfo createFromParcel(Parcel source) {
            return new ExchangeResultGoodsInfo(source);
        }

        @Override
        public ExchangeResultGoodsInfo[] newArray(int size) {
            return new ExchangeResultGoodsInfo[size];
        }
    };
}
