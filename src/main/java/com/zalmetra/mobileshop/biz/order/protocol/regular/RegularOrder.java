/*
 * Models a user's recurring-order flow: loadFromJson fills it from a server JSON object,
 * isEffective sums up its state, and Parcelable support carries it between screens. Parsing sets
 * the top-level fields first. It then lets the first goods entry's first regular period and first
 * rate override the period count, price, cycle unit and duration. Last, it builds one
 * RegularProcess per user_regular_list entry and indexes their serial numbers by order time. The
 * parcel holds the scalar fields, goods, address, processes and the payment-sign flag but not
 * serialByTime or userAuth.
 */
package com.zalmetra.mobileshop.biz.order.protocol.regular;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.biz.address.protocol.Address;
import com.zalmetra.mobileshop.biz.goods.protocol.Goods;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model4.RealNameAuthInfo;

public class RegularOrder implements Parcelable {

    public RegularOrder() {

    }

    /**
     * Expects a fresh instance, because processes and serialByTime are only appended to, so a
     * second call on the same object adds to the first payload's entries. Missing keys take optX
     * defaults, and status and countdownSeconds default to -1 rather than 0.
     */
    public void loadFromJson(JSONObject object) {
        status = object.optInt("status", -1);
        userRegularId = object.optString("user_regular_id");
        periodsNums = object.optInt("periods_nums");
        orderNums = object.optString("order_nums");
        finalPrice = object.optString("final_price");
        duration = object.optString("duration");
        nextOrderTime = object.optString("next_order_time");
        cycleNums = object.optString("cycle_nums");
        cycleDesc = object.optString("cycle_desc");
        countdownSeconds = object.optLong("countdown_seconds", -1);
        buyCount = object.optInt("buy_count");
        needPaymentSign = object.optInt("need_payment_sign") == 1;

        JSONObject addressJson = object.optJSONObject("user_address");
        if (addressJson != null) {
            this.address = new Address();
            this.address.fromJson(addressJson);
        }

        JSONArray goodsJson = object.optJSONArray("goods_list");
        if (goodsJson != null) {
            // Only the first goods entry is used.
            JSONObject object1 = goodsJson.optJSONObject(0);
            this.goods = new Goods();
            this.goods.fromJson(object1);
            // A top-level buy_count wins, and the first goods entry fills in only when it is 0 or
            // absent; for example, no top-level value and a goods buy_count of 3 give buyCount 3.
            if (buyCount == 0 && object1 != null) {
                buyCount = object1.optInt("buy_count");
            }

            // Overrides the top-level periods_nums and final_price read above whenever the goods
            // carries at least one regular period; the first rate below likewise replaces
            // cycle_desc and duration.
            if (this.goods.regularInfo != null && this.goods.regularInfo.periods.size() > 0) {
                GoodsRegularPeriods regularPeriod = this.goods.regularInfo.periods.get(0);
                this.periodsNums = regularPeriod.periodsNums;
                this.finalPrice = regularPeriod.finalPrice;
            }

            if (this.goods.regularInfo != null && this.goods.regularInfo.rates.size() > 0) {
                GoodsRegularRate regularRate = this.goods.regularInfo.rates.get(0);
                this.cycleDesc = regularRate.cycleDesc;
                this.duration = regularRate.duration;
            }
        }

        JSONArray processListJson = object.optJSONArray("user_regular_list");
        if (processListJson != null) {
            for (int i = 0; i < processListJson.length(); i++) {
                // An entry that is not a JSON object still adds a RegularProcess with default
                // fields, so processes stays as long as the array.
                RegularProcess regularProcess = new RegularProcess();
                JSONObject object1 = processListJson.optJSONObject(i);
                if (object1 != null) {
                    regularProcess.periodsId = object1.optString("periods_id");
                    regularProcess.serialNum =  object1.optString("serial_num");
                    regularProcess.date =  object1.optString("date");
                    regularProcess.desc =  object1.optString("desc");
                    regularProcess.note =  object1.optString("note");
                    // Seconds become milliseconds, e.g. order_time 5 becomes 5000; a missing key
                    // gives 0.
                    regularProcess.orderTime = object1.optLong("order_time") * 1000;
                    regularProcess.modifyOrderTime = object1.optInt("modify_order_time") == 1;
                    regularProcess.orderId =  object1.optString("order_id");
                    regularProcess.status =  object1.optInt("status", -1);
                    regularProcess.recovery =  object1.optInt("recovery")==1;

                    JSONObject modifyTimesJson = object1.optJSONObject("modify_times");
                    if (modifyTimesJson != null) {
                        // A missing start_time or end_time becomes -1000, not -1. Both values are
                        // non-positive, so getStartTime and getEndTime fall back to orderTime,
                        // just as with the -1 default kept when modify_times is absent.
                        regularProcess.modifyStartTime = modifyTimesJson.optLong("start_time", -1) * 1000;
                        regularProcess.modifyEndTime = modifyTimesJson.optLong("end_time", -1) * 1000;
                    }
                }

                this.processes.add(regularProcess);
                // Keyed by orderTime, so processes sharing an order time keep only the last serial
                // number; this includes several entries with a missing order_time, which all map
                // to 0.
                serialByTime.put(regularProcess.orderTime, regularProcess.serialNum);
            }
        }

        userAuth.parseJson(object.optJSONObject("user_auth"));
    }

    /**
     * True only when status is 0, the countdown is exactly 0 and no payment signing is needed.
     * countdownSeconds is unboxed here, so loadFromJson or the Parcel constructor must have set it
     * first; the default constructor leaves it null.
     */
    public boolean isEffective() {
        return status == 0 && countdownSeconds == 0 && !needPaymentSign;
    }

    public int status;// 会员状态
    public String userRegularId;// 用户会员流程id
    public int periodsNums;//	当前流程的期数
    public String orderNums;//	流程内有效期数订单数
    public String finalPrice;//	当前流程的价格
    public String duration;//	流程有效期
    public String nextOrderTime;//	距离下次下单还有多远时间
    public String cycleNums;//	当前周期值
    public String cycleDesc;//	当前周期单位
    public Long countdownSeconds; //过期时间距离当前的秒数
    public int buyCount; //购买数量
    public Goods goods;
    public Address address;
    public ArrayList<RegularProcess> processes = new ArrayList<>();
    public HashMap<Long, String> serialByTime = new HashMap<>();
    public RealNameAuthInfo userAuth = new RealNameAuthInfo();
    public boolean needPaymentSign = false;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(status);
        parcel.writeString(userRegularId);
        parcel.writeInt(periodsNums);
        parcel.writeString(orderNums);
        parcel.writeString(finalPrice);
        parcel.writeString(duration);
        parcel.writeString(nextOrderTime);
        parcel.writeString(cycleNums);
        parcel.writeString(cycleDesc);
        // writeValue stores a type tag with the value and accepts null, which lets the
        // constructor's readValue cast straight back to Long.
        parcel.writeValue(countdownSeconds);
        parcel.writeInt(buyCount);
        parcel.writeParcelable(goods, i);
        parcel.writeParcelable(address, i);
        parcel.writeTypedList(processes);
        // The order must match the Parcel constructor field for field.
        parcel.writeInt(needPaymentSign ? 1 : 0);
    }

    public static final Creator<RegularOrder> CREATOR = new Creator() {
        public RegularOrder createFromParcel(Parcel in) {
            return new RegularOrder(in);
        }

        public RegularOrder[] newArray(int size) {
            return new RegularOrder[size];
        }
    };

    /**
     * Field initializers run before this body, so after unparcelling serialByTime is an empty map
     * and userAuth a new object, while processes is replaced by the list read from the parcel.
     */
    protected RegularOrder(Parcel in) {
        status = in.readInt();
        userRegularId = in.readString();
        periodsNums = in.readInt();
        orderNums = in.readString();
        finalPrice = in.readString();
        duration = in.readString();
        nextOrderTime = in.readString();
        cycleNums = in.readString();
        cycleDesc = in.readString();
        countdownSeconds = (Long) in.readValue(Long.class.getClassLoader());
        buyCount = in.readInt();
        goods = in.readParcelable(Goods.class.getClassLoader());
        address = in.readParcelable(Address.class.getClassLoader());
        processes = in.createTypedArrayList(RegularProcess.CREATOR);
        needPaymentSign = in.readInt() == 1;
    }
}
