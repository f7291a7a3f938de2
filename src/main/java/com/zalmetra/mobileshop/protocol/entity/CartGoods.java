/*
 * One cart line: a SIMPLEGOODS extended with a cart id, a selection flag, a purchase limit, a
 * quantity, a note and a label. It is read from a cart JSON object and made Parcelable by
 * appending its own fields after the parent's.
 */
package com.zalmetra.mobileshop.protocol.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class CartGoods extends SIMPLEGOODS {
    public String cartId;
    public SkuSpec spec;
    public boolean chosen;
    public int buyLimit;
    public int buyCount;

    public String note;
    public String label;

    public CartGoods() {
    }

    protected CartGoods(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them, after the parent's part;
        // changing one side without the other misreads every later field.
        super(in);
        cartId = in.readString();
        chosen = in.readByte() != 0;
        buyLimit = in.readInt();
        buyCount = in.readInt();
        note = in.readString();
        label = in.readString();
    }

    public static final Parcelable.Creator CREATOR = new CartGoodsCreator();

    @Override
    public void fromJson(JSONObject jsonObject) {
        // A null object leaves every field untouched. Absent keys give empty strings and 0, so
        // chosen is true only when is_choose is exactly 1.
        if (jsonObject != null) {
            super.fromJson(jsonObject);
            goodsName = jsonObject.optString("goods_name");
            buyCount = jsonObject.optInt("buy_count");
            goodsId = jsonObject.optString("goods_id");
            cartId = jsonObject.optString("cart_id");
            chosen = jsonObject.optInt("is_choose") == 1;
            buyLimit = jsonObject.optInt("buy_limit");
        }
    }

    private boolean isSameSpec(CartGoods goods) {
        // Specs match when both are absent, or when both are present and equal; one null and one
        // set never match.
        if (spec == null && goods.spec == null
                || spec != null && goods.spec != null && spec.equals(goods.spec)) {
            return true;
        } else {
            return false;
        }
    }

    private String getSpecName() {
        if (spec != null) {
            return spec.name;
        } else {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(cartId);
        dest.writeByte((byte) (chosen ? 1 : 0));
        dest.writeInt(buyLimit);
        dest.writeInt(buyCount);
        dest.writeString(note);
        dest.writeString(label);
    }
}
