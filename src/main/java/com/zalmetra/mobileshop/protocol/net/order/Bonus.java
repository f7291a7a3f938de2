/*
 * Carries one coupon, parsed from a server JSON object and passed between Android components as a
 * Parcelable. parseFromJson maps snake_case keys onto fields and turns integer flags into
 * booleans. writeToParcel and the Parcel constructor mirror each other field for field, and the
 * private fields travel through the Parcel like the public ones.
 */
package com.zalmetra.mobileshop.protocol.net.order;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 优惠券
 */
public class Bonus implements Parcelable {

    public String name;
    private int type;
    public String typeRelName;
    private String orderMinPrice;
    public String userCouponId;
    public String couponId;
    public String price;
    public boolean recommended;
    public int status;
    public String desc;
    private String endTime;
    private String startTime;
    public String showTime;
    public boolean available; // 是否可用
    public String action;
    public String intro;
    public boolean received; // 是否已领取
    @Deprecated
    private String couponName;
    public String image;
    public int discountType;
    public int discountMode;

    /**
     * True only for status 0 or 30; any other code, such as 10, gives false. A missing "status"
     * key parses to 0 and therefore counts as usable.
     */
    public final boolean isUsable() {
        return status == 0 || status == 30;
    }

    /**
     * Every key is optional: optString gives an empty string and optInt gives 0 when a key is
     * missing or not convertible. An empty object therefore produces a Bonus with empty strings,
     * zero ints and false flags, and through status 0 isUsable() returns true.
     */
    public final void parseFromJson(JSONObject bonusJSON) {
        if (null == bonusJSON)
            return;

        this.userCouponId = bonusJSON.optString("user_coupon_id");
        this.couponId = bonusJSON.optString("coupon_id");
        this.name = bonusJSON.optString("name");
        this.type = bonusJSON.optInt("type");
        this.typeRelName = bonusJSON.optString("type_rel_name");
        this.orderMinPrice = bonusJSON.optString("order_min_price");
        this.price = bonusJSON.optString("price");
        // Flags are true only for the exact value 1. For example, is_recommended of 2, or a
        // missing key, yields false.
        this.recommended = bonusJSON.optInt("is_recommended") == 1;
        this.status = bonusJSON.optInt("status");
        this.desc = bonusJSON.optString("desc");
        this.endTime = bonusJSON.optString("etime");
        this.startTime = bonusJSON.optString("stime");
        this.showTime = bonusJSON.optString("show_time");
        this.available = bonusJSON.optInt("is_available") == 1;
        this.discountType = bonusJSON.optInt("discount_type");
        this.discountMode = bonusJSON.optInt("discount_mode");
        this.couponName = bonusJSON.optString("coupon_name");
        this.action = bonusJSON.optString("action");
        this.intro = bonusJSON.optString("intro");
        this.received = bonusJSON.optInt("is_received") == 1;
        this.image = bonusJSON.optString("img");
    }

    // Parcel interface

    public Bonus() {
    }

    public static final Creator<Bonus> CREATOR = new Creator<Bonus>() {
        private static Bonus internalCreator(Parcel in) {
            return new Bonus(in);
        }

        public final Bonus createFromParcel(Parcel source) {
            return internalCreator(source);
        }

        private static Bonus[] internalArrayCreator(int size) {
            return new Bonus[size];
        }

        public final Bonus[] newArray(int size) {
            return internalArrayCreator(size);
        }
    };

    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format, and the constructor must read the same sequence. For
     * example, startTime is written before endTime even though parsing sets endTime first.
     * Booleans go out as single bytes, 1 or 0.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeString(this.typeRelName);
        dest.writeString(this.orderMinPrice);
        dest.writeString(this.userCouponId);
        dest.writeString(this.couponId);
        dest.writeString(this.price);
        dest.writeString(this.desc);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.showTime);
        dest.writeByte(this.recommended ? (byte) 1 : (byte) 0);
        dest.writeInt(this.status);
        dest.writeInt(this.discountType);
        dest.writeInt(this.discountMode);
        dest.writeString(this.couponName);
        dest.writeByte(this.available ? (byte) 1 : (byte) 0);
        dest.writeString(this.action);
        dest.writeString(this.intro);
        dest.writeByte(received ? (byte) 1 : (byte) 0);
        dest.writeString(this.image);
    }

    /**
     * Reads each boolean byte back as true for any nonzero value, which matches the 1 written by
     * writeToParcel.
     */
    protected Bonus(Parcel in) {
        this.name = in.readString();
        this.type = in.readInt();
        this.typeRelName = in.readString();
        this.orderMinPrice = in.readString();
        this.userCouponId = in.readString();
        this.couponId = in.readString();
        this.price = in.readString();
        this.desc = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.showTime = in.readString();
        this.recommended = in.readByte() != 0;
        this.status = in.readInt();
        this.discountType = in.readInt();
        this.discountMode = in.readInt();
        this.couponName = in.readString();
        this.available = in.readByte() != 0;
        this.action = in.readString();
        this.intro = in.readString();
        this.received = in.readByte() != 0;
        this.image = in.readString();
    }
}
