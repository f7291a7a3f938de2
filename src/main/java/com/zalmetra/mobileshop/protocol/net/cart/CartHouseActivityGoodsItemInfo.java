/*
 * Holds one goods entry of a house activity: ids for the gift, user, activity, goods and house, a
 * price, expire, create and modify time strings, a status text, selection flags, a gift
 * description and the nested CartGiftItem describing the goods. fromJson builds it from server
 * JSON. writeToParcel and the Parcel constructor move sixteen values in one order, with the nested
 * item written as a Parcelable. hasExtra is never filled from JSON; it starts false and only
 * changes through direct writes or a parcel round trip.
 */
package com.zalmetra.mobileshop.protocol.net.cart;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class CartHouseActivityGoodsItemInfo implements Parcelable {
    public static final Creator<CartHouseActivityGoodsItemInfo> CREATOR = new Creator<CartHouseActivityGoodsItemInfo>() {
        @Override
        public final CartHouseActivityGoodsItemInfo createFromParcel(Parcel parcel) {
            return new CartHouseActivityGoodsItemInfo(parcel);
        }

        @Override
        public final CartHouseActivityGoodsItemInfo[] newArray(int size) {
            return new CartHouseActivityGoodsItemInfo[size];
        }
    };
    public String activityId;
    private String activityType;
    private String createTime;
    private String expireTime;
    public boolean changeGoods;
    public String goodsId;
    public CartGiftItem goodsInfo;
    public String giftDesc;
    public boolean hasExtra = false;
    public String houseGiftId;
    public String houseId;
    private String modifyTime;
    public String price;
    public boolean selected;
    private String status;
    private String userId;

    public int describeContents() {
        return 0;
    }

    /**
     * Returns null when the helper reports the object empty; otherwise each key is read with an
     * opt accessor, so missing strings become empty strings.
     */
    public static CartHouseActivityGoodsItemInfo fromJson(JSONObject jsonObject) {
        boolean z = true;
        if (anetwork.channel.h.CommonUtils.isEmpty(jsonObject)) {
            return null;
        }
        CartHouseActivityGoodsItemInfo cartHouseActivityGoodsItemInfo = new CartHouseActivityGoodsItemInfo();
        cartHouseActivityGoodsItemInfo.houseGiftId = jsonObject.optString("house_gift_id");
        cartHouseActivityGoodsItemInfo.userId = jsonObject.optString("user_id");
        cartHouseActivityGoodsItemInfo.activityId = jsonObject.optString("activity_id");
        cartHouseActivityGoodsItemInfo.activityType = jsonObject.optString("activity_type");
        cartHouseActivityGoodsItemInfo.goodsId = jsonObject.optString("goods_id");
        // Here only exactly 1 means selected, unlike CartGiftItem, where any positive value does.
        cartHouseActivityGoodsItemInfo.selected = jsonObject.optInt("selected") == 1;
        cartHouseActivityGoodsItemInfo.expireTime = jsonObject.optString("expire_time");
        cartHouseActivityGoodsItemInfo.createTime = jsonObject.optString("ctime");
        cartHouseActivityGoodsItemInfo.modifyTime = jsonObject.optString("mtime");
        cartHouseActivityGoodsItemInfo.status = jsonObject.optString("status");
        cartHouseActivityGoodsItemInfo.houseId = jsonObject.optString("house_id");
        cartHouseActivityGoodsItemInfo.price = jsonObject.optString("price");
        // changeGoods follows the same exact-1 rule: 0, 2 or a missing key gives false.
        if (jsonObject.optInt("change_goods") != 1) {
            z = false;
        }
        cartHouseActivityGoodsItemInfo.changeGoods = z;
        // goodsInfo is null when goods_info is missing or not an object, since
        // CartGiftItem.fromJson returns null for a null argument.
        cartHouseActivityGoodsItemInfo.goodsInfo = CartGiftItem.fromJson(jsonObject.optJSONObject("goods_info"));
        cartHouseActivityGoodsItemInfo.giftDesc = jsonObject.optString("gift_desc");
        return cartHouseActivityGoodsItemInfo;
    }

    public void writeToParcel(Parcel parcel, int i) {
        int i2;
        int i3 = 1;
        parcel.writeString(this.houseGiftId);
        parcel.writeString(this.userId);
        parcel.writeString(this.activityId);
        parcel.writeString(this.activityType);
        parcel.writeString(this.goodsId);
        if (this.selected) {
            i2 = 1;
        } else {
            i2 = 0;
        }
        parcel.writeByte((byte) i2);
        parcel.writeString(this.expireTime);
        parcel.writeString(this.createTime);
        parcel.writeString(this.modifyTime);
        parcel.writeString(this.status);
        parcel.writeString(this.houseId);
        parcel.writeString(this.price);
        if (this.changeGoods) {
            i2 = 1;
        } else {
            i2 = 0;
        }
        parcel.writeByte((byte) i2);
        // writeParcelable also records the nested object's class name, which is why the Parcel
        // constructor passes the CartGiftItem class loader to readParcelable; a null goodsInfo is
        // written as null and read back as null.
        parcel.writeParcelable(this.goodsInfo, i);
        parcel.writeString(this.giftDesc);
        if (!this.hasExtra) {
            i3 = 0;
        }
        // hasExtra is the last value in the stream and the last one the Parcel constructor reads.
        parcel.writeByte((byte) i3);
    }

    public CartHouseActivityGoodsItemInfo() {
    }

    /**
     * Reads the same sixteen values in the order writeToParcel wrote them; a mismatch would shift
     * every later read.
     */
    protected CartHouseActivityGoodsItemInfo(Parcel parcel) {
        boolean z = true;
        this.houseGiftId = parcel.readString();
        this.userId = parcel.readString();
        this.activityId = parcel.readString();
        this.activityType = parcel.readString();
        this.goodsId = parcel.readString();
        this.selected = parcel.readByte() != (byte) 0;
        this.expireTime = parcel.readString();
        this.createTime = parcel.readString();
        this.modifyTime = parcel.readString();
        this.status = parcel.readString();
        this.houseId = parcel.readString();
        this.price = parcel.readString();
        this.changeGoods = parcel.readByte() != (byte) 0;
        this.goodsInfo = (CartGiftItem) parcel.readParcelable(CartGiftItem.class.getClassLoader());
        this.giftDesc = parcel.readString();
        if (parcel.readByte() == (byte) 0) {
            z = false;
        }
        this.hasExtra = z;
    }
}
