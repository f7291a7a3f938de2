/*
 * Coupon message that LiveMessage.parse builds for the "coupon" type. parseData reads the coupon
 * fields from task_data. The config hook is empty, so only the base duration comes from the
 * config.
 */
package com.zalmetra.mobileshop.biz.live.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 优惠券消息体
 */

public class LiveMessageCoupon extends LiveMessage implements Parcelable {
    public String couponId;
    public boolean discountMode;
    public int discountType;
    public String price;
    public String name;

    public LiveMessageCoupon() {
    }

    @Override
    void parseData(JSONObject object) {
        couponId = object.optString("coupon_id");
        // Only the value 1 makes discountMode true; 0, 2 or a missing key all give false.
        discountMode = object.optInt("discount_mode") == 1;
        discountType = object.optInt("discount_type");
        price = object.optString("price");
        name = object.optString("name");
    }

    @Override
    void parseConfig(JSONObject object) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order must match the Parcel constructor: id, mode byte, type, price, name. The
        // base type and duration are not written.
        dest.writeString(this.couponId);
        // The boolean travels as one byte, 1 or 0, and the Parcel constructor turns any non-zero
        // byte back into true.
        dest.writeByte(this.discountMode ? (byte) 1 : (byte) 0);
        dest.writeInt(this.discountType);
        dest.writeString(this.price);
        dest.writeString(this.name);
    }

    protected LiveMessageCoupon(Parcel in) {
        this.couponId = in.readString();
        this.discountMode = in.readByte() != 0;
        this.discountType = in.readInt();
        this.price = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<LiveMessageCoupon> CREATOR = new Parcelable.Creator<LiveMessageCoupon>() {
        @Override
        public LiveMessageCoupon createFromParcel(Parcel source) {
            return new LiveMessageCoupon(source);
        }

        @Override
        public LiveMessageCoupon[] newArray(int size) {
            return new LiveMessageCoupon[size];
        }
    };
}
