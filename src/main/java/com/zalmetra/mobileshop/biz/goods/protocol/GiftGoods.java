/*
 * A SimpleGoods extended with gift and activity data for an offer. fromJson lets the parent parse
 * first and then reads the gift fields when the object is non-null. priceText is never read from
 * JSON and only travels through parcels. In the parcel these fields follow the parent's, in the
 * order writeToParcel uses.
 */
package com.zalmetra.mobileshop.biz.goods.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class GiftGoods extends SimpleGoods {
    public String giftPrice;
    public String priceText;
    public boolean hasCoupon;
    public int buyCount;
    public String activityId;
    public boolean isSelected;
    public String typeName;
    public String displayPriceDesc;

    public GiftGoods() {
    }

    public void fromJson(JSONObject json) {
        // The parent parse runs before the null check below, whatever the value of json.
        super.fromJson(json);
        if (json != null) {
            this.giftPrice = json.optString("gift_price");
            // optInt returns 0 when "buy_count" is missing or is not a number.
            this.buyCount = json.optInt("buy_count");
            this.activityId = json.optString("activity_id");
            this.isSelected = json.optInt("") == 1;
            this.typeName = json.optString("type_name");
            this.hasCoupon = json.optInt("") == 1;
            this.displayPriceDesc = json.optString("display_price_desc");
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields are written first, and GiftGoods(Parcel) reads them first through
        // super(in). The gift fields must then stay in the same order on both sides.
        super.writeToParcel(dest, flags);
        dest.writeString(this.giftPrice);
        dest.writeString(this.priceText);
        dest.writeByte((byte) (this.hasCoupon ? 1 : 0));
        dest.writeInt(this.buyCount);
        dest.writeString(this.activityId);
        dest.writeByte((byte) (this.isSelected ? 1 : 0));
        dest.writeString(this.typeName);
        dest.writeString(this.displayPriceDesc);
    }

    protected GiftGoods(Parcel in) {
        super(in);
        this.giftPrice = in.readString();
        this.priceText = in.readString();
        this.hasCoupon = in.readByte() != 0;
        this.buyCount = in.readInt();
        this.activityId = in.readString();
        this.isSelected = in.readByte() != 0;
        this.typeName = in.readString();
        this.displayPriceDesc = in.readString();
    }

    public static final Parcelable.Creator<GiftGoods> CREATOR = new Parcelable.Creator<GiftGoods>() {
        public GiftGoods createFromParcel(Parcel source) {
            return new GiftGoods(source);
        }

        public GiftGoods[] newArray(int size) {
            return new GiftGoods[size];
        }
    };
}
