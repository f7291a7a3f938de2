/*
 * The coupon block of a search response: title, user image, message and a Bonus parsed from the
 * nested "coupon" object. It is created only through fromJson or from a Parcel.
 */
package com.zalmetra.mobileshop.protocol.net.search;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.protocol.net.order.Bonus;

import org.json.JSONObject;

/**
 * 搜索的优惠券
 */

public class SearchCoupon implements Parcelable {
    public String title;
    public String userImg;
    public String message;
    public Bonus bonus;

    /**
     * Private so that instances come only from fromJson or the Parcel constructor.
     */
    private SearchCoupon() {
    }


    /**
     * Reads title, userImg, message and bonus in the order writeToParcel writes them.
     */
    protected SearchCoupon(Parcel in) {
        title = in.readString();
        userImg = in.readString();
        message = in.readString();
        bonus = in.readParcelable(Bonus.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(userImg);
        dest.writeString(message);
        dest.writeParcelable(bonus, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SearchCoupon> CREATOR = new Creator<SearchCoupon>() {
        @Override
        public SearchCoupon createFromParcel(Parcel in) {
            return new SearchCoupon(in);
        }

        @Override
        public SearchCoupon[] newArray(int size) {
            return new SearchCoupon[size];
        }
    };

    /**
     * A null object gives null. Otherwise bonus is always non-null, and it is passed
     * optJSONObject("coupon"), which is null when that key is missing.
     */
    public static SearchCoupon fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        SearchCoupon coupon = new SearchCoupon();
        coupon.title = jsonObject.optString("title");
        coupon.userImg = jsonObject.optString("user_img");
        coupon.message = jsonObject.optString("message");
        coupon.bonus = new Bonus();
        coupon.bonus.parseFromJson(jsonObject.optJSONObject("coupon"));

        return coupon;
    }
}
