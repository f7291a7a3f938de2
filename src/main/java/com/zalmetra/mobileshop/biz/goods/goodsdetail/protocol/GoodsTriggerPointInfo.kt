/*
 * Describes an entry with a name, short description, image, action and a list of tag strings. An
 * instance is built empty and filled by parseJson, or rebuilt from a Parcel. writeToParcel writes
 * the four strings and then the tag list, and the Parcel constructor reads them back in that
 * order. tagList stays non-null after either constructor.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject
import text.StringUtils

class GoodsTriggerPointInfo : Parcelable {
    var tagList: java.util.ArrayList<String> = java.util.ArrayList()
        private set
    var name: String? = null
        private set
    var shortDesc: String? = null
        private set
    var imageUrl: String? = null
        private set
    var action: String? = null
        private set

    constructor() {
        tagList = java.util.ArrayList<String>()
    }

    constructor(parcel: Parcel) {
        tagList = java.util.ArrayList<String>()
        name = parcel.readString()
        shortDesc = parcel.readString()
        imageUrl = parcel.readString()
        action = parcel.readString()
        val parcelTagList: java.util.ArrayList<String>? = parcel.createStringArrayList()
        // createStringArrayList returns null when a null list was written, so this falls back to
        // an empty list to keep tagList non-null.
        tagList = parcelTagList ?: java.util.ArrayList<String>()
    }

    fun parseJson(jsonObject: JSONObject) {
        // An empty object returns early and leaves every field unchanged.
        if (StringUtils.isEmptyJson(jsonObject)) {
            return
        }
        name = jsonObject.optString("name")
        shortDesc = jsonObject.optString("short_desc")
        imageUrl = jsonObject.optString("img")
        action = jsonObject.optString("action")
        // A missing tag_list leaves tagList as it was, so earlier tags are kept.
        val tags = jsonObject.optJSONArray("tag_list")
        if (tags != null) {
            val length = tags.length()
            // Appends rather than replaces, so parsing twice into one instance repeats the tags;
            // numeric entries come back as text through optString, for example 5 becomes "5".
            for (i in 0 until length) {
                tagList.add(tags.optString(i))
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(shortDesc)
        dest.writeString(imageUrl)
        dest.writeString(action)
        dest.writeStringList(tagList)
    }

    override fun describeContents(): kotlin.Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GoodsTriggerPointInfo> = object : Parcelable.Creator<GoodsTriggerPointInfo> {
            override fun createFromParcel(parcel: Parcel): GoodsTriggerPointInfo {
                return GoodsTriggerPointInfo(`parcel`)
            }

            override fun newArray(size: kotlin.Int): Array<GoodsTriggerPointInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
