/*
 * Describes one activity attached to goods, together with its gift goods, filled from JSON or from
 * a parcel. parseJson maps the act_* keys onto fields and turns "is_buyable" into a boolean. It
 * also builds a GiftGoods through fromJson for each "goods_list" entry. The JSON constructor
 * simply delegates to parseJson. In the parcel, giftGoods sits between isBuyable and finalPrice.
 */
package com.zalmetra.mobileshop.biz.goods.protocol;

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
    public boolean isBuyable;
    public String finalPrice;
    public String couponDesc;
    public String vipName;
    /**
     * Starts empty so that parseJson can clear it on first use. Reading from a parcel replaces it
     * with the list read there.
     */
    public List<GiftGoods> giftGoods = new ArrayList();

    public GoodsActivityInfo() {
    }

    public void parseJson(JSONObject json) {
        if (json != null) {
            this.actId = json.optString("act_id");
            this.actName = json.optString("act_name");
            this.actDesc = json.optString("act_desc");
            this.actAction = json.optString("act_action");
            // Buyable only when the value is 1. A missing key gives 0, which means false.
            this.isBuyable = json.optInt("is_buyable") == 1;
            this.finalPrice = json.optString("final_price");
            this.couponDesc = json.optString("coupon_desc");
            this.vipName = json.optString("vip_name");
            // Clearing first makes a repeated parseJson replace the gifts instead of adding to
            // them.
            this.giftGoods.clear();
            JSONArray giftArray = json.optJSONArray("goods_list");
            if (giftArray != null) {
                int length = giftArray.length();
                for (int i = 0; i < length; ++i) {
                    GiftGoods gift = new GiftGoods();
                    // An entry that is not an object gives null here. GiftGoods.fromJson then
                    // skips its own fields, and the gift is still added.
                    gift.fromJson(giftArray.optJSONObject(i));
                    this.giftGoods.add(gift);
                }
            }
        }
    }

    /**
     * Same as the no-argument constructor followed by parseJson. With null JSON, every field keeps
     * its default and giftGoods stays empty.
     */
    public GoodsActivityInfo(JSONObject json) {
        this.parseJson(json);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.actId);
        dest.writeString(this.actName);
        dest.writeString(this.actDesc);
        dest.writeString(this.actAction);
        dest.writeByte((byte) (this.isBuyable ? 1 : 0));
        // The gifts go in the middle of the field sequence. The Parcel constructor must read them
        // at the same position, with GiftGoods.CREATOR.
        dest.writeTypedList(this.giftGoods);
        dest.writeString(this.finalPrice);
        dest.writeString(this.couponDesc);
        dest.writeString(this.vipName);
    }

    protected GoodsActivityInfo(Parcel in) {
        this.actId = in.readString();
        this.actName = in.readString();
        this.actDesc = in.readString();
        this.actAction = in.readString();
        this.isBuyable = in.readByte() == 1;
        this.giftGoods = in.createTypedArrayList(GiftGoods.CREATOR);
        this.finalPrice = in.readString();
        this.couponDesc = in.readString();
        this.vipName = in.readString();
    }

    public static final Parcelable.Creator<GoodsActivityInfo> CREATOR = new Parcelable.Creator<GoodsActivityInfo>() {
        public GoodsActivityInfo createFromParcel(Parcel source) {
            return new GoodsActivityInfo(source);
        }

        public GoodsActivityInfo[] newArray(int size) {
            return new GoodsActivityInfo[size];
        }
    };
}
