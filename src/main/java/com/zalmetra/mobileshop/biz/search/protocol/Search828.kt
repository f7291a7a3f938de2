/*
 * Holds six string fields of a search entry. loadFromJson fills them from a JSON object, or they
 * are rebuilt from a Parcel, and they are written back to a Parcel so the object can pass between
 * Android components. The parcel constructor and writeToParcel must keep the same field order, or
 * values land in the wrong fields.
 */
package com.zalmetra.mobileshop.biz.search.protocol

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class Search828() : Parcelable {
    @JvmField var image: String? = null
    @JvmField var qrcode: String? = null
    @JvmField var nickname: String? = null
    @JvmField var date: String? = null
    @JvmField var serial: String? = null
    @JvmField var action: String? = null

    /**
     * Reads the fields in exactly the order writeToParcel writes them, and a null that was written
     * reads back as null.
     */
    constructor(parcel: Parcel) : this() {
        image = parcel.readString()
        qrcode = parcel.readString()
        nickname = parcel.readString()
        date = parcel.readString()
        serial = parcel.readString()
        action = parcel.readString()
    }

    fun loadFromJson(jsonObject: JSONObject) {
        // The JSON key here is "img", not "image". optString yields an empty string for a missing
        // key, so after this call no field is null.
        image = jsonObject.optString("img")
        qrcode = jsonObject.optString("qrcode")
        nickname = jsonObject.optString("nickname")
        date = jsonObject.optString("date")
        serial = jsonObject.optString("serial")
        action = jsonObject.optString("action")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(image)
        parcel.writeString(qrcode)
        parcel.writeString(nickname)
        parcel.writeString(date)
        parcel.writeString(serial)
        parcel.writeString(action)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Search828> {
        override fun createFromParcel(parcel: Parcel): Search828 {
            return Search828(parcel)
        }

        override fun newArray(size: Int): Array<Search828?> {
            return arrayOfNulls(size)
        }
    }
}
