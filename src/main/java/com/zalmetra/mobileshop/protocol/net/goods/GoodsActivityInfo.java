/*
 * Describes one promotion attached to a goods item, with its gift goods, parsed from a JSON object
 * and passed through a Parcel. fromJson overwrites every field and rebuilds the gift list, so each
 * constructor creates that list first. The parcel layout puts the buyable byte and the gift list
 * between the text fields, and writeToParcel and the Parcel constructor must keep that exact
 * order.
 */
package com.zalmetra.mobileshop.protocol.net.goods;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsActivityInfo implements Parcelable {
    public String actId;
    public String actName;
    public String actDesc;
    public String actAction;
    public String finalPrice;
    public List<GiftGoods> giftGoods;
    public String couponDesc;
    public boolean buyable;

    public GoodsActivityInfo() {
        this.giftGoods = new ArrayList<>();
    }

    protected GoodsActivityInfo(Parcel in) {
        this.giftGoods = new ArrayList<>();
        this.actId = in.readString();
        this.actName = in.readString();
        this.actDesc = in.readString();
        this.actAction = in.readString();
        this.buyable = in.readByte() == 1;
        this.giftGoods = in.createTypedArrayList(GiftGoods.CREATOR);
        this.finalPrice = in.readString();
        this.couponDesc = in.readString();
    }

    /**
     * The gift list must exist before fromJson runs, since fromJson clears it; fromJson is final,
     * so a subclass cannot change what this constructor calls.
     */
    public GoodsActivityInfo(JSONObject jsonObject) {
        this.giftGoods = new ArrayList<>();
        fromJson(jsonObject);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.actId);
        dest.writeString(this.actName);
        dest.writeString(this.actDesc);
        dest.writeString(this.actAction);
        dest.writeByte(this.buyable ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.giftGoods);
        dest.writeString(this.finalPrice);
        dest.writeString(this.couponDesc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final void fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }

        actId = jsonObject.optString("act_id");
        actName = jsonObject.optString("act_name");
        actDesc = jsonObject.optString("act_desc");
        actAction = jsonObject.optString("act_action");
        // Only is_buyable equal to 1 counts as buyable; a missing key gives 0 and therefore false.
        buyable = jsonObject.optInt("is_buyable") == 1;
        finalPrice = jsonObject.optString("final_price");
        couponDesc = jsonObject.optString("coupon_desc");
        // Clearing first lets fromJson be called again on the same object without doubling the
        // gifts.
        giftGoods.clear();
        JSONArray giftGoodsArray = jsonObject.optJSONArray("goods_list");
        if (giftGoodsArray != null) {
            int size = giftGoodsArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject giftJsonObject = giftGoodsArray.optJSONObject(i);
                // One GiftGoods is added per array slot even when optJSONObject returns null for a
                // non-object entry, so the list length equals the array length.
                GiftGoods gift = new GiftGoods();
                gift.fromJson(giftJsonObject);
                giftGoods.add(gift);
            }
        }
    }

    public static final Creator<GoodsActivityInfo> CREATOR = new Creator<GoodsActivityInfo>() {
        @Override
        public GoodsActivityInfo createFromParcel(Parcel in) {
            return new GoodsActivityInfo(in);
        }

        @Override
        public GoodsActivityInfo[] newArray(int size) {
            return new GoodsActivityInfo[size];
        }
    };
}
