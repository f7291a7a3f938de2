/*
 * Extends CartGoods with order-specific fields: whether the item was reviewed, a bundle id, an
 * award score and the order line's id. Order keeps these objects in its goods list and parcels
 * that list through CREATOR.
 */
package com.zalmetra.mobileshop.protocol.net.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.protocol.net.cart.CartGoods;

import org.json.JSONObject;

/**
 * 订单商品
 */
public class OrderGoods extends CartGoods {

    public boolean commented;   // 已点评
    public String bundleId;
    public int awardScore;
    public String orderGoodsId;

    @Override
    public final void fromJson(JSONObject goodsJSON) {
        // The superclass parse runs first, even for a null argument. Only after it returns does
        // the null check stop the subclass fields from being set.
        super.fromJson(goodsJSON);
        if (null == goodsJSON)
            return;

        // commented is true only when is_comment equals exactly 10; 1, 0 or a missing key all give
        // false.
        this.commented = goodsJSON.optInt("is_comment") == 10;
        this.bundleId = goodsJSON.optString("bundle_id");
        awardScore = goodsJSON.optInt("award_score");
        orderGoodsId = goodsJSON.optString("order_goods_id");
    }

    // Parcelable interface

    public OrderGoods() {
    }

    public static final Parcelable.Creator<OrderGoods> CREATOR = new Parcelable.Creator<OrderGoods>() {
        private static OrderGoods internalCreator(Parcel in) {
            return new OrderGoods(in);
        }

        @Override
        public final OrderGoods createFromParcel(Parcel source) {
            return internalCreator(source);
        }

        private static OrderGoods[] internalArrayCreator(int size) {
            return new OrderGoods[size];
        }

        @Override
        public final OrderGoods[] newArray(int size) {
            return internalArrayCreator(size);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The CartGoods part is written first and read first by super(in), so the four fields here
        // always follow it in the same order.
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (this.commented ? 1 : 0));
        dest.writeString(this.bundleId);
        dest.writeInt(this.awardScore);
        dest.writeString(this.orderGoodsId);
    }

    protected OrderGoods(Parcel in) {
        super(in);
        this.commented = in.readByte() != 0;
        this.bundleId = in.readString();
        this.awardScore = in.readInt();
        this.orderGoodsId = in.readString();
    }
}
