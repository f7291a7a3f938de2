/*
 * Models one shop order as parsed from a server JSON object and passed between Android components
 * as a Parcelable. parseJson reads top-level keys and builds nested objects: sub orders with their
 * goods, payment methods, address, totals, tips, tax refund, refund reasons, presale sub orders,
 * VIP goods and several display blocks, many of which it creates even when their key is absent.
 * The Parcel constructor must read fields in exactly the sequence writeToParcel writes them, so
 * any new parcelled field needs a matching entry at the same position in both. isDutyFree derives
 * a flag from the parsed source.
 */
package com.zalmetra.mobileshop.biz.order.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.component.protocol.NameAction;
import com.zalmetra.component.protocol.SimpleDesc;
import com.zalmetra.component.protocol.TipsAction;
import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.international.order.DmnOrderInfo;
import com.zalmetra.mobileshop.biz.address.protocol.Address;
import com.zalmetra.mobileshop.biz.express.protocol.OrderExpress;
import com.zalmetra.mobileshop.biz.order.protocol.presale.SubOrderInfo;
import com.zalmetra.mobileshop.biz.order.protocol.presale.SubOrderItemInfo;
import com.zalmetra.mobileshop.biz.order.protocol.presale.SubOrderList;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import notice.ImageAdData;
import text.StringUtils;

public class Order implements Parcelable {

    public static final Map<String, Integer> codeMap = new HashMap<String, Integer>();
    /**
     * Creator required by the Parcelable contract; it rebuilds single orders through the protected
     * Parcel constructor and allocates arrays.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
    public String orderId;
    public ImageAdData adInfo;
    public String orderSn;
    public String createTime;
    public int orderStatus;
    public String statusDesc;
    public String tips;
    public String shippingName;
    public String shippingNo;
    /**
     * Flat list of the goods items of every entry in subOrders, in array order, filled during
     * parseJson.
     */
    public ArrayList<OrderGoods> goods = new ArrayList<OrderGoods>();
    public ArrayList<Payment> payMethods = new ArrayList<Payment>();
    public ArrayList<SubOrder> subOrders = new ArrayList<SubOrder>();
    public String payId;
    public String payName;
    public Address address;
    public OrderTotal total;
    public boolean shipmentsConfirmed;
    public int surplusTime;// 支付状态，剩余支付时间
    public String payAmount;// 支付状态，应支付金额
    /**
     * Number of entries in "order_goods", which counts sub orders, not goods items.
     */
    public int goodsCount;
    public TipsAction originTip;
    public String payEndTime;
    public String voucherPrice;
    public RefundInfo refundInfo;
    public String delayShipTips;
    public String statusTipName;
    public OrderSunBathing sunbathing;
    public int modType = 0;                     // 修改提示类型
    public String alertPrompt;                  // 订单修改提示信息
    public String action;
    public boolean postFree;                    // 是否包邮
    public boolean shareable;                   // 是否可以分享
    public String shareAction;
    public String actualShippingFee;            // 实际运费
    public String shareButtonName;           // 分享按钮文案
    public TipsAction bottomTip;                 // 下边提示文案
    public boolean deletable;                   // 是否可以删除订单
    public boolean buyAgainEnabled;             // 是否可以重新购买
    // 物流信息
    public SimpleExpressInfo expressInfo;
    public DmnOrderInfo dmnInfo;
    public String houseName;
    public OrderCommunity community;
    public OrderTaxInfo taxInfo;
    public String source; // 订单来源

    public boolean exciseTaxRefundable;
    public String refundTaxMinPrice;
    public String exciseTaxTips;
    public String exciseTaxPrice;
    public String selfServiceAction;
    public TipsAction userIdentifiedTip;
    public boolean addressChangeable;
    public boolean refundable;

    public SubOrderList subOrderList;            // 预售订单的子订单

    public String vipDiscount;
    public List<OrderGoods> vipGoods = new ArrayList<>();

    public NameAction friendPayment;
    public OrderExpress expressUpgrade;
    public boolean changeExpress;
    public String shippingTitle;

    public Order() {

    }
    /**
     * Reads in the sequence of writeToParcel, and lists come back through their element creators.
     * Some booleans compare the stored byte with 0 and others with 1; both give the same result
     * because the writer stores only 1 or 0.
     */
    protected Order(Parcel in) {
        orderId = in.readString();
        orderSn = in.readString();
        createTime = in.readString();
        surplusTime = in.readInt();
        payAmount = in.readString();
        goods = in.createTypedArrayList(OrderGoods.CREATOR);
        payMethods = in.createTypedArrayList(Payment.CREATOR);
        orderStatus = in.readInt();
        statusDesc = in.readString();
        tips = in.readString();
        shippingName = in.readString();
        shippingNo = in.readString();
        payId = in.readString();
        payName = in.readString();
        address = in.readParcelable(Address.class.getClassLoader());
        total = in.readParcelable(OrderTotal.class.getClassLoader());
        shipmentsConfirmed = in.readByte() != 0;
        subOrders = in.createTypedArrayList(SubOrder.CREATOR);
        goodsCount = in.readInt();
        delayShipTips = in.readString();
        statusTipName = in.readString();
        modType = in.readInt();
        alertPrompt = in.readString();
        postFree = in.readByte() != 0;
        shareable = in.readByte() != 0;
        shareAction = in.readString();
        actualShippingFee = in.readString();
        shareButtonName = in.readString();
        bottomTip = in.readParcelable(TipsAction.class.getClassLoader());
        deletable = in.readByte() != 0;
        buyAgainEnabled = in.readByte() != 0;
        expressInfo = in.readParcelable(SimpleExpressInfo.class.getClassLoader());
        houseName = in.readString();
        taxInfo = in.readParcelable(OrderTaxInfo.class.getClassLoader());
        source = in.readString();
        exciseTaxRefundable = in.readByte() != 0;
        refundTaxMinPrice = in.readString();
        exciseTaxTips = in.readString();
        exciseTaxPrice = in.readString();
        userIdentifiedTip = in.readParcelable(TipsAction.class.getClassLoader());
        addressChangeable = in.readByte() == 1;
        refundable = in.readByte() == 1;
        refundInfo = in.readParcelable(RefundInfo.class.getClassLoader());
        subOrderList = in.readParcelable(SubOrderList.class.getClassLoader());
        payEndTime = in.readString();
        voucherPrice = in.readString();
        originTip = in.readParcelable(TipsAction.class.getClassLoader());
        vipDiscount = in.readString();
        vipGoods = in.createTypedArrayList(OrderGoods.CREATOR);
        community = in.readParcelable(OrderCommunity.class.getClassLoader());
        friendPayment = in.readParcelable(NameAction.class.getClassLoader());
        changeExpress = in.readByte() == 1;
        shippingTitle = in.readString();
        dmnInfo = in.readParcelable(DmnOrderInfo.class.getClassLoader());
        sunbathing = in.readParcelable(OrderSunBathing.class.getClassLoader());
        action = in.readString();
    }

    /**
     * Fills the order from one JSON object and does nothing on null. Missing strings become empty
     * through optString, missing ints become 0, and each flag is true only when its value is 1.
     */
    public void parseJson(JSONObject order) {
        if (order == null) {
            return;
        }
        orderId = order.optString("order_id");
        orderSn = order.optString("order_sn");
        createTime = order.optString("ctime");
        orderStatus = order.optInt("order_status");
        statusDesc = order.optString("status_desc");
        tips = order.optString("tips");
        delayShipTips = order.optString("delay_ship_tips");
        shipmentsConfirmed = order.optInt("is_confirm_shipments") == 1;
        // A missing surplus_time defaults to 1000 rather than 0.
        surplusTime = order.optInt("surplus_time", 1000);// 默认1000
        payAmount = order.optString("pay_amount");
        shippingName = order.optString("shipping_name");
        shippingNo = order.optString("shipping_no");
        payId = order.optString("pay_id");
        payName = order.optString("pay_name");
        shareButtonName = order.optString("share_btn_name");
        houseName = order.optString("house_name");
        source = order.optString("src");
        // Address and totals are read from the same top-level object, not from nested keys.
        // couponPrice is then overwritten from "bonus" after loadFromJson has run.
        Address addr = new Address();
        addr.fromJson(order);
        address = addr;
        OrderTotal total = new OrderTotal();
        total.loadFromJson(order);
        total.couponPrice = order.optString("bonus");
        this.total = total;
        // Each element of "order_goods" becomes a SubOrder tagged with the order id and sn set
        // above, so this loop must stay after them. Each also gets a 1-based position: for three
        // elements, itemCount runs 1, 2, 3 and goodsCount is 3. goods is emptied and refilled with
        // the goodsList of every sub order in array order.
        JSONArray subs = order.optJSONArray("order_goods");
        if (null != subs) {
            goodsCount = subs.length();
            goods.clear();
            int i = 0;
            while (i < subs.length()) {
                JSONObject sub = subs.optJSONObject(i);
                SubOrder subOrder = new SubOrder();
                subOrder.parseJson(sub);
                subOrder.orderId = orderId;
                subOrder.orderSn = orderSn;
                subOrder.itemCount = i + 1;
                subOrders.add(subOrder);
                goods.addAll(subOrder.goodsList);
                ++i;
            }
        }
        // Each entry, including a non-object one that optJSONObject turns into null, is handed to
        // Payment.fromJson and appended.
        JSONArray pays = order.optJSONArray("pay_method");
        if (null != pays) {
            for (int i = 0; i < pays.length(); ++i) {
                JSONObject pay = pays.optJSONObject(i);
                Payment p = new Payment();
                p.fromJson(pay);
                payMethods.add(p);
            }
        }

        JSONObject status = order.optJSONObject("order_status_tip");
        if (status != null) {
            statusTipName = status.optString("name");
        }

        // bottomTip is always non-null after parsing and is filled only when "bottom_tip" is an
        // object. The local of the same name shadows the field, hence the this. prefix.
        bottomTip = new TipsAction();
        JSONObject bottomTip = order.optJSONObject("bottom_tip");
        if (null != bottomTip) {
            this.bottomTip.readFromJson(bottomTip);
        }

        // expressInfo is always non-null; its fields stay unset when "express_info" is absent, and
        // the "ico" key feeds icon.
        expressInfo = new SimpleExpressInfo();
        JSONObject expressInfo = order.optJSONObject("express_info");
        if (null != expressInfo) {
            SimpleExpressInfo info = this.expressInfo;
            info.name = expressInfo.optString("name");
            UIColor.parse(expressInfo.optString("color"));
            info.action = expressInfo.optString("action");
            info.time = expressInfo.optString("time");
            info.info = expressInfo.optString("info");
            info.icon = expressInfo.optString("ico");
        }

        modType = order.optInt("mod_type");
        alertPrompt = order.optString("alert_prompt");
        postFree = order.optInt("is_post_free") == 1;
        actualShippingFee = order.optString("actual_shipping_fee");
        shareable = order.optInt("is_share") == 1;
        shareAction = order.optString("share_btn_action");
        deletable = order.optInt("is_del") == 1;
        buyAgainEnabled = order.optInt("is_buy_again") == 1;
        changeExpress = order.optInt("change_express") == 1;
        shippingTitle = order.optString("shipping_name");
        exciseTaxTips = order.optString("excise_tax_tips");
        exciseTaxPrice = order.optString("excise_tax_price");
        // taxInfo is always created. When the nested "info" object is present, its values are
        // written through info.info, so that field of OrderTaxInfo must already be non-null.
        taxInfo = new OrderTaxInfo();
        JSONObject taxInfo = order.optJSONObject("tax_refund_info");
        if (null != taxInfo) {
            OrderTaxInfo info = this.taxInfo;
            info.deadline = taxInfo.optString("deadline");
            info.actionName = taxInfo.optString("action_name");
            info.action = taxInfo.optString("action");
            info.houseIcon = taxInfo.optString("house_icon");
            info.exciseTaxPrice = taxInfo.optString("excise_tax_price");
            info.exciseTaxDesc = taxInfo.optString("excise_tax_desc");
            JSONObject descObj = taxInfo.optJSONObject("info");
            SimpleDesc desc = info.info;
            if (descObj != null) {
                desc.title = descObj.optString("name");
                desc.description = descObj.optString("desc");
                desc.color = UIColor.parse(descObj.optString("color"));
            }
        }
        exciseTaxRefundable = order.optInt("is_refund_excise_tax") == 1;
        refundTaxMinPrice = order.optString("refund_tax_min_goods_price");
        // Always created; readFromJson receives null when "user_identified" is absent.
        userIdentifiedTip = new TipsAction();
        userIdentifiedTip.readFromJson(order.optJSONObject("user_identified"));
        addressChangeable = order.optInt("change_address") == 1;
        refundable = order.optInt("refundable") == 1;
        // refundInfo is always created. Strings from "refund_tips" go into refundReasons and
        // objects from "refund_reason" go into refundItems; a non-object reason entry still adds
        // an IdName whose id and name stay null.
        refundInfo = new RefundInfo();
        JSONObject refundInfo = order.optJSONObject("refund_info");
        if (null != refundInfo) {
            RefundInfo info = this.refundInfo;
            JSONArray tipsArray = refundInfo.optJSONArray("refund_tips");
            if (tipsArray != null) {
                for (int i = 0; i < tipsArray.length(); i++) {
                    info.refundReasons.add(tipsArray.optString(i));
                }
            }
            JSONArray reasonArray = refundInfo.optJSONArray("refund_reason");
            if (reasonArray != null) {
                for (int i = 0; i < reasonArray.length(); i++) {
                    IdName reason = new IdName();
                    JSONObject reasonObj = reasonArray.optJSONObject(i);
                    if (reasonObj != null) {
                        reason.itemId = reasonObj.optString("id");
                        reason.itemName = reasonObj.optString("name");
                    }
                    info.refundItems.add(reason);
                }
            }
        }
        // subOrderList is assigned only when "sub_order_list" exists; otherwise it keeps its
        // earlier value. depositItem comes from "pre_order" and finalItem from "tail_order", and
        // subOrderInfo is always non-null inside a built list.
        JSONObject subOrderListObj = order.optJSONObject("sub_order_list");
        if (subOrderListObj != null) {
            SubOrderList list = new SubOrderList();
            list.depositItem = SubOrderItemInfo.fromJson(subOrderListObj.optJSONObject("pre_order"));
            list.finalItem = SubOrderItemInfo.fromJson(subOrderListObj.optJSONObject("tail_order"));

            JSONObject subOrderInfoObj = subOrderListObj.optJSONObject("suborder_info");
            SubOrderInfo subOrderInfo = new SubOrderInfo();
            if (subOrderInfoObj != null) {
                subOrderInfo.payStep = subOrderInfoObj.optString("pay_step");
                subOrderInfo.suborderDesc = subOrderInfoObj.optString("suborder_desc");
                subOrderInfo.orderName = subOrderInfoObj.optString("order_name");
                subOrderInfo.payAmount = subOrderInfoObj.optString("pay_amount");
                subOrderInfo.totalPayAmount = subOrderInfoObj.optString("total_pay_amount");
            }
            list.subOrderInfo = subOrderInfo;
            subOrderList = list;
        }
        payEndTime = order.optString("pay_end_time");// 支付状态，支付截止时间
        voucherPrice = order.optString("voucher_price");// 支付状态，减额
        originTip = new TipsAction();
        originTip.readFromJson(order.optJSONObject("order_origin"));
        JSONObject ad = order.optJSONObject("ad_info");
        // adInfo is built from "ad_info", using the given key names for image scale, action and
        // image.
        adInfo = ImageAdData.fromJson(ad, "ad_img_scale", "action", "ad_img");

        order.optString("service_charge");
        vipDiscount = order.optString("vip_discount");
        // VIP goods are appended per element. A non-object entry reaches OrderGoods.fromJson as
        // null; the local goods shadows the field of the same name.
        JSONArray vipGoodsArray = order.optJSONArray("vip_goods_list");
        if (vipGoodsArray != null) {
            for (int i = 0; i < vipGoodsArray.length(); i++) {
                JSONObject obj = vipGoodsArray.optJSONObject(i);
                OrderGoods goods = new OrderGoods();
                goods.fromJson(obj);
                vipGoods.add(goods);
            }
        }
        // community ends up null when "community" is absent; otherwise its name comes from "name"
        // and communityId from "action".
        community = new OrderCommunity();
        JSONObject communityObj = order.optJSONObject("community");
        if (communityObj != null) {
            community.communityName = communityObj.optString("name");
            community.communityId = communityObj.optString("action");
        } else {
            community = null;
        }

        friendPayment = new NameAction();
        friendPayment.readFromJson(order.optJSONObject("friend_payment"));

        // expressUpgrade is replaced only when "express_upgrade" is present.
        JSONObject upgradeOrder = order.optJSONObject("express_upgrade");
        if (upgradeOrder != null) {
            expressUpgrade = new OrderExpress();
            expressUpgrade.parseFromJson(upgradeOrder);
        }

        // dmnInfo is always a new object, filled only when "dmn_info" exists.
        dmnInfo = new DmnOrderInfo();
        if (order.optJSONObject("dmn_info") != null) {
            dmnInfo.fromJson(order.optJSONObject("dmn_info"));
        }

        // selfServiceAction is set only when "usable" reads as "1" through optString; otherwise it
        // keeps its prior value.
        JSONObject obj = order.optJSONObject("self_service");
        if (obj != null) {
            if (obj.optString("usable").equals("1")) {
                selfServiceAction = obj.optString("action");
            }
        }


        // sunbathing is always non-null. Its fields are filled, with empty-string defaults, only
        // when StringUtils.isEmptyJson reports the object as not empty.
        JSONObject sbJSON = order.optJSONObject("sunbathing");
        OrderSunBathing sunBathing = new OrderSunBathing();
        if (!StringUtils.isEmptyJson(sbJSON)) {
            sunBathing.tips = sbJSON.optString("tips", "");
            sunBathing.icon = sbJSON.optString("icon", "");
            sunBathing.actionName = sbJSON.optString("action_name", "");
            sunBathing.action = sbJSON.optString("action", "");
        }
        sunbathing = sunBathing;

        action = order.optString("action");
    }

    /**
     * True only when source, from the "src" key, equals "dutyfree". The emptiness check keeps a
     * null source, which a Parcel may return, from reaching equals.
     */
    public boolean isDutyFree() {
        return !StringUtils.isEmpty(source) && source.equals("dutyfree");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the sequence the Parcel constructor reads: booleans as one byte 1 or 0, lists
     * through writeTypedList. Reordering any line breaks the unparcelling of every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(orderSn);
        dest.writeString(createTime);
        dest.writeInt(surplusTime);
        dest.writeString(payAmount);
        dest.writeTypedList(goods);
        dest.writeTypedList(payMethods);
        dest.writeInt(orderStatus);
        dest.writeString(statusDesc);
        dest.writeString(tips);
        dest.writeString(shippingName);
        dest.writeString(shippingNo);
        dest.writeString(payId);
        dest.writeString(payName);
        dest.writeParcelable(address, flags);
        dest.writeParcelable(total, flags);
        dest.writeByte((byte) (shipmentsConfirmed ? 1 : 0));
        dest.writeTypedList(subOrders);
        dest.writeInt(goodsCount);
        dest.writeString(delayShipTips);
        dest.writeString(statusTipName);
        dest.writeInt(modType);
        dest.writeString(alertPrompt);
        dest.writeByte((byte) (postFree ? 1 : 0));
        dest.writeByte((byte) (shareable ? 1 : 0));
        dest.writeString(shareAction);
        dest.writeString(actualShippingFee);
        dest.writeString(shareButtonName);
        dest.writeParcelable(bottomTip, flags);
        dest.writeByte((byte) (deletable ? 1 : 0));
        dest.writeByte((byte) (buyAgainEnabled ? 1 : 0));
        dest.writeParcelable(expressInfo, flags);
        dest.writeString(houseName);
        dest.writeParcelable(taxInfo, flags);
        dest.writeString(source);
        dest.writeByte((byte) (exciseTaxRefundable ? 1 : 0));
        dest.writeString(refundTaxMinPrice);
        dest.writeString(exciseTaxTips);
        dest.writeString(exciseTaxPrice);
        dest.writeParcelable(userIdentifiedTip, flags);
        dest.writeByte((byte) (addressChangeable ? 1 : 0));
        dest.writeByte((byte) (refundable ? 1 : 0));
        dest.writeParcelable(refundInfo, flags);
        dest.writeParcelable(subOrderList, flags);
        dest.writeString(payEndTime);
        dest.writeString(voucherPrice);
        dest.writeParcelable(originTip, flags);
        dest.writeString(vipDiscount);
        dest.writeTypedList(vipGoods);
        dest.writeParcelable(community, flags);
        dest.writeParcelable(friendPayment, flags);
        dest.writeByte((byte) (changeExpress ? 1 : 0));
        dest.writeString(shippingTitle);
        dest.writeParcelable(dmnInfo, flags);
        dest.writeParcelable(sunbathing, flags);
        dest.writeString(action);
    }

}
