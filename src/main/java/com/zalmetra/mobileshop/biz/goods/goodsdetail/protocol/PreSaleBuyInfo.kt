/*
 * Carries the buy terms of a pre-sale item: button text, final price, activity and house ids, a
 * price note, a buy limit and a list of PaymentFq entries. It is filled by parseJson or rebuilt
 * from a Parcel. The Parcel constructor reads the five strings, then the limit, then the typed
 * list, which is the order writeToParcel writes them. CREATOR rebuilds instances for the
 * framework.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol

import android.os.Parcel
import android.os.Parcelable
import com.zalmetra.mobileshop.biz.payment.protocol.PaymentFq
import org.json.JSONObject

class PreSaleBuyInfo : Parcelable {
    private var buttonName: String? = ""
    var finalPrice: String? = ""
        private set
    var activityId: String? = ""
        private set
    var houseId: String? = ""
        private set
    var priceDesc: String? = ""
        private set

    /**
     * Nullable because createTypedArrayList returns null when a null list was written; parseJson
     * checks for that before adding.
     */
    var fqList: ArrayList<PaymentFq>? = ArrayList()
        private set
    var buyLimit = 0
        private set

    constructor()

    constructor(`in`: Parcel) {
        buttonName = `in`.readString()
        finalPrice = `in`.readString()
        activityId = `in`.readString()
        houseId = `in`.readString()
        priceDesc = `in`.readString()
        buyLimit = `in`.readInt()
        this.fqList = `in`.createTypedArrayList(PaymentFq.CREATOR)
    }

    /**
     * Missing string keys become "" through optString, so a parsed instance has no null strings.
     */
    fun parseJson(jsonObject: JSONObject) {
        buttonName = jsonObject.optString("button_name")
        finalPrice = jsonObject.optString("final_price")
        activityId = jsonObject.optString("activity_id")
        houseId = jsonObject.optString("house_id")
        priceDesc = jsonObject.optString("price_desc")

        // optInt gives 0 when buy_limit is missing or not numeric.
        buyLimit = jsonObject.optInt("buy_limit")
        val fqArray = jsonObject.optJSONArray("fq_list")
        if (fqArray != null) {
            val length = fqArray.length()
            // Entries are appended to any list already present, so a second parse of the same
            // instance adds them again.
            for (i in 0 until length) {
                val paymentFq = PaymentFq()
                paymentFq.parseJson(fqArray.optJSONObject(i))
                if (this.fqList != null) {
                    this.fqList!!.add(paymentFq)
                }
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(buttonName)
        dest.writeString(finalPrice)
        dest.writeString(activityId)
        dest.writeString(houseId)
        dest.writeString(priceDesc)
        dest.writeInt(buyLimit)
        // Written after buyLimit to match the read order in the Parcel constructor.
        dest.writeTypedList<PaymentFq?>(this.fqList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PreSaleBuyInfo> = object : Parcelable.Creator<PreSaleBuyInfo> {
            override fun createFromParcel(`in`: Parcel): PreSaleBuyInfo {
                return PreSaleBuyInfo(`in`)
            }

            override fun newArray(size: Int): Array<PreSaleBuyInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
