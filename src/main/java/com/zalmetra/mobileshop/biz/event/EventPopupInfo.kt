/*
 * Holds the settings for an event popup, filled either from a JSON object through parseJson or
 * from a Parcel through CREATOR, and written back with writeToParcel. The Parcel constructor and
 * writeToParcel handle the fields in one fixed order. isValid accepts the data only when both
 * scale values are real, nonzero numbers.
 */
package com.zalmetra.mobileshop.biz.event

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class EventPopupInfo() : Parcelable {
    var screenScale = 0f
        private set
    var scale = 0f
        private set
    var img: String? = null
        private set
    var action: String? = null
        private set
    var extra: String? = null
        private set
    var sleepMilliSeconds = 0
        private set

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so changing one side
     * without the other shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        screenScale = parcel.readFloat()
        scale = parcel.readFloat()
        img = parcel.readString()
        action = parcel.readString()
        extra = parcel.readString()
        sleepMilliSeconds = parcel.readInt()
    }

    fun parseJson(jsonObject: JSONObject) {
        // optDouble gives NaN for a missing or non-numeric key, which isValid later rejects;
        // optString gives "" and optInt gives 0 for a missing key.
        screenScale = jsonObject.optDouble("screen_scale").toFloat()
        scale = jsonObject.optDouble("scale").toFloat()
        img = jsonObject.optString("img")
        action = jsonObject.optString("action")
        extra = jsonObject.optString("extra")
        sleepMilliSeconds = jsonObject.optInt("sleep_milli_seconds")
    }

    fun isValid(): Boolean {
        // For example, JSON without "scale" leaves scale NaN and "scale": 0 leaves it 0f, so both
        // give false.
        return !screenScale.isNaN() && !scale.isNaN() && screenScale != 0f && scale != 0f
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(screenScale)
        parcel.writeFloat(scale)
        parcel.writeString(img)
        parcel.writeString(action)
        parcel.writeString(extra)
        parcel.writeInt(sleepMilliSeconds)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EventPopupInfo> {
            override fun createFromParcel(parcel: Parcel): EventPopupInfo {
                return EventPopupInfo(parcel)
            }

            override fun newArray(size: Int): Array<EventPopupInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
