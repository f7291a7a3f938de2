package com.zalmetra.mobileshop.biz.secretcode.protocol;

import android.os.Parcel;
import android.os.Parcelable;
import org.json.JSONObject;

/**
 * A secret code exchanged for a goods item: count, link and the goods (goods_info). The keys of the
 * legacy protocol.net.secret_code.ExchangeResultGoodsInfo.
 */
public class ExchangeResultGoodsInfo implements Parcelable {
    public int count;
    public String action;
    public String goodsId;
    public String goodsName;
    public String finalPrice;
    public String nonActivityFinalPrice;
    public String imgSmall;

    public ExchangeResultGoodsInfo() {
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
        JSONObject goodsInfo = json.optJSONObject("goods_info");
        if (goodsInfo != null) {
            finalPrice = goodsInfo.optString("final_price");
            goodsName = goodsInfo.optString("goods_name");
            imgSmall = goodsInfo.optString("img_small");
            goodsId = goodsInfo.optString("goods_id");
            nonActivityFinalPrice = goodsInfo.optString("non_activity_final_price");
        }
    }

    /**
     * Null for a null object.
     */
    public static ExchangeResultGoodsInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        ExchangeResultGoodsInfo result = new ExchangeResultGoodsInfo();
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
        dest.writeString(goodsId);
        dest.writeString(goodsName);
        dest.writeString(finalPrice);
        dest.writeString(nonActivityFinalPrice);
        dest.writeString(imgSmall);
    }

    protected ExchangeResultGoodsInfo(Parcel in) {
        count = in.readInt();
        action = in.readString();
        goodsId = in.readString();
        goodsName = in.readString();
        finalPrice = in.readString();
        nonActivityFinalPrice = in.readString();
        imgSmall = in.readString();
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
