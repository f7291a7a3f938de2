/*
 * Holds the price, tax, shipping, coupon, points and warehouse figures of an order summary.
 * parseFromJson fills it from a server JSON object, and it travels between Android components as a
 * Parcelable. Amounts stay as the strings the server sends, and flags arrive as 0/1 integers that
 * become booleans. Nested objects are built through OrderTotalTag, MoneyBonus and ElawInfo.
 * writeToParcel and the Parcel constructor must use the same field order, because Parcel values
 * carry no names. isDutyFree checks the source field, which parsing fills from the "src" key.
 */
package com.zalmetra.mobileshop.protocol.net.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.protocol.net.order.ElawInfo.ElawInfoFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderTotal implements Parcelable {
    /**
     * Required by the Parcelable contract: the framework calls createFromParcel to rebuild an
     * object through the protected constructor, and newArray to create typed arrays of the
     * requested size.
     */
    public static final Parcelable.Creator<OrderTotal> CREATOR = new Parcelable.Creator<OrderTotal>() {
        @Override
        public OrderTotal createFromParcel(Parcel parcel) {
            return new OrderTotal(parcel);
        }

        @Override
        public OrderTotal[] newArray(int i) {
            return new OrderTotal[i];
        }
    };
    public String activityPrice;
    private String afterTaxPrice;
    public String couponPrice;
    private String couponTips;
    public MoneyBonus voucherInfo;
    public List<ElawInfo> elawInfoList;
    public String houseIcon;

    public String houseName;
    public String customsTips;
    public String orderCouponTips;
    private String marketPrice;
    private String orderPrice;
    public String payAmount;
    public String preTaxPrice;
    public String actualShippingFee;
    public String shippingFee;
    public String postFreeTips;
    /**
     * Read with optDouble and cast to float, so a missing or non-numeric key gives NaN rather than
     * 0.
     */
    public float postFreeDiffPrice;
    public int goodsWeight;
    public String scoreTips;
    public String scoreCouponCash;
    private String scoreToCash;
    public int useScore;
    public boolean isPostFree;
    public boolean isTaxDelLine;
    public boolean isUseScore;
    public boolean isForceUseScore;
    public String taxPrice;
    public String taxTips;
    public String exciseTaxTips;
    public String exciseTaxPrice;
    public String priCoupon;
    public String priCouponTips;
    public OrderTotalTag orderDetailTag;
    public String virginDiscount;
    public String userCouponId;
    public boolean isCanBuy;
    public String taxAmount;
    /**
     * Filled from the "src" key and compared by isDutyFree.
     */
    private String source;
    public int useCouponType;

    public OrderTotal() { }

    /**
     * Reads values in exactly the order writeToParcel writes them. Inserting, removing or
     * reordering one read shifts every later value into the wrong field. A boolean comes back true
     * for any nonzero byte.
     */
    protected OrderTotal(Parcel in) {
        this.preTaxPrice = in.readString();
        this.marketPrice = in.readString();
        this.taxPrice = in.readString();
        this.actualShippingFee = in.readString();
        this.shippingFee = in.readString();
        this.couponPrice = in.readString();
        this.orderCouponTips = in.readString();
        this.activityPrice = in.readString();
        this.orderPrice = in.readString();
        this.payAmount = in.readString();
        this.afterTaxPrice = in.readString();
        this.couponTips = in.readString();
        this.postFreeTips = in.readString();
        this.postFreeDiffPrice = in.readFloat();
        this.goodsWeight = in.readInt();
        this.scoreTips = in.readString();
        this.useScore = in.readInt();
        this.scoreCouponCash = in.readString();
        this.isPostFree = in.readByte() != 0;
        this.isTaxDelLine = in.readByte() != 0;
        this.taxTips = in.readString();
        this.exciseTaxTips = in.readString();
        this.exciseTaxPrice = in.readString();
        this.priCoupon = in.readString();
        this.priCouponTips = in.readString();
        // Passes OrderTotalTag's class loader so the nested Parcelable can be resolved. A null tag
        // written on the other side is read back as null.
        this.orderDetailTag = in.readParcelable(OrderTotalTag.class.getClassLoader());
        this.isUseScore = in.readByte() != 0;
        this.isForceUseScore = in.readByte() != 0;
        this.virginDiscount = in.readString();
        this.scoreToCash = in.readString();
        this.userCouponId = in.readString();
        this.isCanBuy = in.readByte() != 0;
        this.houseIcon = in.readString();
        this.taxAmount = in.readString();
        this.source = in.readString();
        this.useCouponType = in.readInt();
    }

    /**
     * A null object leaves every field untouched. Missing keys never throw: optString gives an
     * empty string, optInt gives 0 and optDouble gives NaN. So each field is overwritten even when
     * its key is absent.
     */
    public final void parseFromJson(JSONObject object) {
        if (object != null) {
            boolean z;
            this.preTaxPrice = object.optString("pre_tax_price");
            this.marketPrice = object.optString("market_price");
            this.taxPrice = object.optString("tax_price");
            this.actualShippingFee = object.optString("actual_shipping_fee");
            this.shippingFee = object.optString("actual_shipping_fee");
            this.orderPrice = object.optString("order_price");
            this.couponPrice = object.optString("coupon_price");
            this.orderCouponTips = object.optString("order_coupon_tips");
            this.afterTaxPrice = object.optString("after_tax_price");
            this.payAmount = object.optString("pay_amount");
            this.activityPrice = object.optString("activity_price");
            this.couponTips = object.optString("coupon_tips");
            this.postFreeTips = object.optString("post_free_tips");
            this.postFreeDiffPrice = (float) object.optDouble("post_free_diff_price");
            this.goodsWeight = object.optInt("goods_weight");
            this.scoreTips = object.optString("score_tips", "");
            this.scoreCouponCash = object.optString("score_coupon_cash");
            this.scoreToCash = object.optString("score_to_cash");
            this.useScore = object.optInt("use_score");
            // A flag is true only for the integer 1; a missing key, 0, 2 or any other value gives
            // false. For example, "is_post_free": 1 sets isPostFree, while "is_post_free": 2
            // clears it.
            if (object.optInt("is_post_free") == 1) {
                z = true;
            } else {
                z = false;
            }
            this.isPostFree = z;
            if (object.optInt("is_tax_del_line") == 1) {
                z = true;
            } else {
                z = false;
            }
            this.isTaxDelLine = z;
            this.taxTips = object.optString("tax_tips");
            this.exciseTaxTips = object.optString("excise_tax_tips");
            this.exciseTaxPrice = object.optString("excise_tax_price");
            this.priCoupon = object.optString("pri_coupon");
            this.priCouponTips = object.optString("pri_coupon_tips");
            if (object.optInt("is_use_score") == 1) {
                z = true;
            } else {
                z = false;
            }
            this.isUseScore = z;
            if (object.optInt("is_force_use_score") == 1) {
                z = true;
            } else {
                z = false;
            }
            this.isForceUseScore = z;
            this.virginDiscount = object.optString("virgin_discount");
            this.userCouponId = object.optString("user_coupon_id");
            this.customsTips = object.optString("customs_tips");
            object.optString("house_id");
            this.houseName = object.optString("house_name");
            if (object.optInt("is_can_buy") == 1) {
                z = true;
            } else {
                z = false;
            }
            this.isCanBuy = z;
            this.houseIcon = object.optString("house_icon");
            this.taxAmount = object.optString("tax_price");
            this.source = object.optString("src");
            this.useCouponType = object.optInt("use_coupon_type");
            // A new tag is created on every call, even when "order_detail_tip" is absent. Its
            // parseFromJson ignores null, so in that case the tag keeps null name, color and icon.
            this.orderDetailTag = new OrderTotalTag();
            this.orderDetailTag.parseFromJson(object.optJSONObject("order_detail_tip"));
            this.voucherInfo = MoneyBonus.fromJson(object.optJSONObject("voucher_info"));
            // The list is allocated and filled only when the check below fails. Otherwise
            // elawInfoList keeps its earlier value, which is null on a freshly built object.
            // Entries are converted one by one, in array order, by the static
            // ElawInfoFactory.fromJson.
            JSONArray optJSONArray = object.optJSONArray("elaw_info");
            if (!anetwork.channel.h.CommonUtils.a(optJSONArray)) {
                this.elawInfoList = new ArrayList<>();
                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    List<ElawInfo> list = this.elawInfoList;
                    ElawInfoFactory elawInfoFactory = ElawInfo.FACTORY;
                    list.add(ElawInfoFactory.fromJson(optJSONObject));
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        byte b;
        // b2 starts at 1 and is set to 0 only when isCanBuy is false; it carries that one flag
        // separately from b.
        byte b2 = (byte) 1;
        dest.writeString(this.preTaxPrice);
        dest.writeString(this.marketPrice);
        dest.writeString(this.taxPrice);
        dest.writeString(this.actualShippingFee);
        dest.writeString(this.shippingFee);
        dest.writeString(this.couponPrice);
        dest.writeString(this.orderCouponTips);
        dest.writeString(this.activityPrice);
        dest.writeString(this.orderPrice);
        dest.writeString(this.payAmount);
        dest.writeString(this.afterTaxPrice);
        dest.writeString(this.couponTips);
        dest.writeString(this.postFreeTips);
        dest.writeFloat(this.postFreeDiffPrice);
        dest.writeInt(this.goodsWeight);
        dest.writeString(this.scoreTips);
        dest.writeInt(this.useScore);
        dest.writeString(this.scoreCouponCash);
        if (this.isPostFree) {
            b = (byte) 1;
        } else {
            b = (byte) 0;
        }
        dest.writeByte(b);
        if (this.isTaxDelLine) {
            b = (byte) 1;
        } else {
            b = (byte) 0;
        }
        dest.writeByte(b);
        dest.writeString(this.taxTips);
        dest.writeString(this.exciseTaxTips);
        dest.writeString(this.exciseTaxPrice);
        dest.writeString(this.priCoupon);
        dest.writeString(this.priCouponTips);
        dest.writeParcelable(this.orderDetailTag, flags);
        if (this.isUseScore) {
            b = (byte) 1;
        } else {
            b = (byte) 0;
        }
        dest.writeByte(b);
        if (this.isForceUseScore) {
            b = (byte) 1;
        } else {
            b = (byte) 0;
        }
        dest.writeByte(b);
        dest.writeString(this.virginDiscount);
        dest.writeString(this.scoreToCash);
        dest.writeString(this.userCouponId);
        if (!this.isCanBuy) {
            b2 = (byte) 0;
        }
        dest.writeByte(b2);
        dest.writeString(this.houseIcon);
        dest.writeString(this.taxAmount);
        dest.writeString(this.source);
        dest.writeInt(this.useCouponType);
    }

    /**
     * Returns false when CommonUtils.isEmpty reports the source empty, which includes the empty
     * string parsed from an absent "src" key. Otherwise the match is exact and case-sensitive:
     * "dutyfree" gives true, while "DutyFree" or "dutyfree " gives false.
     */
    public final boolean isDutyFree() {
        if (anetwork.channel.h.CommonUtils.isEmpty((CharSequence) this.source)) {
            return false;
        }
        return this.source.equals("dutyfree");
    }
}
