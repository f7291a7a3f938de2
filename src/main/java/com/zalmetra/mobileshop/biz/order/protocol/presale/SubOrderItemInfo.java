/*
 * Models one presale sub-order with its payment, discount, tax, shipping and payment-window
 * fields. SubOrderList holds one for the deposit and one for the final payment. The static
 * fromJson builds a fresh instance from a JSON object, and the Parcel constructor and
 * writeToParcel move it between components. Most values are kept as the strings read, the two
 * pay-time bounds are longs, and the yes/no flags are booleans derived from numeric JSON values.
 */
package com.zalmetra.mobileshop.biz.order.protocol.presale;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 预售子单信息
 */
public class SubOrderItemInfo implements Parcelable {

    public String subOrderId; //预售子单id
    public String orderId;  //订单号
    public String orderSn;  //外部订单号
    public String payNo;    //第三方交易号(流水号)
    public String payTime;  //支付时间
    public String payStatus;    //    支付状态
    public String payAmount;    //    实付金额
    public String orderPrice;   //    订单金额
    public String score;    //    使用积分数量
    public String scoreToCash;  //    积分折算为金额
    public String couponDiscountType;
    public String priCoupon;    //    红包金额
    public String payId;    //    支付id
    public String activityPrice;    //    活动价格
    public String bonus;    //    获得的币
    public String createTime;   //    创建时间
    public String modifyTime;   //    修改时间
    public String virginDiscount;   //    用户参加用户活动的优惠金额
    public String bundleDiscount;   //    打包优惠
    public String taxPrice;     //    商品的关税价格
    public String subOrderType; //    子单类型
    /**
     * Stored as read by optLong, with no unit conversion. A missing key yields 0.
     */
    public long openPayTime;    //    尾款支付开始时间
    public long closePayTime;   //    尾款支付结束时间
    /**
     * True only when the JSON value is exactly 1. A value of 0, 2 or a missing key gives false.
     */
    public boolean useCoupon;   //    是否使用优惠券
    public boolean useScore;    //    是否使用积分
    public boolean usePri;  //    是否使用红包
    public String gmv;   //    商品交易额
    public String shippingFee;  //    运费
    public String statusDesc;   //    订单状态描述
    public String postFreeTips; //    包邮提示语
    public String taxTips;  //    商品关税提示语
    public boolean isPostFree;  //    是否包邮
    public boolean isTaxDelLine;    //    商品关税是否划线

    public SubOrderItemInfo() {

    }

    /**
     * Returns null for a null json rather than an empty object, so callers must check the result.
     * Otherwise every field is assigned with optString, optLong or optInt. A missing key therefore
     * leaves an empty string or 0 instead of throwing.
     */
    public static SubOrderItemInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        SubOrderItemInfo info = new SubOrderItemInfo();
        info.subOrderId = json.optString("suborder_id");
        info.orderId = json.optString("order_id");
        info.orderSn = json.optString("order_sn");
        info.payNo = json.optString("pay_no");
        info.payNo = json.optString("pay_no");
        info.payTime = json.optString("pay_time");
        info.payStatus = json.optString("pay_status");
        info.payAmount = json.optString("pay_amount");
        info.orderPrice = json.optString("order_price");
        info.score = json.optString("score");
        info.scoreToCash = json.optString("score_to_cash");
        info.couponDiscountType = json.optString("coupon_discount_type");
        info.priCoupon = json.optString("pri_coupon");
        info.payId = json.optString("pay_id");
        info.activityPrice = json.optString("activity_price");
        info.bonus = json.optString("bonus");
        info.createTime = json.optString("ctime");
        info.modifyTime = json.optString("mtime");
        info.virginDiscount = json.optString("virgin_discount");
        info.bundleDiscount = json.optString("bundle_discount");
        info.taxPrice = json.optString("tax_price");
        info.subOrderType = json.optString("suborder_type");
        info.openPayTime = json.optLong("open_pay_time");
        info.closePayTime = json.optLong("close_pay_time");
        // The flag is read as a long and compared with 1: use_coupon 1 gives true, while 0 or an
        // absent key gives false. A value sent as the string "1" also counts, because optLong
        // coerces numeric strings.
        long use_coupon = json.optLong("use_coupon");
        info.useCoupon = (use_coupon == 1);
        long use_score = json.optLong("use_score");
        info.useScore = (use_score == 1);
        long use_pri = json.optLong("use_pri");
        info.usePri = (use_pri == 1);
        info.gmv = json.optString("gmv");
        info.shippingFee = json.optString("shipping_fee");
        info.statusDesc = json.optString("status_desc");
        info.postFreeTips = json.optString("post_free_tips");
        info.taxTips = json.optString("tax_tips");
        // These two flags use optInt instead of optLong but keep the same rule: only 1 means true.
        info.isPostFree = json.optInt("is_post_free") == 1;
        info.isTaxDelLine = json.optInt("is_tax_del_line") == 1;
        return info;
    }


    /**
     * Lets Android rebuild instances from a Parcel, including inside arrays and through
     * SubOrderList's readParcelable calls.
     */
    public static final Creator<SubOrderItemInfo> CREATOR = new Creator<SubOrderItemInfo>() {
        @Override
        public SubOrderItemInfo createFromParcel(Parcel source) {
            return new SubOrderItemInfo(source);
        }

        @Override
        public SubOrderItemInfo[] newArray(int size) {
            return new SubOrderItemInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 21 strings, two longs, three flag bytes, five more strings and two more flag bytes.
     * The constructor below must read exactly this sequence. Any new field needs the same position
     * on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.subOrderId);
        dest.writeString(this.orderId);
        dest.writeString(this.orderSn);
        dest.writeString(this.payNo);
        dest.writeString(this.payTime);
        dest.writeString(this.payStatus);
        dest.writeString(this.payAmount);
        dest.writeString(this.orderPrice);
        dest.writeString(this.score);
        dest.writeString(this.scoreToCash);
        dest.writeString(this.couponDiscountType);
        dest.writeString(this.priCoupon);
        dest.writeString(this.payId);
        dest.writeString(this.activityPrice);
        dest.writeString(this.bonus);
        dest.writeString(this.createTime);
        dest.writeString(this.modifyTime);
        dest.writeString(this.virginDiscount);
        dest.writeString(this.bundleDiscount);
        dest.writeString(this.taxPrice);
        dest.writeString(this.subOrderType);
        dest.writeLong(this.openPayTime);
        dest.writeLong(this.closePayTime);
        // Each boolean takes one byte, 1 for true and 0 for false.
        dest.writeByte(this.useCoupon ? (byte) 1 : (byte) 0);
        dest.writeByte(this.useScore ? (byte) 1 : (byte) 0);
        dest.writeByte(this.usePri ? (byte) 1 : (byte) 0);
        dest.writeString(this.gmv);
        dest.writeString(this.shippingFee);
        dest.writeString(this.statusDesc);
        dest.writeString(this.postFreeTips);
        dest.writeString(this.taxTips);
        // Uses the same one-byte encoding, with the cast around the whole conditional. The reader
        // treats any non-zero byte as true.
        dest.writeByte((byte) (this.isPostFree ? 1 : 0));
        dest.writeByte((byte) (this.isTaxDelLine ? 1 : 0));
    }

    /**
     * Mirrors writeToParcel field by field. A null string written there comes back null here,
     * whereas fromJson never leaves a string null.
     */
    protected SubOrderItemInfo(Parcel in) {
        this.subOrderId = in.readString();
        this.orderId = in.readString();
        this.orderSn = in.readString();
        this.payNo = in.readString();
        this.payTime = in.readString();
        this.payStatus = in.readString();
        this.payAmount = in.readString();
        this.orderPrice = in.readString();
        this.score = in.readString();
        this.scoreToCash = in.readString();
        this.couponDiscountType = in.readString();
        this.priCoupon = in.readString();
        this.payId = in.readString();
        this.activityPrice = in.readString();
        this.bonus = in.readString();
        this.createTime = in.readString();
        this.modifyTime = in.readString();
        this.virginDiscount = in.readString();
        this.bundleDiscount = in.readString();
        this.taxPrice = in.readString();
        this.subOrderType = in.readString();
        this.openPayTime = in.readLong();
        this.closePayTime = in.readLong();
        this.useCoupon = in.readByte() != 0;
        this.useScore = in.readByte() != 0;
        this.usePri = in.readByte() != 0;
        this.gmv = in.readString();
        this.shippingFee = in.readString();
        this.statusDesc = in.readString();
        this.postFreeTips = in.readString();
        this.taxTips = in.readString();
        this.isPostFree = in.readByte() != 0;
        this.isTaxDelLine = in.readByte() != 0;
    }
}
