/*
 * A live-room message about a coupon's state. parseData takes the coupon id, discount mode,
 * discount type and price from the object passed in. parseExtra hands its object to a BririTraInfo
 * that holds the task settings. The four private coupon values and the nested BririTraInfo pass
 * through a Parcel; the nested object is written last with writeParcelable and read back with its
 * class loader.
 */
package com.zalmetra.mobileshop.protocol.net.live;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class LiveMessageCouponStatus extends LiveMessage implements Parcelable {
    public static final Parcelable.Creator<LiveMessageCouponStatus> CREATOR = new Parcelable.Creator<LiveMessageCouponStatus>() {
        @Override
        public final LiveMessageCouponStatus createFromParcel(Parcel parcel) {
            return new LiveMessageCouponStatus(parcel);
        }

        @Override
        public final LiveMessageCouponStatus[] newArray(int i) {
            return new LiveMessageCouponStatus[i];
        }
    };
    /**
     * Created up front so parseExtra can fill it in place; the Parcel constructor replaces it with
     * the object read back.
     */
    public BririTraInfo couponInfo = new BririTraInfo();
    private String couponId;
    private boolean discountMode;
    private int discountType;
    private String price;

    @Override
    final void parseData(JSONObject json) {
        // Expects a non-null object because the opt getters are called on it directly.
        // discount_mode counts as true only when it equals 1.
        this.couponId = json.optString("coupon_id");
        this.discountMode = json.optInt("discount_mode") == 1;
        this.discountType = json.optInt("discount_type");
        this.price = json.optString("price");
    }

    @Override
    final void parseExtra(JSONObject json) {
        // BririTraInfo.fromJson ignores null, so a missing extra object leaves couponInfo with its
        // current values.
        this.couponInfo.fromJson(json);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order must match the protected constructor: string, byte, int, string, couponInfo.
        parcel.writeString(this.couponId);
        parcel.writeByte(this.discountMode ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.discountType);
        parcel.writeString(this.price);
        parcel.writeParcelable(this.couponInfo, i);
    }

    public LiveMessageCouponStatus() {
    }

    protected LiveMessageCouponStatus(Parcel parcel) {
        this.couponId = parcel.readString();
        this.discountMode = parcel.readByte() != 0;
        this.discountType = parcel.readInt();
        this.price = parcel.readString();
        // Passing BririTraInfo's class loader lets the Parcel find its CREATOR when rebuilding the
        // nested object.
        this.couponInfo = parcel.readParcelable(BririTraInfo.class.getClassLoader());
    }
}
