/*
 * Holds one payment stage of a presale order: identifiers, pay status and amounts, discounts, tax
 * and shipping text, and the pay window. fromJson parses it from a JSON object, and it is carried
 * between components as a Parcelable. Amounts and times are kept as strings except the two
 * pay-window values, which are longs, and JSON integer flags are turned into booleans. The parcel
 * constructor and writeToParcel share one fixed field order, so a new field must go at the same
 * position in both.
 */
package com.zalmetra.mobileshop.protocol.net.order.presale;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 子订单信息
 */


public class SubOrderItemInfo implements Parcelable {

    /**
     * Filled from order_id. In the parcel it is the second value, after subOrderId, even though it
     * is declared first.
     */
    public String orderId;

    //子订单id
    private String subOrderId;
    //子订单编号
    public String orderSn;
    //支付编号
    private String payNo;
    //支付时间
    private String payTime;
    //支付状态
    public String payStatus;
    // 支付金额
    public String payAmount;
    // 订单价格
    public String orderPrice;
    // 积分
    private String score;
    // 积分抵扣金额
    public String scoreToCash;
    // 代金券折扣方式
    private String couponDiscountType;
    // 优惠券
    public String priCoupon;
    // 支付方式id
    private String payId;
    // 活动优惠
    public String activityPrice;
    // 商家代金券
    public String bonus;
    // 订单创建时间
    private String createTime;
    // 订单修改时间
    private String modifyTime;
    // 首单减免金额
    private String virginDiscount;
    // 捆绑价减免金额
    private String bundleDiscount;
    // 税费
    public String taxPrice;
    // 子订单类型
    private String suborderType;
    // 开放支付时间
    private long openPayTime;
    // 关闭支付时间
    private long closePayTime;
    // 是否使用优惠券
    private boolean useCoupon;
    // 是否使用积分
    private boolean useScore;
    // 是否使用优惠
    private boolean usePri;
    //gmv
    private String gmv;
    //运费
    public String shippingFee;
    //状态描述文案
    public String statusDesc;
    //包邮文案
    public String postFreeTips;
    //税费文案
    public String taxTips;
    //是否包邮
    public boolean isPostFree;
    //税费是否显示删除线
    public boolean isTaxDelLine;

    public SubOrderItemInfo() {

    }

    /**
     * Reads values in the sequence writeToParcel wrote them: 21 strings, two longs, three flag
     * bytes, five more strings, then two flag bytes. Any non-zero byte is read back as true.
     */
    protected SubOrderItemInfo(Parcel in) {
        subOrderId = in.readString();
        orderId = in.readString();
        orderSn = in.readString();
        payNo = in.readString();
        payTime = in.readString();
        payStatus = in.readString();
        payAmount = in.readString();
        orderPrice = in.readString();
        score = in.readString();
        scoreToCash = in.readString();
        couponDiscountType = in.readString();
        priCoupon = in.readString();
        payId = in.readString();
        activityPrice = in.readString();
        bonus = in.readString();
        createTime = in.readString();
        modifyTime = in.readString();
        virginDiscount = in.readString();
        bundleDiscount = in.readString();
        taxPrice = in.readString();
        suborderType = in.readString();
        openPayTime = in.readLong();
        closePayTime = in.readLong();
        useCoupon = in.readByte() != 0;
        useScore = in.readByte() != 0;
        usePri = in.readByte() != 0;
        gmv = in.readString();
        shippingFee = in.readString();
        statusDesc = in.readString();
        postFreeTips = in.readString();
        taxTips = in.readString();
        isPostFree = in.readByte() != 0;
        isTaxDelLine = in.readByte() != 0;
    }

    /**
     * Returns null for null input. Every key is read with an opt method, so a missing text key
     * yields an empty string and a missing number yields 0 rather than an exception.
     */
    public static SubOrderItemInfo fromJson(JSONObject banner) {
        if (banner == null) {
            return null;
        }
        SubOrderItemInfo ret = new SubOrderItemInfo();
        ret.subOrderId = banner.optString("suborder_id");
        ret.orderId = banner.optString("order_id");
        ret.orderSn = banner.optString("order_sn");
        ret.payNo = banner.optString("pay_no");
        ret.payNo = banner.optString("pay_no");
        ret.payTime = banner.optString("pay_time");
        ret.payStatus = banner.optString("pay_status");
        ret.payAmount = banner.optString("pay_amount");
        ret.orderPrice = banner.optString("order_price");
        ret.score = banner.optString("score");
        ret.scoreToCash = banner.optString("score_to_cash");
        ret.couponDiscountType = banner.optString("coupon_discount_type");
        ret.priCoupon = banner.optString("pri_coupon");
        ret.payId = banner.optString("pay_id");
        ret.activityPrice = banner.optString("activity_price");
        ret.bonus = banner.optString("bonus");
        // Creation and modification times come from the short keys ctime and mtime.
        ret.createTime = banner.optString("ctime");
        ret.modifyTime = banner.optString("mtime");
        ret.virginDiscount = banner.optString("virgin_discount");
        ret.bundleDiscount = banner.optString("bundle_discount");
        ret.taxPrice = banner.optString("tax_price");
        ret.suborderType = banner.optString("suborder_type");
        ret.openPayTime = banner.optLong("open_pay_time");
        ret.closePayTime = banner.optLong("close_pay_time");
        // A flag is true only for the exact value 1. For example, use_coupon of 1 gives true,
        // while 0, 2 or a missing key give false.
        ret.useCoupon = banner.optLong("use_coupon") == 1;
        ret.useScore = banner.optLong("use_score") == 1;
        ret.usePri = banner.optLong("use_pri") == 1;
        ret.gmv = banner.optString("gmv");
        ret.shippingFee = banner.optString("shipping_fee");
        ret.statusDesc = banner.optString("status_desc");
        ret.postFreeTips = banner.optString("post_free_tips");
        ret.taxTips = banner.optString("tax_tips");
        // These two flags use optInt but follow the same rule: only 1 means true.
        ret.isPostFree = banner.optInt("is_post_free") == 1;
        ret.isTaxDelLine = banner.optInt("is_tax_del_line") == 1;

        return ret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes strings, longs and flags in the order the parcel constructor reads them. Each boolean
     * is stored as a single byte, 1 for true and 0 for false, which the reader turns back with a
     * non-zero test.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subOrderId);
        dest.writeString(orderId);
        dest.writeString(orderSn);
        dest.writeString(payNo);
        dest.writeString(payTime);
        dest.writeString(payStatus);
        dest.writeString(payAmount);
        dest.writeString(orderPrice);
        dest.writeString(score);
        dest.writeString(scoreToCash);
        dest.writeString(couponDiscountType);
        dest.writeString(priCoupon);
        dest.writeString(payId);
        dest.writeString(activityPrice);
        dest.writeString(bonus);
        dest.writeString(createTime);
        dest.writeString(modifyTime);
        dest.writeString(virginDiscount);
        dest.writeString(bundleDiscount);
        dest.writeString(taxPrice);
        dest.writeString(suborderType);
        dest.writeLong(openPayTime);
        dest.writeLong(closePayTime);
        dest.writeByte((byte) (useCoupon ? 1 : 0));
        dest.writeByte((byte) (useScore ? 1 : 0));
        dest.writeByte((byte) (usePri ? 1 : 0));
        dest.writeString(gmv);
        dest.writeString(shippingFee);
        dest.writeString(statusDesc);
        dest.writeString(postFreeTips);
        dest.writeString(taxTips);
        dest.writeByte((byte) (isPostFree ? 1 : 0));
        dest.writeByte((byte) (isTaxDelLine ? 1 : 0));
    }

    /**
     * Lets the Android framework rebuild instances from a parcel through the protected constructor
     * and allocate typed arrays of them.
     */
    public static final Creator<SubOrderItemInfo> CREATOR = new Creator<SubOrderItemInfo>() {
        @Override
        public SubOrderItemInfo createFromParcel(Parcel in) {
            return new SubOrderItemInfo(in);
        }

        @Override
        public SubOrderItemInfo[] newArray(int size) {
            return new SubOrderItemInfo[size];
        }
    };
}
