package com.zalmetra.mobileshop.biz.shoppingcart.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Gift goods entry of a cart activity, built by fromJson and passed on as a Parcelable.
 */
public class CartGiftItem implements Parcelable {
    public static final Creator<CartGiftItem> CREATOR = new Creator<CartGiftItem>() {
        @Override
        public final CartGiftItem createFromParcel(Parcel parcel) {
            return new CartGiftItem(parcel);
        }

        @Override
        public final CartGiftItem[] newArray(int size) {
            return new CartGiftItem[size];
        }
    };
    public String action;
    public String activityId;
    public boolean buyable;
    public String finalPrice;
    public String goodsId;
    public String goodsName;
    public String houseId;
    private String houseName;
    public String imgMiddle;
    public String imgSmall;
    private boolean onSell;
    public String nonActivityFinalPrice;
    private int residueCount;
    public boolean selected;

    public int describeContents() {
        return 0;
    }

    /**
     * Returns null for null input. Flags count as true for any value above 0, so is_onsell of 2
     * gives true, while 0, negatives and missing keys give false.
     */
    public static CartGiftItem fromJson(JSONObject jsonObject) {
        boolean z = true;
        if (jsonObject == null) {
            return null;
        }
        CartGiftItem cartGiftItem = new CartGiftItem();
        cartGiftItem.goodsId = jsonObject.optString("goods_id");
        cartGiftItem.activityId = jsonObject.optString("activity_id");
        cartGiftItem.goodsName = jsonObject.optString("goods_name");
        cartGiftItem.finalPrice = jsonObject.optString("final_price");
        cartGiftItem.imgMiddle = jsonObject.optString("img_middle");
        cartGiftItem.imgSmall = jsonObject.optString("img_small");
        cartGiftItem.selected = jsonObject.optInt("selected") > 0;
        cartGiftItem.buyable = jsonObject.optInt("is_buyable") > 0;
        if (jsonObject.optInt("is_onsell") <= 0) {
            z = false;
        }
        cartGiftItem.onSell = z;
        cartGiftItem.residueCount = jsonObject.optInt("residue_count");
        cartGiftItem.houseId = jsonObject.optString("house_id");
        cartGiftItem.houseName = jsonObject.optString("house_name");
        cartGiftItem.nonActivityFinalPrice = jsonObject.optString("non_activity_final_price");
        cartGiftItem.action = jsonObject.optString("action");
        return cartGiftItem;
    }

    /**
     * The parcel layout is goodsId, activityId, goodsName, finalPrice, imgMiddle, then three flag
     * bytes (selected, buyable, onSell). After them come residueCount, houseId, houseName,
     * nonActivityFinalPrice and action, with imgSmall last. The reading constructor depends on
     * this exact order.
     */
    public void writeToParcel(Parcel parcel, int i) {
        int i2;
        int i3 = 1;
        parcel.writeString(this.goodsId);
        parcel.writeString(this.activityId);
        parcel.writeString(this.goodsName);
        parcel.writeString(this.finalPrice);
        parcel.writeString(this.imgMiddle);
        if (this.selected) {
            i2 = 1;
        } else {
            i2 = 0;
        }
        parcel.writeByte((byte) i2);
        if (this.buyable) {
            i2 = 1;
        } else {
            i2 = 0;
        }
        parcel.writeByte((byte) i2);
        if (!this.onSell) {
            i3 = 0;
        }
        parcel.writeByte((byte) i3);
        parcel.writeInt(this.residueCount);
        parcel.writeString(this.houseId);
        parcel.writeString(this.houseName);
        parcel.writeString(this.nonActivityFinalPrice);
        parcel.writeString(this.action);
        parcel.writeString(this.imgSmall);
    }

    public CartGiftItem() {
    }

    /**
     * Reads in the order writeToParcel writes, so imgSmall is read last even though fromJson sets
     * it early.
     */
    protected CartGiftItem(Parcel parcel) {
        boolean z;
        boolean z2 = true;
        this.goodsId = parcel.readString();
        this.activityId = parcel.readString();
        this.goodsName = parcel.readString();
        this.finalPrice = parcel.readString();
        this.imgMiddle = parcel.readString();
        if (parcel.readByte() != (byte) 0) {
            z = true;
        } else {
            z = false;
        }
        this.selected = z;
        if (parcel.readByte() != (byte) 0) {
            z = true;
        } else {
            z = false;
        }
        this.buyable = z;
        if (parcel.readByte() == (byte) 0) {
            z2 = false;
        }
        this.onSell = z2;
        this.residueCount = parcel.readInt();
        this.houseId = parcel.readString();
        this.houseName = parcel.readString();
        this.nonActivityFinalPrice = parcel.readString();
        this.action = parcel.readString();
        this.imgSmall = parcel.readString();
    }
}
