/*
 * Carries a title, subtitle, integer count, two description lines and a list of checks through
 * Android Parcels. The Parcel constructor must read fields in the same order writeToParcel emits
 * them, with the Int between the subtitle and the descriptions; otherwise every later field reads
 * shifted data.
 */
package com.zalmetra.mobileshop.biz.account.profile.protocol

import android.os.Parcel
import android.os.Parcelable
import com.zalmetra.component.protocol.SimpleCheck

class UserSpecialTaskInfo() : Parcelable {
    var title = ""
    var subtitle = ""
    var count: Int = 0
    var desc1 = ""
    var desc2 = ""
    /**
     * Starts as an empty list, but becomes null after unparcelling if null was written, so callers
     * must handle both.
     */
    var checks: ArrayList<SimpleCheck>? = ArrayList()
        private set

    constructor(parcel: Parcel) : this() {
        title = parcel.readString() ?: ""
        subtitle = parcel.readString() ?: ""
        // Read at the same position it is written, between subtitle and desc1.
        count = parcel.readInt()
        desc1 = parcel.readString() ?: ""
        desc2 = parcel.readString() ?: ""
        checks = parcel.createTypedArrayList(SimpleCheck.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeInt(count)
        parcel.writeString(desc1)
        parcel.writeString(desc2)
        parcel.writeTypedList(checks)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserSpecialTaskInfo> = object : Parcelable.Creator<UserSpecialTaskInfo> {
            override fun createFromParcel(parcel: Parcel): UserSpecialTaskInfo {
                return UserSpecialTaskInfo(parcel)
            }

            override fun newArray(i: Int): Array<UserSpecialTaskInfo?> {
                return arrayOfNulls(i)
            }
        }
    }

}
