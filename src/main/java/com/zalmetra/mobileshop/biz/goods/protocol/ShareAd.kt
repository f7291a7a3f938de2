/*
 * Describes a share advertisement: a background image, an action, a scale, a text position and a
 * list of ShareAdText lines. parseJson reads the top-level keys and builds one ShareAdText for
 * each entry of "txt_list". writeToParcel and the Parcel constructor keep one field order: bgImg,
 * scale, textX, textY, action and then the text list, which is rebuilt through
 * ShareAdText.CREATOR.
 */
package com.zalmetra.mobileshop.biz.goods.protocol

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class ShareAd() : Parcelable {

    /**背景图片*/
    var bgImg: String? = ""
        private set
    /**行为*/
    var action: String? = ""
        private set
    var txtList = ArrayList<ShareAdText>()
        private set
    /**缩放值*/
    var scale: Float = 0f
        private set
    /**文字X坐标*/
    var textX: Double = 0.0
        private set
    /**文字Y坐标*/
    var textY: Double = 0.0
        private set

    fun parseJson(jsonObject: JSONObject) {
        bgImg = jsonObject.optString("bgimg")
        // org.json's optDouble returns NaN when "scale" is absent or not numeric, so scale becomes
        // NaN rather than 0.
        scale = jsonObject.optDouble("scale").toFloat()
        // Without a "txt_pos" object both coordinates fall back to 0.0. If the object exists but
        // lacks "x" or "y", that coordinate becomes NaN.
        textX = jsonObject.optJSONObject("txt_pos")?.optDouble("x") ?: 0.0
        textY = jsonObject.optJSONObject("txt_pos")?.optDouble("y") ?: 0.0
        val array = jsonObject.optJSONArray("txt_list")
        // An absent "txt_list" gives a length of 0, so the loop adds nothing.
        val len = array?.length() ?: 0
        for (i in 0 until len) {
            val item = ShareAdText()
            // A non-object entry passes null, and the new item then keeps null text and color,
            // size 0 and not bold.
            item.parseJson(array?.optJSONObject(i))
            txtList.add(item)
        }
        action = jsonObject.optString("action")
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bgImg)
        parcel.writeFloat(scale)
        parcel.writeDouble(textX)
        parcel.writeDouble(textY)
        parcel.writeString(action)
        parcel.writeTypedList(txtList)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        bgImg = parcel.readString().toString()
        scale = parcel.readFloat()
        textX = parcel.readDouble()
        textY = parcel.readDouble()
        action = parcel.readString().toString()
        txtList = parcel.createTypedArrayList(ShareAdText.CREATOR)!!
    }

    companion object {
        @JvmField
        val CREATOR: AdCreator = AdCreator()
    }

    class AdCreator : Parcelable.Creator<ShareAd> {
        override fun createFromParcel(parcel: Parcel): ShareAd {
            return ShareAd(parcel)
        }

        override fun newArray(size: Int): Array<ShareAd?> {
            return arrayOfNulls(size)
        }
    }

}
