/*
 * Holds the price after a coupon is taken and two coupon ids, filled from a server JSON object and
 * carried across Android Parcels. parseJson fills the three strings. writeToParcel writes them in
 * the same order that the Parcel constructor reads them, so the two must change together.
 */
package com.zalmetra.mobileshop.biz.goods.protocol

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * 用户领券后价格信息
 */
class GoodsAfterCouponInfo() : Parcelable {

    var finalPrice: String = ""
        private set

    var recvCouponId: String = ""
        private set

    var userCouponId: String = ""
        private set

    /**
     * A null object returns early and keeps the current values. A missing key gives optString's
     * empty string rather than null.
     */
    fun parseJson(jsonObject: JSONObject?) {
        if (jsonObject == null) {
            return
        }
        finalPrice = jsonObject.optString("after_coupon_final_price")
        recvCouponId = jsonObject.optString("recv_coupon_id")
        userCouponId = jsonObject.optString("user_coupon_id")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(finalPrice)
        parcel.writeString(recvCouponId)
        parcel.writeString(userCouponId)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        // A null string read from the Parcel becomes "" so that the non-null String fields stay
        // valid.
        finalPrice = parcel.readString() ?: ""
        recvCouponId = parcel.readString() ?: ""
        userCouponId = parcel.readString() ?: ""
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GoodsAfterCouponInfo> = object : Parcelable.Creator<GoodsAfterCouponInfo> {
            override fun createFromParcel(parcel: Parcel): GoodsAfterCouponInfo {
                return GoodsAfterCouponInfo(parcel)
            }

            override fun newArray(size: Int): Array<GoodsAfterCouponInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

}
