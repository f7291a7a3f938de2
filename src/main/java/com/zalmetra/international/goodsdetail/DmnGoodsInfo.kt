/*
 * Carries a goods price in display form (fee type, currency symbol, final price and exchange
 * rate), filled from JSON by parseFrom and passed between components as a Parcelable.
 */
package com.zalmetra.international.goodsdetail

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class DmnGoodsInfo() : Parcelable{

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DmnGoodsInfo> = object : Parcelable.Creator<DmnGoodsInfo> {
            override fun createFromParcel(parcel: Parcel): DmnGoodsInfo {
                return DmnGoodsInfo(parcel)
            }

            override fun newArray(size: Int): Array<DmnGoodsInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    var feeType: String? = ""
        private set
    var symbol: String? = ""
        private set
    var finalPrice: String? = ""
        private set
    /**
     * exchangeRate has no public getter; it is parsed and carried through the parcel.
     */
    private var exchangeRate: String? = ""

    /**
     * Fields are read in the order writeToParcel writes them, and changing one order without the
     * other shifts every value.
     */
    constructor(parcel: Parcel) : this() {
        feeType = parcel.readString()
        symbol = parcel.readString()
        finalPrice = parcel.readString()
        exchangeRate = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(feeType)
        parcel.writeString(symbol)
        parcel.writeString(finalPrice)
        parcel.writeString(exchangeRate)
    }

    /**
     * A null object leaves the fields unchanged. optString yields an empty string for a missing
     * key, so such a field becomes "" rather than null.
     */
    fun parseFrom(data: JSONObject?) {
        data?.let {
            it.optString("fee_type").apply {
                feeType = this
            }
            it.optString("symbol").apply {
                symbol = this
            }
            it.optString("final_price").apply {
                finalPrice = this
            }
            it.optString("today_exchange_rate").apply {
                exchangeRate = this
            }
        }
    }
}
