/*
 * Holds one advertised goods entry for search results, filled from JSON and passed between
 * components as a Parcelable. fromJson reads type and action from the top level, ad channel and id
 * from "params", display fields from "info", and tag styling from the first element of
 * "info.tags", then gives the entry a fresh random uuid. adSource is never read from JSON and is
 * set by callers. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, and CREATOR rebuilds instances through that constructor.
 */
package com.zalmetra.mobileshop.biz.search.protocol

import android.os.Parcel
import android.os.Parcelable

import com.zalmetra.component.protocol.UIColor

import java.util.UUID

import org.json.JSONObject

class SearchAdGoods() : Parcelable {
    @JvmField
    var type: String? = null
    @JvmField
    var price: String? = null
    @JvmField
    var title: String? = null
    /**
     * The non-null String fields are restored as "" when the parcel gives back null.
     */
    @JvmField
    var action: String = ""
    /**
     * Image width-to-height factor. It stays 1.0 unless "info.ratio" gives a number.
     */
    @JvmField
    var ratio = 1.0f
    @JvmField
    var imgUrl: String? = null
    @JvmField
    var adChannel: String = ""
    @JvmField
    var adId: String = ""
    @JvmField
    var uuid: String? = null
    @JvmField
    var adSource: String = ""
    @JvmField
    var tagName: String? = ""
    @JvmField
    var tagColor: UIColor? = null
    @JvmField
    var tagBgColor: UIColor? = null

    /**
     * A null json returns with every field unchanged, so a fresh instance keeps a null uuid. A
     * missing "params" or "info" object likewise leaves its fields at their previous values.
     */
    fun fromJson(json: JSONObject?) {
        if (json == null) {
            return
        }
        // optString returns "" for absent keys, so type and action become "" rather than null.
        this.type = json.optString("type")
        this.action = json.optString("action")
        json.optJSONObject("params")?.let {
            this.adChannel = it.optString("ad_ch")
            this.adId = it.optString("ad_id")
        }

        json.optJSONObject("info")?.let {
            this.price = it.optString("price")
            this.title = it.optString("title")
            this.imgUrl = it.optString("imgurl")
            // optDouble falls back to 1.0 when the key is missing or not numeric; for example,
            // "1.5" gives 1.5f.
            this.ratio = it.optDouble("ratio", 1.0).toFloat()

            // Only the first tag is used. If "tags" is missing or empty, or its first element is
            // not an object, the tag fields keep their previous values.
            it.optJSONArray("tags")?.optJSONObject(0)?.let { tag ->
                this.tagName = tag.optString("name")
                this.tagColor = UIColor.parse(tag.optString("color"))
                this.tagBgColor = UIColor.parse(tag.optString("bg_color"))
            }
        }

        // Each call that gets past the null check assigns a new uuid, so parsing the same JSON
        // twice gives two different ids.
        this.uuid = UUID.randomUUID().toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This write order must match the read order in the Parcel constructor exactly, or every later
     * field is read shifted.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.type)
        dest.writeString(this.price)
        dest.writeString(this.title)
        dest.writeString(this.action)
        dest.writeFloat(this.ratio)
        dest.writeString(this.imgUrl)
        dest.writeString(this.adChannel)
        dest.writeString(this.adId)
        dest.writeString(this.uuid)
        dest.writeString(this.adSource)
        dest.writeString(this.tagName)
        dest.writeParcelable(this.tagColor, flags)
        dest.writeParcelable(this.tagBgColor, flags)
    }

    /**
     * The constructor reads in the same order as writeToParcel.
     */
    constructor(`in`: Parcel) : this() {
        this.type = `in`.readString()
        this.price = `in`.readString()
        this.title = `in`.readString()
        this.action = `in`.readString() ?: ""
        this.ratio = `in`.readFloat()
        this.imgUrl = `in`.readString()
        this.adChannel = `in`.readString() ?: ""
        this.adId = `in`.readString() ?: ""
        this.uuid = `in`.readString()
        this.adSource = `in`.readString() ?: ""
        this.tagName = `in`.readString()
        // The UIColor class loader is passed so the nested parcelable can be rebuilt.
        this.tagColor = `in`.readParcelable<UIColor?>(UIColor::class.java.classLoader)
        this.tagBgColor = `in`.readParcelable<UIColor?>(UIColor::class.java.classLoader)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchAdGoods> = object : Parcelable.Creator<SearchAdGoods> {
            override fun createFromParcel(source: Parcel): SearchAdGoods {
                return SearchAdGoods(source)
            }

            override fun newArray(size: Int): Array<SearchAdGoods?> {
                return arrayOfNulls<SearchAdGoods?>(size)
            }
        }
    }
}
