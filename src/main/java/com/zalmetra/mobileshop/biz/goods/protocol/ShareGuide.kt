/*
 * Holds the share-guide background image and text. They are read from the "bgimg" and "txt" keys
 * and written to a Parcel as two strings, in the order the Parcel constructor reads them.
 */
package com.zalmetra.mobileshop.biz.goods.protocol

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class ShareGuide() : Parcelable {

    /**背景图片*/
    var bgImg: String? = ""
        private set
    var text: String? = ""
        private set

    /**
     * A null object sets both fields to null instead of keeping their empty defaults.
     */
    fun parseJson(jsonObject: JSONObject?) {
        bgImg = jsonObject?.optString("bgimg")
        text = jsonObject?.optString("txt")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bgImg)
        parcel.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Either read may return null, and the nullable fields accept that as it is.
     */
    constructor(parcel: Parcel) : this() {
        bgImg = parcel.readString()
        text = parcel.readString()
    }

    companion object {
        @JvmField
        val CREATOR: GuideCreator = GuideCreator()
    }

    class GuideCreator : Parcelable.Creator<ShareGuide> {
        override fun createFromParcel(parcel: Parcel): ShareGuide {
            return ShareGuide(parcel)
        }

        override fun newArray(size: Int): Array<ShareGuide?> {
            return arrayOfNulls(size)
        }
    }

}
