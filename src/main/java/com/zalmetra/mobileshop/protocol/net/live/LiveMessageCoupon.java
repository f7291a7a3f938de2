/*
 * A live-room message announcing a coupon. parseData reads its id, discount mode, discount type,
 * price and name from the object passed in, and parseExtra reads nothing. isPriceDiscount turns
 * the private discount type into a yes/no test. All five values round-trip through a Parcel in the
 * same order on write and read.
 */
package com.zalmetra.mobileshop.protocol.net.live;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class LiveMessageCoupon extends LiveMessage implements Parcelable {
    public static final Parcelable.Creator<LiveMessageCoupon> CREATOR = new Parcelable.Creator<LiveMessageCoupon>() {
        @Override
        public final LiveMessageCoupon createFromParcel(Parcel parcel) {
            return new LiveMessageCoupon(parcel);
        }

        @Override
        public final LiveMessageCoupon[] newArray(int i) {
            return new LiveMessageCoupon[i];
        }
    };
    public String couponId;
    /**
     * True only when discount_mode is the integer 1.
     */
    public boolean discountMode;
    private int discountType;
    public String name;
    /**
     * Kept as the string from JSON, so no rounding or number formatting happens here.
     */
    public String price;

    // True for discount types 0 and 3.
    public final boolean isPriceDiscount() {
        // A missing discount_type parses to 0, so it also counts as a price discount; types 1 or 2
        // give false.
        return this.discountType == 0 || this.discountType == 3;
    }

    @Override
    final void parseData(JSONObject json) {
        // optString is called on json directly, so this expects a non-null object. Missing keys
        // still give empty strings and zeros.
        this.couponId = json.optString("coupon_id");
        this.discountMode = json.optInt("discount_mode") == 1;
        this.discountType = json.optInt("discount_type");
        this.price = json.optString("price");
        this.name = json.optString("name");
    }

    @Override
    final void parseExtra(JSONObject json) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.couponId);
        // The boolean travels as a single byte and comes back true for any non-zero value.
        parcel.writeByte(this.discountMode ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.discountType);
        parcel.writeString(this.price);
        parcel.writeString(this.name);
    }

    public LiveMessageCoupon() {
    }

    protected LiveMessageCoupon(Parcel parcel) {
        this.couponId = parcel.readString();
        this.discountMode = parcel.readByte() != 0;
        this.discountType = parcel.readInt();
        this.price = parcel.readString();
        this.name = parcel.readString();
    }
}
