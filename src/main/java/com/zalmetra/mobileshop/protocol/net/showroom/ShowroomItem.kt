/*
 * Models one showroom channel. Its two names and its selected flag come from the channel_info
 * object, and each element of the list array becomes a ShowroomItemInfo added to items.
 * selectedIndex points at the selected element. The Parcel round trip carries nameZh, nameEn and
 * selected, in that order.
 */
package com.zalmetra.mobileshop.protocol.net.showroom

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class ShowroomItem() : Parcelable {
    var selectedIndex = 0
        private set
    val items = ArrayList<ShowroomItemInfo>(3)
    var nameZh: String? = null
        private set
    var nameEn: String? = null
        private set
    var selected = false
        private set

    constructor(parcel: Parcel) : this() {
        nameZh = parcel.readString()
        nameEn = parcel.readString()
        // Any non-zero byte reads as true, matching the 1 or 0 byte that writeToParcel writes.
        selected = parcel.readByte() != 0.toByte()
    }

    fun loadFromJson(json: JSONObject?) {
        val channelInfo = json?.optJSONObject("channel_info")
        nameZh = channelInfo?.optString("name_zh")
        nameEn = channelInfo?.optString("name_en")
        // A null json or a missing channel_info makes this compare null with 1, so selected
        // becomes false and both names stay null.
        selected = channelInfo?.optInt("selected") == 1

        val list = json?.optJSONArray("list")
        if (list != null) {
            // Entries are appended to items without clearing it, so a second call adds to the
            // earlier list. Each entry with selected 1 sets selectedIndex and the last such entry
            // wins, so flags 0,1,1 give 2. If none is selected, the index stays 0.
            for (i in 0 until list.length()) {
                val itemInfo = ShowroomItemInfo()
                itemInfo.loadFromJson(list.optJSONObject(i))
                items.add(itemInfo)
                if (itemInfo.selected) {
                    selectedIndex = i
                }
            }
        }

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nameZh)
        parcel.writeString(nameEn)
        parcel.writeByte(if (selected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ShowroomItem> {
        override fun createFromParcel(parcel: Parcel): ShowroomItem {
            return ShowroomItem(parcel)
        }

        override fun newArray(size: Int): Array<ShowroomItem?> {
            return arrayOfNulls(size)
        }
    }
}
