package com.zalmetra.mobileshop.biz.shoppingcart.protocol;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * A gift goods item of a cart activity. The legacy protocol.net.cart.CartGiftItem under the
 * current package: its parsing (fromJson) and parcel layout are reused as they are.
 */
public class CartGiftItem extends com.zalmetra.mobileshop.protocol.net.cart.CartGiftItem {

    public CartGiftItem() {
    }

    protected CartGiftItem(Parcel in) {
        super(in);
    }

    /**
     * Null for a null object, as in the legacy class.
     */
    public static CartGiftItem fromJson(JSONObject json) {
        com.zalmetra.mobileshop.protocol.net.cart.CartGiftItem parsed =
                com.zalmetra.mobileshop.protocol.net.cart.CartGiftItem.fromJson(json);
        if (parsed == null) {
            return null;
        }
        // The legacy class keeps some fields private; a parcel copies all of them.
        Parcel parcel = Parcel.obtain();
        try {
            parsed.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return new CartGiftItem(parcel);
        } finally {
            parcel.recycle();
        }
    }

    public static final Creator<CartGiftItem> CREATOR = new Creator<CartGiftItem>() {
        @Override
        public CartGiftItem createFromParcel(Parcel source) {
            return new CartGiftItem(source);
        }

        @Override
        public CartGiftItem[] newArray(int size) {
            return new CartGiftItem[size];
        }
    };
}
