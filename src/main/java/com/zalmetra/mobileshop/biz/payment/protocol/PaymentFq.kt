/*
 * Holds a type string and a list of HbFqCell entries, filled from JSON by parseJson and passed
 * between Android components as a Parcelable. The parcel constructor reads type and then the typed
 * list, the same order writeToParcel writes them.
 */
package com.zalmetra.mobileshop.biz.payment.protocol

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class PaymentFq : Parcelable {
    private var type: String? = null
    @JvmField
    var cells = ArrayList<HbFqCell>()

    constructor()

    /**
     * Appends to cells without clearing it, so a second call duplicates entries. A missing "list"
     * leaves cells unchanged, and a missing "type" yields an empty string via optString.
     */
    fun parseJson(jsonObject: JSONObject) {
        type = jsonObject.optString("type")
        val optJSONArray = jsonObject.optJSONArray("list")
        if (optJSONArray != null) {
            val length = optJSONArray.length()
            for (i in 0 until length) {
                val hbFqCell = HbFqCell()
                hbFqCell.fromJson(optJSONArray.optJSONObject(i))
                cells.add(hbFqCell)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(this.type)
        parcel.writeTypedList(this.cells)
    }

    /**
     * createTypedArrayList can return null, so an empty list is substituted and cells is never
     * null.
     */
    protected constructor(`in`: Parcel) {
        cells = ArrayList<HbFqCell>()
        this.type = `in`.readString()
        var arrayList = `in`.createTypedArrayList(HbFqCell.CREATOR)
        if (arrayList == null) {
            arrayList = java.util.ArrayList()
        }
        this.cells = arrayList
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentFq> = object : Parcelable.Creator<PaymentFq> {
            override fun createFromParcel(parcel: Parcel): PaymentFq {
                return PaymentFq(parcel)
            }

            override fun newArray(i: Int): Array<PaymentFq?> {
                return arrayOfNulls(i)
            }
        }
    }
}
