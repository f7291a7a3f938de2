/*
 * Describes one goods entry of a house activity, such as a gift from a promotion, with ids, times,
 * status, price, a nested goods record and display text. The static fromJson factory maps the
 * server keys onto the fields, and the Parcelable methods copy every field, including hidden, in
 * one fixed order.
 */
package com.zalmetra.mobileshop.biz.shoppingcart.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import text.StringUtils;

import org.json.JSONObject;

public class CartHouseActivityGoodsItemInfo implements Parcelable {
    public String houseGiftId;
    public String userId;
    public String activityId;
    public String activityType;
    public String goodsId;
    public boolean selected;
    public String expireTime;
    public String createTime;
    public String modifyTime;
    public String status;
    public String houseId;
    public String price;
    public boolean changeGoods;
    public CartGiftItem goodsInfo;
    public String giftDesc;
    /**
     * hidden is never read by fromJson, so it is false after parsing and changes only when set on
     * the instance; it is still parcelled.
     */
    public boolean hidden;
    public String location;
    public String diffText;

    public static CartHouseActivityGoodsItemInfo fromJson(JSONObject jsonObject) {
        // Returns null instead of an object when StringUtils.isEmpty reports the input empty, so
        // callers that add the result to a list can receive null entries.
        if (StringUtils.isEmpty(jsonObject)) {
            return null;
        }
        CartHouseActivityGoodsItemInfo itemInfo = new CartHouseActivityGoodsItemInfo();
        itemInfo.houseGiftId = jsonObject.optString("house_gift_id");
        itemInfo.userId = jsonObject.optString("user_id");
        itemInfo.activityId = jsonObject.optString("activity_id");
        itemInfo.activityType = jsonObject.optString("activity_type");
        itemInfo.goodsId = jsonObject.optString("goods_id");
        // Only the number 1 sets selected; 0, 2 or a missing key give false, and change_goods
        // below follows the same rule.
        itemInfo.selected = jsonObject.optInt("selected") == 1;
        itemInfo.expireTime = jsonObject.optString("expire_time");
        // The server keys ctime and mtime map to createTime and modifyTime, and loc below maps to
        // location.
        itemInfo.createTime = jsonObject.optString("ctime");
        itemInfo.modifyTime = jsonObject.optString("mtime");
        itemInfo.status = jsonObject.optString("status");
        itemInfo.houseId = jsonObject.optString("house_id");
        itemInfo.price = jsonObject.optString("price");
        itemInfo.changeGoods = jsonObject.optInt("change_goods") == 1;
        // Nested goods data is parsed by CartGiftItem.fromJson, which receives null from
        // optJSONObject when goods_info is absent or not an object.
        itemInfo.goodsInfo = CartGiftItem.fromJson(jsonObject.optJSONObject("goods_info"));
        itemInfo.giftDesc = jsonObject.optString("gift_desc");
        itemInfo.location = jsonObject.optString("loc");
        itemInfo.diffText = jsonObject.optString("diff_text");
        return itemInfo;
    }

    public static final Creator<CartHouseActivityGoodsItemInfo> CREATOR = new Creator<CartHouseActivityGoodsItemInfo>() {
        @Override
        public CartHouseActivityGoodsItemInfo createFromParcel(Parcel in) {
            return new CartHouseActivityGoodsItemInfo(in);
        }

        @Override
        public CartHouseActivityGoodsItemInfo[] newArray(int size) {
            return new CartHouseActivityGoodsItemInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.houseGiftId);
        dest.writeString(this.userId);
        dest.writeString(this.activityId);
        dest.writeString(this.activityType);
        dest.writeString(this.goodsId);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeString(this.expireTime);
        dest.writeString(this.createTime);
        dest.writeString(this.modifyTime);
        dest.writeString(this.status);
        dest.writeString(this.houseId);
        dest.writeString(this.price);
        dest.writeByte(this.changeGoods ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.goodsInfo, flags);
        dest.writeString(this.giftDesc);
        dest.writeByte(this.hidden ? (byte) 1 : (byte) 0);
        dest.writeString(this.location);
        dest.writeString(this.diffText);
    }

    /**
     * Used by fromJson; fields stay null or false until set.
     */
    public CartHouseActivityGoodsItemInfo() {
    }

    protected CartHouseActivityGoodsItemInfo(Parcel in) {
        this.houseGiftId = in.readString();
        this.userId = in.readString();
        this.activityId = in.readString();
        this.activityType = in.readString();
        this.goodsId = in.readString();
        this.selected = in.readByte() != 0;
        this.expireTime = in.readString();
        this.createTime = in.readString();
        this.modifyTime = in.readString();
        this.status = in.readString();
        this.houseId = in.readString();
        this.price = in.readString();
        this.changeGoods = in.readByte() != 0;
        // CartGiftItem's class loader lets readParcelable find that class's CREATOR.
        this.goodsInfo = in.readParcelable(CartGiftItem.class.getClassLoader());
        this.giftDesc = in.readString();
        this.hidden = in.readByte() != 0;
        this.location = in.readString();
        this.diffText = in.readString();
    }
}
