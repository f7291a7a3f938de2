/*
 * Models one showroom entry: a Brand plus cover, slogan, introduce, action name, action and a
 * selected flag. loadFromJson fills it from one element of the list array that ShowroomItem walks.
 * The Brand is nested as a Parcelable, so parceling goes through Brand's own writeToParcel and
 * creator. The parcel constructor and writeToParcel list the fields in the same order.
 */
package com.zalmetra.mobileshop.protocol.net.showroom

import android.os.Parcel
import android.os.Parcelable
import com.zalmetra.mobileshop.biz.brand.protocol.common.Brand
import org.json.JSONObject

class ShowroomItemInfo() : Parcelable {
    var brand= Brand()
        private set
    var cover: String? = null
        private set
    var slogan: String? = null
        private set
    var introduce: String? = null
        private set
    var actionName: String? = null
        private set
    var action: String? = null
        private set
    var selected = false
        private set

    constructor(parcel: Parcel) : this() {
        // The Brand class loader is passed so the nested Parcelable can be resolved when
        // unparceling. This read replaces the default Brand built at construction.
        brand = parcel.readParcelable(Brand::class.java.classLoader)
        cover = parcel.readString()
        slogan = parcel.readString()
        introduce = parcel.readString()
        actionName = parcel.readString()
        action = parcel.readString()
        selected = parcel.readByte() != 0.toByte()
    }

    fun loadFromJson(json: JSONObject?) {
        // brand_info is handed to the Brand made at construction even when json or brand_info is
        // null. What happens in that case is decided by Brand.fromJson.
        brand.fromJson(json?.optJSONObject("brand_info"))
        // With a null json each string field becomes null. With a missing key, optString gives an
        // empty string instead.
        cover = json?.optString("cover")
        slogan = json?.optString("slogan")
        introduce = json?.optString("introduce")
        actionName = json?.optString("action_name")
        action = json?.optString("action")
        // Only a value of 1 counts as selected. A value of 0 or 2, a missing key or a null json
        // all give false.
        selected = json?.optInt("selected") == 1
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(brand, flags)
        parcel.writeString(cover)
        parcel.writeString(slogan)
        parcel.writeString(introduce)
        parcel.writeString(actionName)
        parcel.writeString(action)
        parcel.writeByte(if (selected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShowroomItemInfo> {
        override fun createFromParcel(parcel: Parcel): ShowroomItemInfo {
            return ShowroomItemInfo(parcel)
        }

        override fun newArray(size: Int): Array<ShowroomItemInfo?> {
            return arrayOfNulls(size)
        }
    }
}
