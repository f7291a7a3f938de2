/*
 * Holds a coupon's title, subtitle and count, filled either from a JSON object or from a Parcel.
 * The Parcel constructor reads the fields in the order writeToParcel writes them, and CREATOR is
 * what the framework calls to rebuild an instance.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class GoodsCouponInfo : Parcelable {
    var title: String? = null
        private set
    var subTitle: String? = null
        private set
    var couponCount = 0
        private set

    /**
     * Reads title, subtitle and count in exactly the order writeToParcel writes them; reordering
     * either side shifts every later field.
     */
    constructor(`in`: Parcel) {
        title = `in`.readString()
        subTitle = `in`.readString()
        couponCount = `in`.readInt()
    }

    /**
     * A null object leaves the defaults (null strings and a count of 0), and missing keys give ""
     * and 0 through optString and optInt.
     */
    constructor(jsonObject: JSONObject?) {
        if (jsonObject != null) {
            title = jsonObject.optString("title")
            subTitle = jsonObject.optString("sub_title")
            couponCount = jsonObject.optInt("coupon_count")
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(subTitle)
        dest.writeInt(couponCount)
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GoodsCouponInfo> = object : Parcelable.Creator<GoodsCouponInfo> {
            override fun createFromParcel(`in`: Parcel): GoodsCouponInfo {
                return GoodsCouponInfo(`in`)
            }

            override fun newArray(size: Int): Array<GoodsCouponInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
