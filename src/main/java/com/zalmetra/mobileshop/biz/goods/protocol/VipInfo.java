package com.zalmetra.mobileshop.biz.goods.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import text.StringUtils;

import org.json.JSONObject;

public class VipInfo implements Parcelable {
    public String name;
    public String price;
    public String originFinalPrice;
    public VipType vipType;
    public String discount;
    public String discountPrice;
    public boolean vip;
    public boolean forceVip;

    public VipInfo() {
        forceVip = false;
        vipType = VipType.ALPHA;
    }

    /**
     * jsonObject must be non-null. A missing "type" reads as 0 and maps to ALPHA. "vip" and
     * "force_vip" count as true only when exactly 1.
     */
    public void parseJson(JSONObject jsonObject) {
        this.name = jsonObject.optString("name");
        this.price = jsonObject.optString("price");
        this.originFinalPrice = jsonObject.optString("origin_final_price");
        int type = jsonObject.optInt("type");
        vipType = type == 1 ? VipType.PT : (type == 2 ? VipType.OT : VipType.ALPHA);
        this.discount = jsonObject.optString("discount");
        this.discountPrice = jsonObject.optString("discount_price");
        this.vip = jsonObject.optInt("vip") == 1;
        this.forceVip = jsonObject.optInt("force_vip") == 1;
    }

    /** The vip flag as the goods views read it. */
    public boolean isVip() {
        return vip;
    }

    /** The vip price ("price"), as the goods views read it. */
    public String getVipPrice() {
        return price;
    }

    /**
     * Needs the real vip flag. Unlike isVipEnabled, forceVip alone is not enough.
     */
    public boolean isVipActive() {
        return vip && vipType != VipType.ALPHA;
    }

    /**
     * Ignores vipType. With ALPHA, the price still shows if vip or forceVip is set and price is
     * non-empty.
     */
    public boolean isVipPriceShown() {
        return (forceVip || vip) && StringUtils.isNotEmpty(this.price);
    }

    /** Whether a vip price is given. */
    public boolean hasVipPrice() {
        return StringUtils.isNotEmpty(this.price);
    }

    /** Whether a vip discount is given. */
    public boolean hasVipDiscount() {
        return StringUtils.isNotEmpty(this.discount);
    }

    public boolean isVipType2() {

        return vipType == VipType.OT;
    }

    public boolean isVipType1() {
        return vipType == VipType.PT;
    }

    public boolean isVipEnabled() {
        return (forceVip || vip) && vipType != VipType.ALPHA;
    }

    /**
     * The vip price applies (as isVipEnabled), so the plain discount and new-user price tags give
     * way to it (rank board, diary goods strip).
     */
    public boolean isVipLimited() {
        return isVipEnabled();
    }

    /** The same as {@link #isVipLimited()}, the name the diary goods strip reads. */
    public boolean isVipHidden() {
        return isVipEnabled();
    }

    public boolean isVipType2Enabled() {
        return (forceVip || vip) && vipType == VipType.OT;
    }

    // "type" 1 -> PT, 2 -> OT, anything else -> ALPHA
    public enum VipType {
        PT, OT, ALPHA
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.price);
        dest.writeString(this.originFinalPrice);
        // Stored by enum name, so renaming a VipType constant makes valueOf fail on data written
        // under the old name. vipType must be non-null here.
        dest.writeString(vipType.name());
        dest.writeString(this.discount);
        dest.writeString(this.discountPrice);
        // Booleans are written as bytes, and the reader treats any nonzero byte as true.
        dest.writeByte(this.vip ? (byte) 1 : (byte) 0);
        dest.writeByte(this.forceVip ? (byte) 1 : (byte) 0);
    }

    protected VipInfo(Parcel in) {
        this.name = in.readString();
        this.price = in.readString();
        this.originFinalPrice = in.readString();
        vipType = VipType.valueOf(in.readString());
        this.discount = in.readString();
        this.discountPrice = in.readString();
        this.vip = in.readByte() != 0;
        this.forceVip = in.readByte() != 0;
    }

    public static final Creator<VipInfo> CREATOR = new Creator<VipInfo>() {
        @Override
        public VipInfo createFromParcel(Parcel source) {
            return new VipInfo(source);
        }

        @Override
        public VipInfo[] newArray(int size) {
            return new VipInfo[size];
        }
    };
}
