/*
 * Extends SimpleGoods with cart state: the cart row id, the bought count, a buy limit, an activity
 * name and text, and flags for chosen, gift and a local checked mark. fromJson reads its keys
 * after the parent's. The Parcel constructor reads its nine fields after super(parcel), in the
 * order writeToParcel writes them after super.writeToParcel.
 */
package com.zalmetra.mobileshop.protocol.net.cart;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.protocol.net.goods.SimpleGoods;

import org.json.JSONObject;

public class CartGoods extends SimpleGoods {
    public static final Parcelable.Creator<CartGoods> CREATOR = new Parcelable.Creator<CartGoods>() {
        @Override
        public final CartGoods createFromParcel(Parcel parcel) {
            return new CartGoods(parcel);
        }

        @Override
        public final CartGoods[] newArray(int size) {
            return new CartGoods[size];
        }
    };
    public String activityDesc;
    public String activityName;
    private int buyLimit2;
    public int buyCount;
    public String cartId;
    /**
     * Never set by fromJson, so it keeps whatever value it already holds across a JSON parse; it
     * does survive a parcel round trip.
     */
    public boolean checked = false;
    public boolean chosen;
    public boolean gift;
    public String nonActivityFinalPrice2;

    public int describeContents() {
        return 0;
    }

    public CartGoods() {
    }

    /**
     * super(parcel) has to consume the parent's fields before the cart fields can be read in their
     * written order.
     */
    protected CartGoods(Parcel parcel) {
        super(parcel);
        boolean z;
        boolean z2 = false;
        this.cartId = parcel.readString();
        if (parcel.readByte() != (byte) 0) {
            z = true;
        } else {
            z = false;
        }
        this.chosen = z;
        this.buyLimit2 = parcel.readInt();
        this.buyCount = parcel.readInt();
        if (parcel.readByte() != (byte) 0) {
            z = true;
        } else {
            z = false;
        }
        this.checked = z;
        if (parcel.readByte() != (byte) 0) {
            z2 = true;
        }
        this.gift = z2;
        this.nonActivityFinalPrice2 = parcel.readString();
        this.activityName = parcel.readString();
        this.activityDesc = parcel.readString();
    }

    /**
     * A null object leaves every field unchanged; chosen and gift are true only for exactly 1, so
     * an is_gift of 2 gives false.
     */
    @Override
    public void fromJson(JSONObject jsonObject) {
        boolean z = true;
        if (jsonObject != null) {
            super.fromJson(jsonObject);
            this.buyCount = jsonObject.optInt("buy_count");
            this.cartId = jsonObject.optString("cart_id");
            this.activityName = jsonObject.optString("activity_name");
            this.activityDesc = jsonObject.optString("activity_desc");
            this.chosen = jsonObject.optInt("is_choose") == 1;
            this.buyLimit2 = jsonObject.optInt("buy_limit");
            if (jsonObject.optInt("is_gift") != 1) {
                z = false;
            }
            this.gift = z;
            this.nonActivityFinalPrice2 = jsonObject.optString("non_activity_final_price");
        }
    }

    /**
     * Each boolean is written as one byte, 1 for true and 0 for false, placed between the ints and
     * strings in the order the Parcel constructor expects.
     */
    public void writeToParcel(Parcel parcel, int i) {
        int i2;
        int i3 = 1;
        super.writeToParcel(parcel, i);
        parcel.writeString(this.cartId);
        if (this.chosen) {
            i2 = 1;
        } else {
            i2 = 0;
        }
        parcel.writeByte((byte) i2);
        parcel.writeInt(this.buyLimit2);
        parcel.writeInt(this.buyCount);
        if (this.checked) {
            i2 = 1;
        } else {
            i2 = 0;
        }
        parcel.writeByte((byte) i2);
        if (!this.gift) {
            i3 = 0;
        }
        parcel.writeByte((byte) i3);
        parcel.writeString(this.nonActivityFinalPrice2);
        parcel.writeString(this.activityName);
        parcel.writeString(this.activityDesc);
    }
}
