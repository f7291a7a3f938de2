/*
 * Extends the shared goods model with cart state: purchase count and limit, selection, gift and
 * activity details, prices, gift labels and optional coupon sharing info. fromJson fills the base
 * fields first and then the cart fields from a server JSON object, and the same instance can be
 * parsed again because the gift label list is cleared each time. The Parcelable pair writes the
 * base class first and then the cart fields, and the Parcel constructor reads them back in that
 * order.
 */
package com.zalmetra.mobileshop.biz.shoppingcart.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import text.StringUtils;

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartGoods extends SimpleGoods {

    public String cartId;           // 购物车ID

    public String channel = "";     // third：第三方
    public boolean chosen;           // 是否为勾选状态
    public int buyLimit;            // 最大购买数量
    public int buyCount;            // 购买数量

    /**
     * Neither is set by fromJson; checked is parcelled but disabled is not, so a copy rebuilt from
     * a Parcel has disabled false.
     */
    public boolean checked = false;
    public boolean disabled = false;

    public boolean isGift;          // 是否是赠品
    public String nonActivityFinalPrice; // 非活动成交价
    public String activityName;     // 所参与活动名称
    public String activityDesc;     // 所参与活动描述
    public String delayShipTips;    // 延时发货提示
    public String actualPrice;      // 实际价格
    public String targetHouseName;  // 目标 house 名称
    public List<String> displayGiftNames; // 展示的赠品标识名称
    public CartCouponShareInfo couponShareInfo; // 优惠券分享信息

    public CartGoods() {
        displayGiftNames = new ArrayList<>();
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        // A null object leaves every field as it was, including the base fields.
        if (jsonObject == null) {
            return;
        }
        super.fromJson(jsonObject);

        this.buyCount = jsonObject.optInt("buy_count");
        this.cartId = jsonObject.optString("cart_id");
        this.activityName = jsonObject.optString("activity_name");
        this.activityDesc = jsonObject.optString("activity_desc");
        // Only the value 1 counts as chosen; 0, a missing key or any other number gives false, and
        // is_gift follows the same rule.
        this.chosen = jsonObject.optInt("is_choose") == 1;
        this.buyLimit = jsonObject.optInt("buy_limit");
        this.isGift = jsonObject.optInt("is_gift") == 1;
        this.nonActivityFinalPrice = jsonObject.optString("non_activity_final_price");
        this.delayShipTips = jsonObject.optString("delay_ship_tips");
        this.actualPrice = jsonObject.optString("actual_price");
        JSONObject couponShareInfoJson = jsonObject.optJSONObject("coupon_share_info");
        // Stays null when coupon_share_info is absent or not an object, so callers must check it
        // before use.
        this.couponShareInfo = couponShareInfoJson == null ? null : new CartCouponShareInfo(couponShareInfoJson);
        this.targetHouseName = jsonObject.optString("target_house_name");
        JSONArray giftArray = jsonObject.optJSONArray("display_gift_flag");
        // Cleared first so a second fromJson on the same instance replaces the labels instead of
        // appending to them.
        displayGiftNames.clear();
        if (!StringUtils.isEmpty(giftArray)) {
            for (int i = 0; i < giftArray.length(); ++i) {
                JSONObject object = giftArray.optJSONObject(i);
                // Non-object entries are skipped and an object without name adds an empty string,
                // so [{"name":"A"},5,{}] gives ["A", ""].
                if (object != null) {
                    displayGiftNames.add(object.optString("name"));
                }
            }
        }
    }

    /**
     * True only for the exact value "third"; the default empty channel gives false.
     */
    public boolean isThirdParty() {
        return "third".equals(channel);
    }

    public static final Parcelable.Creator<CartGoods> CREATOR = new Parcelable.Creator<CartGoods>() {
        @Override
        public CartGoods createFromParcel(Parcel source) {
            return new CartGoods(source);
        }

        @Override
        public CartGoods[] newArray(int size) {
            return new CartGoods[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Base fields go first because the Parcel constructor calls super(source) before reading
        // the cart fields; a new field must sit at the same position in both methods.
        super.writeToParcel(parcel, flags);
        parcel.writeString(this.cartId);
        parcel.writeByte(this.chosen ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.buyLimit);
        parcel.writeInt(this.buyCount);
        parcel.writeByte(this.checked ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.isGift ? (byte) 1 : (byte) 0);
        parcel.writeString(this.nonActivityFinalPrice);
        parcel.writeString(this.activityName);
        parcel.writeString(this.activityDesc);
        parcel.writeString(this.delayShipTips);
        parcel.writeString(this.actualPrice);
        parcel.writeString(this.targetHouseName);
        parcel.writeStringList(this.displayGiftNames);
        // couponShareInfo may be null, and writeParcelable with readParcelable carries that null
        // through.
        parcel.writeParcelable(this.couponShareInfo, flags);
    }

    protected CartGoods(Parcel source) {
        super(source);
        this.cartId = source.readString();
        this.chosen = source.readByte() != 0;
        this.buyLimit = source.readInt();
        this.buyCount = source.readInt();
        this.checked = source.readByte() != 0;
        this.isGift = source.readByte() != 0;
        this.nonActivityFinalPrice = source.readString();
        this.activityName = source.readString();
        this.activityDesc = source.readString();
        this.delayShipTips = source.readString();
        this.actualPrice = source.readString();
        this.targetHouseName = source.readString();
        this.displayGiftNames = source.createStringArrayList();
        this.couponShareInfo = source.readParcelable(CartCouponShareInfo.class.getClassLoader());
    }
}
