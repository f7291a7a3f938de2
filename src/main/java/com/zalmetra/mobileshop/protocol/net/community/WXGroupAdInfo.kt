/*
 * Ad slot data holding an image URL, an action URL, a position index and a scale. It is built from
 * JSON by fromJson. It crosses Parcel boundaries through writeToParcel, and CREATOR rebuilds it
 * from a Parcel.
 */
package com.zalmetra.mobileshop.protocol.net.community

import android.os.Parcel
import android.os.Parcelable
import anetwork.channel.h.CommonUtils
import kotlin.jvm.JvmField
import org.json.JSONObject

/**
 * 广告位信息
 *
 */
class WXGroupAdInfo() : Parcelable {
    var imageUrl: String? = ""
    var actionUrl: String? = ""
    /**
     * Stays -1 only when the no-arg constructor is used directly; fromJson sets 0 when "index" is
     * missing.
     */
    var index = -1
    /**
     * This default applies only when no JSON value is read; fromJson always replaces it with
     * "scale" or defaultScale.
     */
    var scale = 3.6f

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the Parcel constructor: imageUrl, then actionUrl, then index,
     * then scale.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.imageUrl)
        parcel.writeString(this.actionUrl)
        parcel.writeInt(this.index)
        parcel.writeFloat(this.scale)
    }

    constructor(parcel: Parcel) : this() {
        this.imageUrl = parcel.readString()
        this.actionUrl = parcel.readString()
        this.index = parcel.readInt()
        this.scale = parcel.readFloat()
    }

    companion object {

        /**
         * Returns null when CommonUtils.isEmpty accepts the JSON. scale falls back to defaultScale when "scale" is
         * absent or not a number.
         */
        fun fromJson(json: JSONObject?, defaultScale: Double): WXGroupAdInfo? {
            if (CommonUtils.isEmpty(json)) return null

            val data = WXGroupAdInfo()
            // optString yields an empty string for a missing key, so both URLs are non-null after
            // parsing.
            data.imageUrl = json!!.optString("img")
            data.actionUrl = json.optString("action")
            data.index = json.optInt("index")
            // The JSON double is narrowed to Float; for example, 2.5 becomes 2.5f.
            data.scale = json.optDouble("scale", defaultScale).toFloat()

            return data
        }

        @JvmField
        val CREATOR: Parcelable.Creator<WXGroupAdInfo> = object : Parcelable.Creator<WXGroupAdInfo> {
            override fun createFromParcel(parcel: Parcel): WXGroupAdInfo {
                return WXGroupAdInfo(parcel)
            }

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<WXGroupAdInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
