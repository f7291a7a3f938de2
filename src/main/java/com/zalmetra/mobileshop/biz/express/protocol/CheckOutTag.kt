/*
 * Holds a checkout tag with a name, id and house ids, filled either from a JSON object by
 * parseFromJson or from a Parcel, and written back to a Parcel in the same field order the Parcel
 * constructor reads.
 */
package com.zalmetra.mobileshop.biz.express.protocol

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class CheckOutTag() : Parcelable {
    var name: String? = ""
        private set
    var tagId: String? = ""
        private set
    var houseIds: MutableList<String> = ArrayList()
        private set

    constructor(`in`: Parcel) : this() {
        name = `in`.readString()
        tagId = `in`.readString()
        // A null list in the parcel becomes an empty list.
        houseIds = `in`.createStringArrayList() ?: ArrayList()
    }

    fun parseFromJson(jsonObject: JSONObject) {
        // Missing keys give empty strings from optString.
        name = jsonObject.optString("name")
        tagId = jsonObject.optString("tag_id")
        // Without a house_ids array it returns after setting name and tagId; ids are appended to
        // the existing list rather than replacing it.
        val houseIdsJson = jsonObject.optJSONArray("house_ids") ?: return
        val houseIdCount = houseIdsJson.length()
        for (i in 0 until houseIdCount) {
            houseIds.add(houseIdsJson.optString(i))
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(tagId)
        dest.writeStringList(houseIds)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CheckOutTag> = object : Parcelable.Creator<CheckOutTag> {
            override fun createFromParcel(parcel: Parcel): CheckOutTag {
                return CheckOutTag(parcel)
            }

            override fun newArray(size: Int): Array<CheckOutTag?> {
                return arrayOfNulls(size)
            }
        }
    }
}
