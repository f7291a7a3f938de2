/*
 * One styled text line of a share advertisement: text, size, colour and a bold flag. It is read
 * from JSON and carried through Parcels. Bold is stored as the integer 1 or 0, both in the JSON
 * and in the Parcel.
 */
package com.zalmetra.mobileshop.biz.goods.protocol

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class ShareAdText() : Parcelable {

    var text: String? = ""
        private set
    var size: Int = 0
        private set
    var color: String? = ""
        private set
    var isBold: Boolean = false
        private set

    /**
     * With a null object, text and color become null and size becomes 0. isBold becomes false,
     * because null == 1 is false.
     */
    fun parseJson(jsonObject: JSONObject?) {
        text = jsonObject?.optString("txt")
        size = jsonObject?.optInt("size") ?: 0
        color = jsonObject?.optString("color")
        isBold = jsonObject?.optInt("bold") == 1
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeInt(size)
        parcel.writeString(color)
        parcel.writeInt( if (isBold) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads the values in the order writeToParcel wrote them: string, int, string, int.
     */
    constructor(parcel: Parcel) : this() {
        text = parcel.readString()
        size = parcel.readInt()
        color = parcel.readString()
        isBold = parcel.readInt() == 1
    }

    companion object {
        @JvmField
        val CREATOR: AdTextCreator = AdTextCreator()
    }

    class AdTextCreator : Parcelable.Creator<ShareAdText> {
        override fun createFromParcel(parcel: Parcel): ShareAdText {
            return ShareAdText(parcel)
        }

        override fun newArray(size: Int): Array<ShareAdText?> {
            return arrayOfNulls(size)
        }
    }

}
