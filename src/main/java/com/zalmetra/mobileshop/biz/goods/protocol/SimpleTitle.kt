/*
 * Holds a title block read from a JSON object and passed between components as a Parcelable.
 * updateFromJson fills it from the "title" and "sub_title" keys and a nested "material" object.
 * writeToParcel and the Parcel constructor copy the five fields in one fixed order, and both must
 * keep that order.
 */
package com.zalmetra.mobileshop.biz.goods.protocol

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class SimpleTitle() : Parcelable {
    /**
     * Only title has a public setter; the other fields change only through updateFromJson or the
     * Parcel constructor.
     */
    var title: String? = null
    var subTitle: String? = null
        private set
    var bgImg: String? = null
        private set
    var actIco: String? = null
        private set
    var fgStyle: Int = 0
        private set

    fun updateFromJson(json: JSONObject?) {
        if (json == null) return
        title = json.optString("title")
        subTitle = json.optString("sub_title")
        // When "material" is absent, bgImg, actIco and fgStyle keep their earlier values. title
        // and subTitle are always overwritten, and absent keys give empty strings.
        val materialJson = json.optJSONObject("material")
        if (materialJson != null) {
            bgImg = materialJson.optString("bg_img")
            actIco = materialJson.optString("act_ico")
            fgStyle = materialJson.optInt("fg_style", 0)
        }
    }

    //----------- Parcelable ----------//
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.title)
        dest.writeString(this.subTitle)
        dest.writeString(this.bgImg)
        dest.writeString(this.actIco)
        dest.writeInt(this.fgStyle)
    }

    override fun describeContents() = 0

    constructor(parcel: Parcel) : this() {
        this.title = parcel.readString()
        this.subTitle = parcel.readString()
        this.bgImg = parcel.readString()
        this.actIco = parcel.readString()
        this.fgStyle = parcel.readInt()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SimpleTitle> = object : Parcelable.Creator<SimpleTitle> {
            override fun createFromParcel(parcel: Parcel) = SimpleTitle(parcel)

            override fun newArray(size: Int) = arrayOfNulls<SimpleTitle>(size)
        }
    }
}
