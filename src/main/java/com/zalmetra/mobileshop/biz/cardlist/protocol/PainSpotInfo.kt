/*
 * Holds a titled block of topics, each with a head image, title, subtitle and action, which can be
 * filled from JSON and passed through a Parcel. updateFromJson replaces the title, the subtitle
 * and the whole topic list from the "title", "subtitle" and "topics" keys. The outer class writes
 * its two strings and then the topic list, and reads them back in the same order through each
 * class's CREATOR, so the write and read orders must stay in step.
 */
package com.zalmetra.mobileshop.biz.cardlist.protocol

import android.os.Parcel
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import org.json.JSONObject

@Parcelize
class PainSpotInfo(
    var title: String? = null,
    var subtitle: String? = null,
    val topicList: ArrayList<PainSpotInfoItemInfo> = arrayListOf()
) : Parcelable {
    @Parcelize
    class PainSpotInfoItemInfo(
        var headImg: String? = null,
        var title: String? = null,
        var subtitle: String? = null,
        var action: String? = null,
    ) : Parcelable {
        // The Parcelize compiler plugin does not run in this build, so the Parcelable members
        // are written out here, in field order.
        constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())

        /**
         * The order here must match the Parcel constructor, which reads four strings in this
         * sequence; moving one line would shift values between fields.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(headImg)
            dest.writeString(title)
            dest.writeString(subtitle)
            dest.writeString(action)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<PainSpotInfoItemInfo> {
                override fun createFromParcel(source: Parcel) = PainSpotInfoItemInfo(source)
                override fun newArray(size: Int) = arrayOfNulls<PainSpotInfoItemInfo>(size)
            }
        }
    }

    // The Parcelize compiler plugin does not run in this build, so the Parcelable members are
    // written out here, in field order.
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.createTypedArrayList(PainSpotInfoItemInfo.CREATOR) ?: arrayListOf())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(subtitle)
        // Written as a typed list so that createTypedArrayList with the item CREATOR can rebuild
        // it on read; a null read falls back to an empty list.
        dest.writeTypedList(topicList)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PainSpotInfo> {
            override fun createFromParcel(source: Parcel) = PainSpotInfo(source)
            override fun newArray(size: Int) = arrayOfNulls<PainSpotInfo>(size)
        }
    }

    /**
     * json must not be null, because the first line asserts it. Missing keys become empty strings
     * through optString, not null. The list is cleared first, so a missing "topics" array leaves
     * it empty, and entries that are not objects are skipped.
     */
    fun updateFromJson(json: JSONObject?) {
        title = json!!.optString("title")
        subtitle = json.optString("subtitle")
        val topicJson = json.optJSONArray("topics")
        topicList.clear()
        if (topicJson != null) {
            for (i in 0 until topicJson.length()) {
                val item = topicJson.optJSONObject(i)
                if (item != null) {
                    topicList.add(PainSpotInfoItemInfo(
                        headImg = item.optString("head_img"),
                        title = item.optString("title"),
                        subtitle = item.optString("subtitle"),
                        action = item.optString("action")
                    ))
                }
            }
        }
    }
}
