/*
 * Crit coupon message built for the "crit_coupon" type. parseConfig hands the whole task_config to
 * its BririTraInfo, and parseData reads the coupon's id, mode, type and price from task_data. Both
 * parts can be parcelled together.
 */
package com.zalmetra.mobileshop.biz.live.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * crit 优惠券消息体
 */

public class LiveMessageCouponStatus extends LiveMessage implements Parcelable {
    public String couponId;
    public boolean discountMode;
    public int discountType;
    public String price;

    /**
     * Created up front so parseConfig can fill it in place. If the message has no task_config,
     * parseConfig is never called and this keeps its default fields.
     */
    public BririTraInfo coupon = new BririTraInfo();

    public LiveMessageCouponStatus() {

    }

    @Override
    void parseConfig(JSONObject object) {
        coupon.parseJson(object);
    }

    @Override
    void parseData(JSONObject object) {
        couponId = object.optString("coupon_id");
        // A discount_mode of exactly 1 means true; any other value, or a missing key, means false.
        discountMode = object.optInt("discount_mode") == 1;
        discountType = object.optInt("discount_type");
        price = object.optString("price");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The four data fields are parcelled, then coupon.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.couponId);
        dest.writeByte(this.discountMode ? (byte) 1 : (byte) 0);
        dest.writeInt(this.discountType);
        dest.writeString(this.price);
        dest.writeParcelable(this.coupon, flags);
    }

    protected LiveMessageCouponStatus(Parcel in) {
        this.couponId = in.readString();
        this.discountMode = in.readByte() != 0;
        this.discountType = in.readInt();
        this.price = in.readString();
        // Reads the nested coupon with BririTraInfo's class loader after the four plain fields,
        // matching the write order.
        this.coupon = in.readParcelable(BririTraInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<LiveMessageCouponStatus> CREATOR = new Parcelable.Creator<LiveMessageCouponStatus>() {
        @Override
        public LiveMessageCouponStatus createFromParcel(Parcel source) {
            return new LiveMessageCouponStatus(source);
        }

        @Override
        public LiveMessageCouponStatus[] newArray(int size) {
            return new LiveMessageCouponStatus[size];
        }
    };
}
