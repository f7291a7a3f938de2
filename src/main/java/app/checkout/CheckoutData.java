/*
 * Holds the data a checkout page works from, filled by parse from one JSON answer. It keeps
 * coupons split into membership and ordinary ones, vouchers, the delivery address, shipping and
 * payment choices, goods lists with a summed quantity, airport and wd delivery options, order
 * totals and real-name auth data. parse walks the answer section by section, creates one model
 * object per array element, and lets each model's own parser read its fields. The airport matching
 * step runs after both the address and the airport list are parsed, because it links the two. All
 * fields are public and read directly by callers.
 */
package app.checkout;

import android.text.TextUtils;

import com.zalmetra.mobileshop.biz.address.protocol.Address;
import com.zalmetra.mobileshop.biz.address.protocol.Airport;
import com.zalmetra.mobileshop.biz.order.protocol.Bonus;
import com.zalmetra.mobileshop.biz.order.protocol.OrderTotal;
import com.zalmetra.mobileshop.biz.payment.protocol.Payment;
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartGoods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model2.AirportDelivery;
import app.model2.BonusStatus;
import app.model2.DeliveryDay;
import app.model2.ShippingOption;
import app.model4.RealNameAuthInfo;
import text.StringUtils;

public class CheckoutData {

    public boolean pending = false;
    /**
     * Null when the parsed user_address has an empty addressId; otherwise the parsed address.
     */
    public Address address;
    /**
     * Never null, because it is created with the object; parse overwrites its flags and appends
     * days only when shipping_methods holds wd_shipping.
     */
    public BonusStatus wdShipping = new BonusStatus();
    /**
     * Stays null unless the answer has shipping_methods; it is then created even when
     * airport_shipping is absent.
     */
    public AirportDelivery airportShipping;
    /**
     * Membership coupons come first, ahead of ordinary ones, and are the same Bonus objects held
     * in vipCoupons.
     */
    public ArrayList<Bonus> allCoupons = new ArrayList<>(); // 所有券列表（含vip券及普通券）
    public OrderTotal orderTotal = new OrderTotal();
    public RealNameAuthInfo userAuth = new RealNameAuthInfo();

    public List<Bonus> vouchers = new ArrayList<>();// 红包券列表
    public List<Bonus> vipCoupons = new ArrayList<>();// vip券列表
    public ArrayList<ShippingOption> shippingList = new ArrayList<>();// 配送方式列表
    public ArrayList<Payment> payments = new ArrayList<>(); // 支付方式列表
    public List<CartGoods> goodsList = new ArrayList<>();
    public List<CartGoods> vipGoodsList = new ArrayList<>();
    /**
     * Sum of buyCount over goods_list only; vip_goods_list entries are not counted.
     */
    public int totalGoodsCount; // 商品总数
    public String recommendParams;
    /** The membership checkbox as the screen last set it (the answer does not carry it). */
    public boolean vipChecked;

    /**
     * A null argument leaves every field unchanged. Only totalGoodsCount is reset here. Every list
     * keeps what it already holds and new entries are appended after them.
     */
    public void parse(JSONObject jsonObject) {
        if (jsonObject == null) return;

        totalGoodsCount = 0;

        // vip券列表
        JSONArray vJsonArray = jsonObject.optJSONArray("vip_coupon_list");
        // Each membership coupon is marked locked and added to both allCoupons and vipCoupons. It
        // is added before the ordinary coupons, so allCoupons lists it first.
        if (vJsonArray != null) {
            for (int i = 0; i < vJsonArray.length(); ++i) {
                JSONObject jsonObject1 = vJsonArray.optJSONObject(i);
                Bonus bonus = new Bonus();
                bonus.parseJson(jsonObject1);
                bonus.locked = true;
                allCoupons.add(bonus);
                vipCoupons.add(bonus);
            }
        }

        // 普通券列表
        JSONArray jsonArray = jsonObject.optJSONArray("coupon_list");
        // Ordinary coupons go only into allCoupons, and their locked flag is not set here.
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                Bonus bonus = new Bonus();
                bonus.parseJson(jsonObject1);
                allCoupons.add(bonus);
            }
        }

        // 红包券列表
        JSONArray voucherArray = jsonObject.optJSONArray("voucher_list");
        // Vouchers go only into vouchers, never into allCoupons. The guard is StringUtils.isEmpty
        // rather than a null check.
        if (!StringUtils.isEmpty(voucherArray)) {
            int count = voucherArray.length();
            for (int i = 0; i < count; ++i) {
                Bonus bonus = new Bonus();
                bonus.parseJson(voucherArray.optJSONObject(i));
                vouchers.add(bonus);
            }
        }

        // 用户地址
        Address address = new Address();
        address.fromJson(jsonObject.optJSONObject("user_address"));
        // An address counts as present only when its addressId is non-empty. The local address
        // object is still used below for airport matching even when this.address is set to null.
        this.address = TextUtils.isEmpty(address.addressId) ? null : address;

        // 配送方式列表
        JSONArray shipArray = jsonObject.optJSONArray("shipping");
        if (shipArray != null) {
            int count = shipArray.length();
            for (int i = 0; i < count; i++) {
                JSONObject js = shipArray.optJSONObject(i);
                ShippingOption shipping = new ShippingOption();
                if (js != null) {
                    // 仅读取字段，未保存
                    js.optString("shipping_id");
                    js.optString("shipping_code");
                    js.optString("shipping_name");
                    js.optString("shipping_desc");
                    js.optString("insure");
                    js.optString("insure_formated");
                    js.optString("support_cod");
                    js.optInt("shipping_fee");
                    js.optString("format_shipping_fee");
                    js.optString("free_money");
                }
                // One ShippingOption is appended per element, also when the element is not an
                // object, so shippingList has as many entries as the shipping array.
                shippingList.add(shipping);
            }
        }

        // 支付方式列表
        JSONArray payArray = jsonObject.optJSONArray("pay_method");
        if (payArray != null) {
            int count = payArray.length();
            for (int i = 0; i < count; i++) {
                JSONObject js = payArray.optJSONObject(i);
                Payment payment = new Payment();
                // fromJson receives whatever optJSONObject returned, which is null for an element
                // that is not an object.
                payment.fromJson(js);
                payments.add(payment);
            }
        }

        // 商品列表
        JSONArray goodsArray = jsonObject.optJSONArray("goods_list");
        if (goodsArray != null) {
            int count = goodsArray.length();
            for (int i = 0; i < count; i++) {
                JSONObject js = goodsArray.optJSONObject(i);
                CartGoods cartGoods = new CartGoods();
                cartGoods.fromJson(js);
                // Quantities are summed, not lines counted: items with buyCount 2 and 3 give
                // totalGoodsCount 5.
                totalGoodsCount += cartGoods.buyCount;
                goodsList.add(cartGoods);
            }
        }

        // 配送方式
        JSONObject deliveryObject = jsonObject.optJSONObject("shipping_methods");
        if (deliveryObject != null) {
            airportShipping = new AirportDelivery();
            JSONObject airportObject = deliveryObject.optJSONObject("airport_shipping");
            if (airportObject != null) {
                // A flag is true only for the integer 1. A missing key reads as 0, and a value
                // such as 2 also gives false.
                airportShipping.available = airportObject.optInt("is_available") == 1;
                airportShipping.selected = airportObject.optInt("is_selected") == 1;
                airportObject.optString("desc");
                JSONArray airportArray = airportObject.optJSONArray("airport_list");
                if (airportArray != null) {
                    int count = airportArray.length();
                    for (int i = 0; i < count; i++) {
                        Airport airport = Airport.parse(airportArray.optJSONObject(i));
                        // Entries for which Airport.parse returns null are skipped rather than
                        // added.
                        if (airport != null) {
                            airportShipping.airports.add(airport);
                        }
                    }
                }
                JSONObject timesObject = airportObject.optJSONObject("times");
                // Without a times object the existing timeDesc is kept and no delivery days are
                // added.
                airportShipping.timeDesc = timesObject != null ? timesObject.optString("desc") : airportShipping.timeDesc;
                JSONArray timeArray = timesObject != null ? timesObject.optJSONArray("list") : null;
                if (timeArray != null) {
                    int count = timeArray.length();
                    for (int i = 0; i < count; i++) {
                        DeliveryDay day = new DeliveryDay();
                        day.parse(timeArray.optJSONObject(i));
                        airportShipping.deliveryDays.add(day);
                    }
                }
            }

            JSONObject wdObject = deliveryObject.optJSONObject("wd_shipping");
            if (wdObject != null) {
                // Read the same way as airport_shipping, but into the preset wdShipping, which has
                // no airport list.
                wdShipping.available = wdObject.optInt("is_available") == 1;
                wdShipping.selected = wdObject.optInt("is_selected") == 1;
                wdObject.optString("desc");
                JSONObject timesObject = wdObject.optJSONObject("times");
                wdShipping.timeDesc = timesObject != null ? timesObject.optString("desc") : wdShipping.timeDesc;
                JSONArray timeArray = timesObject != null ? timesObject.optJSONArray("list") : null;
                if (timeArray != null) {
                    int count = timeArray.length();
                    for (int i = 0; i < count; i++) {
                        DeliveryDay day = new DeliveryDay();
                        day.parse(timeArray.optJSONObject(i));
                        wdShipping.deliveryDays.add(day);
                    }
                }
            }
        }

        // 商品总价格信息
        orderTotal.loadFromJson(jsonObject.optJSONObject("order_info"));

        // 同步默认所选飞机场
        if (airportShipping != null) {
            // The first airport whose id equals the address's airportId is stored on the address,
            // and the loop stops. With no airportInfo or no match, nothing changes. Example:
            // airportId "A" against airports with ids "B" and "A" links the second.
            for (Airport airport : airportShipping.airports) {
                if (address.airportInfo != null && airport.id.equals(address.airportInfo.airportId)) {
                    address.airportInfo.airport = airport;
                    break;
                }
            }
        }

        // 用户实名认证信息
        userAuth.parseJson(jsonObject.optJSONObject("user_auth"));

        // Parsed like goods_list, but into vipGoodsList and without adding to totalGoodsCount.
        JSONArray vipGoodsArray = jsonObject.optJSONArray("vip_goods_list");
        if (vipGoodsArray != null) {
            int count = vipGoodsArray.length();
            for (int i = 0; i < count; i++) {
                JSONObject js = vipGoodsArray.optJSONObject(i);
                CartGoods cartGoods = new CartGoods();
                cartGoods.fromJson(js);
                vipGoodsList.add(cartGoods);
            }
        }

        // optString yields an empty string, not null, when the key is missing.
        recommendParams = jsonObject.optString("recommend_params");
    }
}
