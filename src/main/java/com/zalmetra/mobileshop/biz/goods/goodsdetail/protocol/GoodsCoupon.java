/*
 * Holds a named coupon group whose entries are Tag objects, built from a JSON object with "name"
 * and "list" keys and carried as a Parcelable. The constructor fills coupons with one Tag per
 * array entry. writeToParcel and the Parcel constructor store name first and then the list.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmetra.component.ui.view.tagview.Tag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsCoupon implements Parcelable {
    public static final Creator<GoodsCoupon> CREATOR = new Creator<GoodsCoupon>() {
        @Override
        public GoodsCoupon createFromParcel(Parcel source) {
            return new GoodsCoupon(source);
        }

        @Override
        public GoodsCoupon[] newArray(int size) {
            return new GoodsCoupon[size];
        }
    };
    /**
     * A capacity of 2 only sizes the backing array, and the list can still grow past it.
     */
    public List<Tag> coupons = new ArrayList(2);
    public String name;

    public GoodsCoupon(JSONObject json) {
        // A null json skips all of this, leaving name null and coupons empty.
        if (json != null) {
            this.name = json.optString("name");
            this.coupons.clear();
            JSONArray tmpCouponArray = json.optJSONArray("list");
            if (tmpCouponArray != null) {
                int i = 0;
                // The length is read once, and every index becomes one Tag, even where
                // optJSONObject returns null for a non-object entry. A 3-entry "list" therefore
                // yields 3 coupons.
                int ln = tmpCouponArray.length();
                while (i < ln) {
                    Tag tmpCoupon = new Tag(tmpCouponArray.optJSONObject(i));
                    this.coupons.add(tmpCoupon);
                    i++;
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeTypedList(this.coupons);
    }

    protected GoodsCoupon(Parcel in) {
        this.name = in.readString();
        // Tag.CREATOR rebuilds each Tag, and the list read here replaces the initial empty one.
        this.coupons = in.createTypedArrayList(Tag.CREATOR);
    }
}
