/*
 * Holds one gift line shown in a shopping cart, built either from a server JSON object by fromJson
 * or rebuilt from a Parcel through CREATOR. fromJson copies each field by key and turns integer
 * flags into booleans. writeToParcel and the Parcel constructor move the same fourteen fields in
 * one fixed order, so both must be edited together, because a field added on one side only shifts
 * every later read.
 */
package com.zalmetra.mobileshop.biz.shoppingcart.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class CartGiftItem implements Parcelable {
    /**
     * Used by the framework to rebuild instances; it delegates to the protected Parcel
     * constructor, so the read order there is the one that counts.
     */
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
     * Returns null for a null object; otherwise every key is read with an opt accessor, so absent
     * string keys give empty strings and absent numbers give 0 rather than throwing.
     */
    public static CartGiftItem fromJson(JSONObject jsonObject) {
        boolean onSell = true;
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
        // Any positive value counts as true: 1 or 2 gives true, while 0, a negative value or a
        // missing key gives false.
        cartGiftItem.selected = jsonObject.optInt("selected") > 0;
        cartGiftItem.buyable = jsonObject.optInt("is_buyable") > 0;
        // onSell starts true and is cleared here for 0, negatives or a missing key, so the result
        // matches the greater-than-zero test used for selected and buyable.
        if (jsonObject.optInt("is_onsell") <= 0) {
            onSell = false;
        }
        cartGiftItem.onSell = onSell;
        cartGiftItem.residueCount = jsonObject.optInt("residue_count");
        cartGiftItem.houseId = jsonObject.optString("house_id");
        cartGiftItem.houseName = jsonObject.optString("house_name");
        cartGiftItem.nonActivityFinalPrice = jsonObject.optString("non_activity_final_price");
        cartGiftItem.action = jsonObject.optString("action");
        return cartGiftItem;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        int flagByte;
        int onSellByte = 1;
        // The order here must match the Parcel constructor exactly; imgSmall is written last even
        // though fromJson reads it next to imgMiddle.
        parcel.writeString(this.goodsId);
        parcel.writeString(this.activityId);
        parcel.writeString(this.goodsName);
        parcel.writeString(this.finalPrice);
        parcel.writeString(this.imgMiddle);
        if (this.selected) {
            flagByte = 1;
        } else {
            flagByte = 0;
        }
        // Booleans travel as one byte each, 1 for true and 0 for false.
        parcel.writeByte((byte) flagByte);
        if (this.buyable) {
            flagByte = 1;
        } else {
            flagByte = 0;
        }
        parcel.writeByte((byte) flagByte);
        if (!this.onSell) {
            onSellByte = 0;
        }
        parcel.writeByte((byte) onSellByte);
        parcel.writeInt(this.residueCount);
        parcel.writeString(this.houseId);
        parcel.writeString(this.houseName);
        parcel.writeString(this.nonActivityFinalPrice);
        parcel.writeString(this.action);
        parcel.writeString(this.imgSmall);
    }

    public CartGiftItem() {
    }

    protected CartGiftItem(Parcel parcel) {
        boolean flag;
        boolean onSell = true;
        this.goodsId = parcel.readString();
        this.activityId = parcel.readString();
        this.goodsName = parcel.readString();
        this.finalPrice = parcel.readString();
        this.imgMiddle = parcel.readString();
        if (parcel.readByte() != (byte) 0) {
            flag = true;
        } else {
            flag = false;
        }
        this.selected = flag;
        if (parcel.readByte() != (byte) 0) {
            flag = true;
        } else {
            flag = false;
        }
        this.buyable = flag;
        if (parcel.readByte() == (byte) 0) {
            onSell = false;
        }
        this.onSell = onSell;
        this.residueCount = parcel.readInt();
        this.houseId = parcel.readString();
        this.houseName = parcel.readString();
        this.nonActivityFinalPrice = parcel.readString();
        this.action = parcel.readString();
        this.imgSmall = parcel.readString();
    }
}
