/*
 * Holds one house's order summary for the cart: prices, shipping, tax, coupons, the first-order
 * offer and before/after price comparisons. parseFrom copies values from the "detail" JSON object,
 * mostly with optString, so a missing key gives an empty string. Fields read from optional
 * sub-objects change only when that object is present, so on a reused instance they keep earlier
 * values. isSpecialType tests the house id.
 */
package app.cart.model;

import com.zalmetra.component.protocol.NameAction;
import com.zalmetra.component.protocol.UIColor;
import com.zalmetra.international.order.DmnOrderInfo;
import com.zalmetra.mobileshop.biz.goods.protocol.GoodsAfterCouponInfo;
import com.zalmetra.mobileshop.biz.order.protocol.OrderDaigouInfo;

import org.json.JSONObject;

import text.StringUtils;

public class OrderInfo {
    public String activityAfterPrice;
    public String preTaxPrice;
    public String nonActivityFinalPrice;
    public String shippingFee;
    public String couponPrice;
    public String activityDiscount;
    public String houseName;
    public String houseId;
    public String houseIcon;
    public String postFreeTips;
    public String delayShipTips;
    /**
     * Replaced by a new CartCouponInfo on each parse; its fields are filled only when
     * "house_shipping" is a non-empty object.
     */
    public CartCouponInfo shippingInfo;
    /**
     * 是否能提交订单
     */
    public boolean canBuy;
    public String cannotBuyReason;
    public String buyGoodsCount;
    public String houseCouponTips;
    /**
     * 满赠总减
     */
    public String actCouponPrice;
    public String voucherPrice;
    /**
     * 积分现金价值
     */
    public String scoreToCash;
    public String useScore;
    public String platformSubsidy;
    public String buySource;
    public GoodsAfterCouponInfo afterCouponInfo;
    /**
     * Holds the same "activity_price" value as activityDiscount, since both are read from that
     * key.
     */
    public String activityPrice;
    public String promoAmount;
    public OrderDaigouInfo daigouInfo;

    /**
     * 是否需要在其前面增加一条横线
     */
    public boolean taxDeleteLine;
    public String actualTaxPrice;
    /**
     * 首单优惠
     */
    public NameAction virginInfo;
    /**
     * 首单优惠金额
     */
    public String virginBenefitAmount;
    /**
     * 首单优惠倒计时
     */
    public long virginExpireTime;
    /**
     * 首单优惠图标图片URL
     */
    public String virginImageUrl;
    /**
     * 首单优惠图标宽高比
     */
    public float virginImageScale;

    public String taxPrice;
    /**
     * 说明文案
     */
    public String disclaimer;
    public DmnOrderInfo dmnOrderInfo;
    public String taxTips;
    /**
     * 商品价格对比
     */
    public String goodsPriceBefore;
    public String goodsPriceAfter;
    /**
     * 运费对比
     */
    public String shippingPriceBefore;
    public String shippingPriceAfter;
    /**
     * 代购费对比
     */
    public String daigouFeeBefore;
    public String daigouFeeAfter;

    /**
     * A null object returns at once and leaves every field as it was. Nothing is reset first, so
     * daigouInfo, houseCouponTips, voucherPrice, the first-order fields and the price comparisons
     * keep their old values when their objects are missing.
     */
    public void parseFrom(JSONObject json) {
        if (json == null) return;

        // Price fields stay strings as sent; no number parsing happens here.
        this.activityAfterPrice = json.optString("activity_after_price");
        this.preTaxPrice = json.optString("pre_tax_price");
        this.nonActivityFinalPrice = json.optString("non_activity_final_price");
        json.optString("market_price");
        json.optString("tax_price");
        this.shippingFee = json.optString("shipping_fee");
        json.optString("order_price");
        this.couponPrice = json.optString("coupon_price");
        json.optString("after_tax_price");
        json.optString("pay_amount");
        json.optString("full_act_name");
        // houseName and houseId feed CartHouseData, which copies them onto every goods item and
        // branches on the id.
        this.houseName = json.optString("house_name");
        json.optString("house_post_free_tips");
        this.houseId = json.optString("house_id");
        this.houseIcon = json.optString("house_icon");
        this.activityDiscount = json.optString("activity_price");
        json.optString("coupon_tips");
        this.postFreeTips = json.optString("post_free_tips");
        this.delayShipTips = json.optString("delay_ship_tips");
        json.optString("first_free_tips");
        json.optString("actual_shipping_fee");
        json.optInt("is_post_free");
        // True only for the integer 1; a missing key reads as 0.
        this.canBuy = json.optInt("is_can_buy") == 1;
        this.cannotBuyReason = json.optString("reason");
        this.buyGoodsCount = json.optString("buy_goods_count");
        this.shippingInfo = new CartCouponInfo();
        JSONObject shippingJson = json.optJSONObject("house_shipping");
        // Skips a null or empty object, leaving the new object's fields unset.
        if (!StringUtils.isEmptyJson(shippingJson)) {
            this.shippingInfo.name = shippingJson.optString("name");
            UIColor.parse(shippingJson.optString("color"));
            this.shippingInfo.action = shippingJson.optString("action");
            this.shippingInfo.actionName = shippingJson.optString("action_name");
        }
        json.optInt("is_show_coupon");
        this.actCouponPrice = json.optString("act_coupon_price");
        this.scoreToCash = json.optString("score_to_cash");
        this.useScore = json.optString("use_score");
        this.platformSubsidy = json.optString("platform_subsidy");
        // CartHouseData copies buySource onto each goods item as its channel.
        this.buySource = json.optString("buy_src");
        JSONObject daigouJson = json.optJSONObject("daigou_info");
        if (daigouJson != null) {
            this.daigouInfo = OrderDaigouInfo.fromJson(daigouJson);
        }
        json.optString("after_tax_price_jp");
        // True only when is_tax_del_line is 1.
        this.taxDeleteLine = json.optInt("is_tax_del_line") == 1;
        this.actualTaxPrice = json.optString("actual_tax_price");
        this.taxPrice = json.optString("tax_price");
        this.taxTips = json.optString("tax_tips");
        this.promoAmount = json.optString("promo_amount");
        this.activityPrice = json.optString("activity_price");
        JSONObject houseCouponJson = json.optJSONObject("house_coupon");
        // houseCouponTips and voucherPrice come from nested objects and change only when those
        // objects exist.
        if (houseCouponJson != null) {
            this.houseCouponTips = houseCouponJson.optString("coupon_tips");
        }
        JSONObject voucherJson = json.optJSONObject("voucher_info");
        if (voucherJson != null) {
            this.voucherPrice = voucherJson.optString("price");
        }
        // afterCouponInfo and dmnOrderInfo are always new objects, and their parse methods get the
        // sub-object even when it is null.
        afterCouponInfo = new GoodsAfterCouponInfo();
        JSONObject couponInfoObj = json.optJSONObject("recv_coupon_info");
        afterCouponInfo.parseJson(couponInfoObj);

        dmnOrderInfo = new DmnOrderInfo();
        JSONObject dmnObj = json.optJSONObject("dmn_info");
        dmnOrderInfo.fromJson(dmnObj);

        JSONObject virginJson = json.optJSONObject("virgin_info");
        // Every first-order field depends on "virgin_info"; the image URL and scale also need its
        // "cart_img_tag" object.
        if (virginJson != null) {
            virginInfo = new NameAction();
            virginInfo.name = virginJson.optString("pri_coupon");
            virginInfo.desc = virginJson.optString("pri_desc");
            virginInfo.action = virginJson.optString("action");
            virginBenefitAmount = virginJson.optString("benefit_amount");
            virginExpireTime = virginJson.optLong("expire_time");
            JSONObject cartImgTagJson = virginJson.optJSONObject("cart_img_tag");
            if (cartImgTagJson != null) {
                virginImageUrl = cartImgTagJson.optString("imgurl");
                virginImageScale = (float) cartImgTagJson.optDouble("scale", 0.0);
            }
        }
        disclaimer = json.optString("disclaimer");
        JSONObject discountJson = json.optJSONObject("discount_list");
        // Each before/after pair is set only when its own sub-object exists, so a list with only
        // "goods" leaves the shipping and daigou-fee pairs untouched.
        if (discountJson != null) {
            JSONObject tmpJson = discountJson.optJSONObject("goods");
            if (tmpJson != null) {
                goodsPriceBefore = tmpJson.optString("before");
                goodsPriceAfter = tmpJson.optString("after");
            }
            tmpJson = discountJson.optJSONObject("shipping_fee");
            if (tmpJson != null) {
                shippingPriceBefore = tmpJson.optString("before");
                shippingPriceAfter = tmpJson.optString("after");
            }
            tmpJson = discountJson.optJSONObject("daigou_service_charge");
            if (tmpJson != null) {
                daigouFeeBefore = tmpJson.optString("before");
                daigouFeeAfter = tmpJson.optString("after");
            }
        }
    }

    /**
     * True only for house id "6", the id CartHouseData uses to pick row types 20 and 19; the
     * literal-first equals handles a null id.
     */
    public boolean isSpecialType() {
        return "6".equals(this.houseId);
    }

}
