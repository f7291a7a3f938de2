/*
 * Extends the cart goods model with order-only fields: bundle id, comment flag, order goods id and
 * two award scores. fromJson fills them from a JSON object, and the Parcel code carries them
 * between components. Both the Parcel constructor and writeToParcel handle CartGoods first, so the
 * parent's fields lead the Parcel and these five follow.
 */
package com.zalmetra.mobileshop.biz.order.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartGoods;

import org.json.JSONObject;

public class OrderGoods extends CartGoods {
    public String bundleId;
    public boolean isCommented;
    public int awardScore;
    public String orderGoodsId;
    public int extraAwardScore;

    public OrderGoods() {

    }

    public static final Creator<OrderGoods> CREATOR = new Creator<OrderGoods>() {
        @Override
        public OrderGoods createFromParcel(Parcel source) {
            return new OrderGoods(source);
        }

        @Override
        public OrderGoods[] newArray(int size) {
            return new OrderGoods[size];
        }
    };

    protected OrderGoods(Parcel in) {
        super(in);
        // The flag travels as one byte, 1 or 0, and any non-zero byte reads back as true. The read
        // order here must mirror writeToParcel exactly.
        this.isCommented = in.readByte() != 0;
        this.bundleId = in.readString();
        this.awardScore = in.readInt();
        this.orderGoodsId = in.readString();
        this.extraAwardScore = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte(this.isCommented ? (byte) 1 : (byte) 0);
        dest.writeString(this.bundleId);
        dest.writeInt(this.awardScore);
        dest.writeString(this.orderGoodsId);
        dest.writeInt(this.extraAwardScore);
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        // The parent parse runs before this check. For a null json, the fields below keep their
        // current values.
        if (json == null) {
            return;
        }
        // Set true only when is_comment equals 0x0a exactly. A missing key gives optInt's default
        // 0, so it yields false.
        isCommented = json.optInt("is_comment") == 0x0a;
        bundleId = json.optString("bundle_id");
        awardScore = json.optInt("award_score");
        orderGoodsId = json.optString("order_goods_id");
        extraAwardScore = json.optInt("extra_award_score");
    }

}
