package com.zalmetra.mobileshop.protocol.net.search

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class Search828() : Parcelable {
    var image: String? = null
        private set
    var qrCode: String? = null
        private set
    var nickname: String? = null
        private set
    var date: String? = null
        private set
    var serial: String? = null
        private set
    var action: String? = null
        private set

    /**
     * Fields are read in exactly the order writeToParcel writes them; changing the order on either
     * side shifts every value into the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        image = parcel.readString()
        qrCode = parcel.readString()
        nickname = parcel.readString()
        date = parcel.readString()
        serial = parcel.readString()
        action = parcel.readString()
    }

    /**
     * optString never returns null for a missing key, so after loading all six fields are non-null
     * even when the JSON lacks them.
     */
    fun loadFromJson(jsonObject: JSONObject) {
        image = jsonObject.optString("img")
        qrCode = jsonObject.optString("qrcode")
        nickname = jsonObject.optString("nickname")
        date = jsonObject.optString("date")
        serial = jsonObject.optString("serial")
        action = jsonObject.optString("action")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(image)
        parcel.writeString(qrCode)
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
