/*
 * Holds the coupon sharing tip text and image list of a cart item, built from a JSON object and
 * carried between Android components as a Parcelable; writeToParcel and the Parcel constructor
 * must keep the same field order.
 */
package com.zalmetra.mobileshop.biz.shoppingcart.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartCouponShareInfo implements Parcelable {

    public String tips;
    public ArrayList<String> imgList = new ArrayList<>();

    public CartCouponShareInfo(JSONObject jsonObject) {
        Object obj = jsonObject.opt("tips");
        // Any non-string value, including a missing key, JSON null or a number, leaves tips as an
        // empty string rather than null.
        tips = obj instanceof String ? (String) obj : "";
        JSONArray jsonArray = jsonObject.optJSONArray("img_list");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                obj = jsonArray.opt(i);
                // Skips non-string entries and blank strings such as "  ", so only entries with
                // visible text are kept.
                if (obj instanceof String && !((String) obj).trim().isEmpty()) {
                    imgList.add((String) obj);
                }
            }
        }
    }

    public static final Creator<CartCouponShareInfo> CREATOR = new Creator<CartCouponShareInfo>() {
        @Override
        public CartCouponShareInfo createFromParcel(Parcel in) {
            return new CartCouponShareInfo(in);
        }

        @Override
        public CartCouponShareInfo[] newArray(int size) {
            return new CartCouponShareInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tips);
        dest.writeStringList(this.imgList);
    }

    protected CartCouponShareInfo(Parcel in) {
        this.tips = in.readString();
        // Fills the list created by the field initializer, which runs before this constructor
        // body.
        in.readStringList(this.imgList);
    }
}
