/*
 * Models one shop order. parseFromJson reads a flat order JSON object into scalar fields and into
 * nested objects: address, totals, goods groups, payments, tips, tax and refund info. The
 * Parcelable members carry the result between Android components. Sub-order groups parsed from
 * "order_goods" are also flattened into goods, so goods and subOrders describe the same items at
 * two levels. Several child objects are created fresh on every parse even when their JSON is
 * absent, which keeps them non-null. writeToParcel and the Parcel constructor must list fields in
 * the same order.
 */
package com.zalmetra.mobileshop.protocol.net.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.protocol.AdInfo;
import com.zalmetra.mobileshop.protocol.entity.SimpleExpressInfo;
import com.zalmetra.mobileshop.protocol.net.address.Address;
import com.zalmetra.mobileshop.protocol.net.common.TipsAction;
import com.zalmetra.mobileshop.protocol.net.order.presale.SubOrderList;
import com.zalmetra.mobileshop.protocol.net.pay.Payment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单
 */
public class Order implements Parcelable {
    public ArrayList<SubOrder> subOrders;
    public String orderId;
    public String orderSn;
    public String createTime;
    public int surplusTime;
    public String payAmount;
    public String payId;
    public String payName;
    public SimpleExpressInfo expressInfo;
    public Address address;
    public OrderTotal total;
    public String alertPrompt;
    public boolean confirmShipments;    // 是否显示“确定收货”
    public TipsAction bottomTip;
    public AdInfo adInfo;
    // all goods in orderList
    public ArrayList<OrderGoods> goods = new ArrayList<>();
    public ArrayList<Payment> payments = new ArrayList<>();
    public String shareBtnName; // 订单晒单
    public boolean share;   // 晒单按钮
    public TipsAction orderOrigin;  // 订单来源
    public SubOrderList subOrderList; // 子订单
    public boolean changeAddress;   // 修改地址

    public RefundInfo refundInfo;   // 退款详情
    public boolean refundable;  // 是否可以发起退款

    public TipsAction userIdentified;   // 海关身份证提示

    public boolean refundExciseTax;
    public String exciseTaxTips;
    public String exciseTaxPrice;
    public String refundTaxMinGoodsPrice;
    public String voucherPrice; // 抵用券抵扣金额
    public boolean buyAgain;    // 再次购买

    public OrderTaxInfo taxInfo;

    public int status;
    private String statusDesc;
    public String tips;
    private int modType;
    private boolean postFree;
    private String actualShippingFee;
    public String shareBtnAction;
    private String shippingName;
    private String shippingNo;
    private int goodsCount;
    private String delayShipTips;
    public boolean deleted; // 是否被删除
    public String statusTip;
    public String houseName;
    private String src;

    public String payEndTime; // 支付结束时间

    /**
     * A fresh Order starts with empty subOrders, goods and payments lists, so parseFromJson can
     * append to them without null checks; modType starts at 0.
     */
    public Order() {
        this.subOrders = new ArrayList<>();
        this.modType = 0;
    }

    /**
     * src.equals is reached only when anetwork.channel.h.CommonUtils.isEmpty(src) returns false. The result is
     * true only for the exact, case-sensitive "dutyfree".
     */
    public final boolean isDutyFree() {
        return !anetwork.channel.h.CommonUtils.isEmpty((CharSequence) src) && src.equals("dutyfree");
    }

    /**
     * A null argument returns at once and leaves the object unchanged. Missing keys fall back to
     * optString's empty string and optInt's 0, except surplus_time.
     */
    public void parseFromJson(JSONObject orderJSON) {
        if (null == orderJSON)
            return;

        this.orderId = orderJSON.optString("order_id");
        this.orderSn = orderJSON.optString("order_sn");
        this.createTime = orderJSON.optString("ctime");
        this.status = orderJSON.optInt("order_status");
        this.statusDesc = orderJSON.optString("status_desc");
        this.tips = orderJSON.optString("tips");
        this.delayShipTips = orderJSON.optString("delay_ship_tips");
        this.confirmShipments = orderJSON.optInt("is_confirm_shipments") == 1;
        // Uses an explicit fallback, so an absent or non-numeric "surplus_time" gives 1000 rather
        // than the 0 that the other integer fields get.
        this.surplusTime = orderJSON.optInt("surplus_time", 1000);

        this.payAmount = orderJSON.optString("pay_amount");
        this.shippingName = orderJSON.optString("shipping_name");
        this.shippingNo = orderJSON.optString("shipping_no");
        this.payId = orderJSON.optString("pay_id");
        this.payName = orderJSON.optString("pay_name");

        this.shareBtnName = orderJSON.optString("share_btn_name");
        this.houseName = orderJSON.optString("house_name");
        this.src = orderJSON.optString("src");

        // Address and OrderTotal read from the same top-level object as the order, not from a
        // nested one.
        Address address = new Address();
        address.fromJson(orderJSON);
        this.address = address;

        OrderTotal total = new OrderTotal();
        total.parseFromJson(orderJSON);
        // Set after total.parseFromJson, so the order's "bonus" value replaces whatever
        // couponPrice that call assigned.
        total.couponPrice = orderJSON.optString("bonus");
        this.total = total;

        // goodsCount takes the number of groups in "order_goods", not the number of goods. For
        // example, two groups of three goods each give goodsCount 2 while goods grows by 6.
        JSONArray goodsArray = orderJSON.optJSONArray("order_goods");
        if (null != goodsArray) {
            this.goodsCount = goodsArray.length();
            this.goods.clear();
            for (int i = 0; i < goodsArray.length(); i++) {
                // optJSONObject yields null for an entry that is not an object, and that null goes
                // on to SubOrder.parseFromJson.
                JSONObject groupJson = goodsArray.optJSONObject(i);
                SubOrder orderGroup = new SubOrder();
                orderGroup.parseFromJson(groupJson);
                // orderId and orderSn were parsed above, so each group is stamped with its parent
                // order's identifiers, replacing any value SubOrder.parseFromJson set.
                orderGroup.orderId = orderId;
                orderGroup.orderSn = orderSn;
                this.subOrders.add(orderGroup);
                // Appends this group's goodsList, so after the loop goods holds all groups' items
                // in array order.
                this.goods.addAll(orderGroup.goodsList);
            }
        }

        // Each entry of "pay_method" becomes one Payment appended to payments, in array order.
        JSONArray payArray = orderJSON.optJSONArray("pay_method");
        if (null != payArray) {
            for (int i = 0; i < payArray.length(); i++) {
                JSONObject payJSON = payArray.optJSONObject(i);
                Payment payment = new Payment();
                payment.fromJson(payJSON);
                this.payments.add(payment);
            }
        }

        // statusTip keeps only the "name" string of the "order_status_tip" object. When that
        // object is absent, the field is left as it was.
        JSONObject statusTipJSON = orderJSON.optJSONObject("order_status_tip");
        if (null != statusTipJSON) {
            this.statusTip = statusTipJSON.optString("name");
        }

        // bottomTip is replaced by a new object on every parse and filled only when its JSON
        // object exists, so it is never null after this method. expressInfo, taxInfo and
        // refundInfo below follow the same pattern.
        bottomTip = new TipsAction();
        JSONObject bottomTipJSON = orderJSON.optJSONObject("bottom_tip");
        if (null != bottomTipJSON) {
            bottomTip.parseJson(bottomTipJSON);
        }

        expressInfo = new SimpleExpressInfo();
        JSONObject expressJson = orderJSON.optJSONObject("express_info");
        if (null != expressJson) {
            expressInfo.fromJson(expressJson);
        }

        modType = orderJSON.optInt("mod_type");
        alertPrompt = orderJSON.optString("alert_prompt");
        // is_post_free, is_share, is_del and is_buy_again become true only for the exact value 1.
        postFree = orderJSON.optInt("is_post_free") == 1;
        actualShippingFee = orderJSON.optString("actual_shipping_fee");
        share = orderJSON.optInt("is_share") == 1;
        shareBtnAction = orderJSON.optString("share_btn_action");
        deleted = orderJSON.optInt("is_del") == 1;
        buyAgain = orderJSON.optInt("is_buy_again") == 1;

        exciseTaxTips = orderJSON.optString("excise_tax_tips");
        exciseTaxPrice = orderJSON.optString("excise_tax_price");

        taxInfo = new OrderTaxInfo();
        JSONObject taxJSON = orderJSON.optJSONObject("tax_refund_info");
        if (taxJSON != null)
            taxInfo.parseFromJson(taxJSON);

        refundExciseTax = orderJSON.optInt("is_refund_excise_tax") == 1;
        refundTaxMinGoodsPrice = orderJSON.optString("refund_tax_min_goods_price");

        userIdentified = new TipsAction();
        // Unlike bottomTip, the JSON object is passed without a null check, so parseJson receives
        // null when "user_identified" is missing.
        userIdentified.parseJson(orderJSON.optJSONObject("user_identified"));

        changeAddress = orderJSON.optInt("change_address") == 1;
        refundable = orderJSON.optInt("refundable") == 1;

        refundInfo = new RefundInfo();
        JSONObject refundJSON = orderJSON.optJSONObject("refund_info");
        if (refundJSON != null) {
            refundInfo.parseFromJson(refundJSON);
        }

        JSONObject subOrderListJSON = orderJSON.optJSONObject("sub_order_list");
        if (subOrderListJSON != null) {
            // subOrderList is assigned only when "sub_order_list" exists. On a fresh Order it
            // stays null if the key is missing, and on a reused one it keeps its earlier value.
            this.subOrderList = SubOrderList.fromJson(subOrderListJSON);
        }

        this.payEndTime = orderJSON.optString("pay_end_time");
        this.voucherPrice = orderJSON.optString("voucher_price");
        this.orderOrigin = new TipsAction();
        this.orderOrigin.parseJson(orderJSON.optJSONObject("order_origin"));

        // 广告位
        adInfo = AdInfo.fromJson(orderJSON.optJSONObject("ad_info"), "ad_img_scale", "action", "ad_img");
    }

    /**
     * Reads fields in exactly the sequence writeToParcel writes them, and any mismatch shifts
     * every later read. Booleans come back from single bytes. Nested objects are rebuilt through
     * readParcelable with their own class loaders, so each comes back null if null was written.
     */
    protected Order(Parcel in) {
        subOrders = new ArrayList<>();
        orderId = in.readString();
        orderSn = in.readString();
        createTime = in.readString();
        surplusTime = in.readInt();
        payAmount = in.readString();
        goods = in.createTypedArrayList(OrderGoods.CREATOR);
        payments = in.createTypedArrayList(Payment.CREATOR);
        status = in.readInt();
        statusDesc = in.readString();
        tips = in.readString();
        shippingName = in.readString();
        shippingNo = in.readString();
        payId = in.readString();
        payName = in.readString();
        address = in.readParcelable(Address.class.getClassLoader());
        total = in.readParcelable(OrderTotal.class.getClassLoader());
        confirmShipments = in.readByte() != 0;
        subOrders = in.createTypedArrayList(SubOrder.CREATOR);
        goodsCount = in.readInt();
        delayShipTips = in.readString();
        statusTip = in.readString();
        modType = in.readInt();
        alertPrompt = in.readString();
        postFree = in.readByte() != 0;
        share = in.readByte() != 0;
        shareBtnAction = in.readString();
        actualShippingFee = in.readString();
        shareBtnName = in.readString();
        bottomTip = in.readParcelable(TipsAction.class.getClassLoader());
        deleted = in.readByte() != 0;
        buyAgain = in.readByte() != 0;
        expressInfo = in.readParcelable(SimpleExpressInfo.class.getClassLoader());
        houseName = in.readString();
        taxInfo = in.readParcelable(OrderTaxInfo.class.getClassLoader());
        src = in.readString();
        refundExciseTax = in.readByte() != 0;
        refundTaxMinGoodsPrice = in.readString();
        exciseTaxTips = in.readString();
        exciseTaxPrice = in.readString();
        userIdentified = in.readParcelable(TipsAction.class.getClassLoader());
        // changeAddress and refundable test == 1 instead of != 0. Both tests agree here because
        // writeToParcel only writes 1 or 0.
        changeAddress = in.readByte() == 1;
        refundable = in.readByte() == 1;
        refundInfo = in.readParcelable(RefundInfo.class.getClassLoader());
        subOrderList = in.readParcelable(SubOrderList.class.getClassLoader());
        payEndTime = in.readString();
        voucherPrice = in.readString();
        orderOrigin = in.readParcelable(TipsAction.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the wire layout read by the Parcel constructor. Lists go through writeTypedList,
     * which the constructor pairs with createTypedArrayList and each element class's CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(orderSn);
        dest.writeString(createTime);
        dest.writeInt(surplusTime);
        dest.writeString(payAmount);
        dest.writeTypedList(goods);
        dest.writeTypedList(payments);
        dest.writeInt(status);
        dest.writeString(statusDesc);
        dest.writeString(tips);
        dest.writeString(shippingName);
        dest.writeString(shippingNo);
        dest.writeString(payId);
        dest.writeString(payName);
        dest.writeParcelable(address, flags);
        dest.writeParcelable(total, flags);
        dest.writeByte((byte) (confirmShipments ? 1 : 0));
        dest.writeTypedList(subOrders);
        dest.writeInt(goodsCount);
        dest.writeString(delayShipTips);
        dest.writeString(statusTip);
        dest.writeInt(modType);
        dest.writeString(alertPrompt);
        dest.writeByte((byte) (postFree ? 1 : 0));
        dest.writeByte((byte) (share ? 1 : 0));
        dest.writeString(shareBtnAction);
        dest.writeString(actualShippingFee);
        dest.writeString(shareBtnName);
        dest.writeParcelable(bottomTip, flags);
        dest.writeByte((byte) (deleted ? 1 : 0));
        dest.writeByte((byte) (buyAgain ? 1 : 0));
        dest.writeParcelable(expressInfo, flags);
        dest.writeString(houseName);
        // taxInfo is written as a whole OrderTaxInfo, whose own writeToParcel puts info first. It
        // is restored through OrderTaxInfo.CREATOR.
        dest.writeParcelable(taxInfo, flags);
        dest.writeString(src);
        dest.writeByte((byte) (refundExciseTax ? 1 : 0));
        dest.writeString(refundTaxMinGoodsPrice);
        dest.writeString(exciseTaxTips);
        dest.writeString(exciseTaxPrice);
        dest.writeParcelable(userIdentified, flags);
        dest.writeByte((byte) (changeAddress ? 1 : 0));
        dest.writeByte((byte) (refundable ? 1 : 0));
        dest.writeParcelable(refundInfo, flags);
        dest.writeParcelable(subOrderList, flags);
        dest.writeString(payEndTime);
        dest.writeString(voucherPrice);
        dest.writeParcelable(orderOrigin, flags);
    }

    /**
     * Android uses this creator to rebuild an Order from a Parcel by calling the protected Parcel
     * constructor.
     */
    @SuppressWarnings("unused")
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
