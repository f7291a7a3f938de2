/*
 * Holds the coupon block of a search response: a title, a user image, a message and a Bonus.
 * Because the no-arg constructor is private, other classes can build one only through fromJson or
 * CREATOR.
 */
package com.zalmetra.mobileshop.biz.search.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.mobileshop.biz.order.protocol.Bonus;

import org.json.JSONObject;

public class SearchCoupon implements Parcelable {
    public String title;
    public String userImg;
    public String message;
    public Bonus bonus;

    private SearchCoupon() {
    }

    public static SearchCoupon fromJson(JSONObject json) {
        // A missing coupon_info gives a null coupon, which SearchAllData stores as it is.
        if (json == null) return null;

        SearchCoupon coupon = new SearchCoupon();

        coupon.title = json.optString("title");
        coupon.userImg = json.optString("user_img");
        coupon.message = json.optString("message");
        // A Bonus is always attached and then filled from the nested "coupon" object, so fromJson
        // never returns a coupon with a null bonus.
        coupon.bonus = new Bonus();
        coupon.bonus.parseJson(json.optJSONObject("coupon"));

        return coupon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.userImg);
        dest.writeString(this.message);
        dest.writeParcelable(this.bonus, flags);
    }

    protected SearchCoupon(Parcel in) {
        this.title = in.readString();
        this.userImg = in.readString();
        this.message = in.readString();
        this.bonus = in.readParcelable(Bonus.class.getClassLoader());
    }

    public static final Parcelable.Creator<SearchCoupon> CREATOR = new Parcelable.Creator<SearchCoupon>() {
        @Override
        public SearchCoupon createFromParcel(Parcel source) {
            return new SearchCoupon(source);
        }

        @Override
        public SearchCoupon[] newArray(int size) {
            return new SearchCoupon[size];
        }
    };
}
