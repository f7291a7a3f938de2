/*
 * Holds a coupon's name, currency symbol and price as strings. They are filled either from a JSON
 * object by fromJson or from a Parcel, and written back by writeToParcel so the coupon can travel
 * between Android components.
 */
package com.zalmetra.international.order

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class DmnCouponInfo() : Parcelable {
    private var name: String? = ""
    private var symbol: String? = "";
    private var price: String? = "";


    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        symbol = parcel.readString()
        price = parcel.readString()
    }


    /**
     * A null object returns early, so the current field values stay as they were.
     */
    fun fromJson(jsonObj: JSONObject?) {
        if (jsonObj == null){
            return
        }
        name= jsonObj.optString("")
        symbol= jsonObj.optString("symbol")
        price = jsonObj.optString("price")
    }
    fun getName() = name
    fun getSymbol() = symbol
    fun getPrice() = price


    /**
     * Writes the fields in the same order the Parcel constructor reads them, so the two must
     * change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(symbol)
        parcel.writeString(price)
    }

    override fun describeContents(): Int {
        return 0
    }

    class CouponInfoCreator : Parcelable.Creator<DmnCouponInfo> {
        override fun createFromParcel(parcel: Parcel): DmnCouponInfo {
            return DmnCouponInfo(parcel)
        }

        override fun newArray(size: Int): Array<DmnCouponInfo?> {
            return arrayOfNulls(size)
        }

    }
    companion object{
        @JvmField val CREATOR =  CouponInfoCreator()
    }
}
