/*
 * Holds one coupon or voucher entry for order screens. parseJson fills it field by field from a
 * server JSON object, and it moves between Android components as a Parcelable. The Parcel
 * constructor reads fields in exactly the order writeToParcel writes them, so the two lists must
 * change together. parseJson also builds an optional BonusExt of display colors, each falling back
 * to a fixed color string when the server value cannot be parsed, and isValidStatus checks the
 * parsed status code.
 */
package com.zalmetra.mobileshop.biz.order.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.international.order.DmnCouponInfo;

import org.json.JSONObject;

/**
 * 抵用券
 */
public class Bonus implements Parcelable {

    /**
     * Creator required by the Parcelable contract: Android calls it to rebuild single instances
     * and arrays from a Parcel, and it hands single instances to the protected Parcel constructor.
     */
    public static final Creator<Bonus> CREATOR = new Creator<Bonus>() {
        @Override
        public Bonus createFromParcel(Parcel source) {
            return new Bonus(source);
        }

        @Override
        public Bonus[] newArray(int size) {
            return new Bonus[size];
        }
    };
    public String action;
    public boolean available;
    /**
     * Display colors and background image from the JSON "ext" object; null when that object is
     * absent.
     */
    public BonusExt extStyle;
    /**
     * 券名
     */
    public String name;
    /**
     * 抵用券面值
     */
    public String price;
    /**
     * 描述
     */
    public String desc;
    /**
     * 开始时间
     */
    public String startTime;
    /**
     * 结束时间
     */
    public String endTime;
    /**
     * 显示时间
     */
    public String showTime;
    /**
     * Raw type code from JSON, -1 when the key is missing.
     */
    public int type;
    public String typeRelName;
    /**
     * 最小下单金额
     */
    public String orderMinPrice;
    /**
     * 是否推荐
     */
    public boolean recommended;
    @Deprecated
    public String couponName;
    public String img;
    public String intro;
    /**
     * 抵用券id
     */
    public String couponId;
    /**
     * 用户抵用券id
     */
    public String userCouponId;
    /**
     * Raw status code from JSON, 0 when the key is missing; isValidStatus reads it.
     */
    public int status;
    public boolean received;
    public DmnCouponInfo dmnInfo;

    public String voucherId;
    public String userVoucherId;
    public String voucherName;
    public String voucherTips;
    /**
     * Not set by parseJson, but carried through a Parcel as an int rather than a byte.
     */
    public boolean selected = false;
    public String useLimitsDesc;
    public boolean locked = false;
    public boolean expired = false;

    public int discountType;
    public int discountMode;

    public Bonus() {
    }

    /**
     * Reads fields in the same sequence writeToParcel writes them. Booleans come back from one
     * byte each, except selected, which is an int, so each read must keep the width of its
     * matching write or every later field shifts.
     */
    protected Bonus(Parcel in) {
        name = in.readString();
        type = in.readInt();
        typeRelName = in.readString();
        orderMinPrice = in.readString();
        userCouponId = in.readString();
        couponId = in.readString();
        price = in.readString();
        desc = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        showTime = in.readString();
        recommended = in.readByte() != 0;
        status = in.readInt();
        discountType = in.readInt();
        discountMode = in.readInt();
        couponName = in.readString();
        available = in.readByte() != 0;
        action = in.readString();
        intro = in.readString();
        received = in.readByte() != 0;
        img = in.readString();
        voucherId = in.readString();
        userVoucherId = in.readString();
        voucherName = in.readString();
        voucherTips = in.readString();
        selected = in.readInt() != 0;
        // Read with the class loader of DmnCouponInfo; comes back null if null was written.
        dmnInfo = in.readParcelable(DmnCouponInfo.class.getClassLoader());
        useLimitsDesc = in.readString();
    }

    /**
     * Overwrites every parsed field from the server object and returns without change on null.
     * Missing string keys become empty strings through optString, and missing ints become 0,
     * except type and discountType, which fall back to -1. Flags such as is_recommended count as
     * true only when the value is 1.
     */
    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }

        userCouponId = json.optString("user_coupon_id");
        couponId = json.optString("coupon_id");
        name = json.optString("name");
        type = json.optInt("type", -1);
        typeRelName = json.optString("type_rel_name");
        orderMinPrice = json.optString("order_min_price");
        price = json.optString("price");
        recommended = json.optInt("is_recommended") == 1;
        status = json.optInt("status");
        desc = json.optString("desc");
        endTime = json.optString("etime");
        startTime = json.optString("stime");
        showTime = json.optString("show_time");
        available = json.optInt("is_available") == 1;
        discountType = json.optInt("discount_type", -1);
        discountMode = json.optInt("discount_mode");
        couponName = json.optString("coupon_name");
        action = json.optString("action");
        intro = json.optString("intro");
        received = json.optInt("is_received") == 1;
        img = json.optString("img");
        voucherId = json.optString("voucher_id");
        userVoucherId = json.optString("user_voucher_id");
        voucherName = json.optString("voucher_name");
        voucherTips = json.optString("voucher_tips");
        // dmnInfo is always replaced with a new object, even when "dmn_info" is absent and
        // fromJson receives null.
        dmnInfo = new DmnCouponInfo();
        dmnInfo.fromJson(json.optJSONObject("dmn_info"));
        // A missing "ext" clears extStyle instead of keeping the previous style.
        JSONObject ext = json.optJSONObject("ext");
        if (ext == null) {
            extStyle = null;
        } else {
            extStyle = new BonusExt();

            // Each color follows the same rule: use the parsed server color, or parse the fixed
            // fallback string when UIColor.parse returns null.
            UIColor leftBgColor = UIColor.parse(ext.optString("left_bg_color"));
            extStyle.leftBgColor = leftBgColor == null ? UIColor.parse("#FEEEEE") : leftBgColor;
            UIColor leftFontColor = UIColor.parse(ext.optString("left_font_color"));
            extStyle.leftFontColor = leftFontColor == null ? UIColor.parse("#E93F3F") : leftFontColor;
            UIColor rightBgColor = UIColor.parse(ext.optString("right_bg_color"));
            extStyle.rightBgColor = rightBgColor == null ? UIColor.parse("#FEFBFB") : rightBgColor;
            UIColor rightFontColor = UIColor.parse(ext.optString("right_font_color"));
            extStyle.rightFontColor = rightFontColor == null ? UIColor.parse("#333434") : rightFontColor;
            UIColor bottomBgColor = UIColor.parse(ext.optString("bottom_bg_color"));
            extStyle.bottomBgColor = bottomBgColor == null ? UIColor.parse("#FEFBFB") : bottomBgColor;
            UIColor bottomFontColor = UIColor.parse(ext.optString("bottom_font_color"));
            extStyle.bottomFontColor = bottomFontColor == null ? UIColor.parse("#333434") : bottomFontColor;
            UIColor btnBgColor = UIColor.parse(ext.optString("btn_bg_color"));
            extStyle.btnBgColor = btnBgColor == null ? UIColor.parse("#EA4141") : btnBgColor;
            UIColor btnFontColor = UIColor.parse(ext.optString("btn_font_color"));
            extStyle.btnFontColor = btnFontColor == null ? UIColor.parse("#FFFFFF") : btnFontColor;
            UIColor borderColor = UIColor.parse(ext.optString("border_color"));
            extStyle.borderColor = borderColor == null ? UIColor.parse("#FEDCDC") : borderColor;
            extStyle.bgImg = ext.optString("bg_img");
        }
        useLimitsDesc = json.optString("use_limits_desc");
    }

    /**
     * True only for status codes 0, 30 and 40. Because parseJson defaults a missing status to 0,
     * an entry parsed without a status also counts as valid.
     */
    public boolean isValidStatus() {
        return status == 0 || status == 30 || status == 40;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order the Parcel constructor reads: booleans as one byte 1 or 0, except
     * selected, which is written as an int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeString(typeRelName);
        dest.writeString(orderMinPrice);
        dest.writeString(userCouponId);
        dest.writeString(couponId);
        dest.writeString(price);
        dest.writeString(desc);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(showTime);
        dest.writeByte(recommended ? (byte) 1 : 0);
        dest.writeInt(status);
        dest.writeInt(discountType);
        dest.writeInt(discountMode);
        dest.writeString(couponName);
        dest.writeByte(available ? (byte) 1 : 0);
        dest.writeString(action);
        dest.writeString(intro);
        dest.writeByte(received ? (byte) 1 : 0);
        dest.writeString(img);
        dest.writeString(voucherId);
        dest.writeString(userVoucherId);
        dest.writeString(voucherName);
        dest.writeString(voucherTips);
        dest.writeInt(selected ? 1 : 0);
        dest.writeParcelable(dmnInfo, flags);
        dest.writeString(useLimitsDesc);
    }
}
