/*
 * A Parcelable holding a title and a description. writeToParcel writes title then description, and
 * the Parcel constructor reads them back in that same order, so any added field must be written
 * and read at the same position. CREATOR lets Android rebuild instances from a Parcel.
 */
package com.zalmetra.mobileshop.biz.checkout.protocol

import android.os.Parcel
import android.os.Parcelable

class PrivilegeType() : Parcelable {
    /**
     * Both fields start as empty strings but become null when read from a parcel that held null.
     */
    var title: String? = ""
    var description: String? = ""

    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        description = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PrivilegeType> = object : Parcelable.Creator<PrivilegeType> {
            override fun createFromParcel(parcel: Parcel): PrivilegeType {
                return PrivilegeType(parcel)
            }

            override fun newArray(size: Int): Array<PrivilegeType?> {
                return arrayOfNulls(size)
            }
        }
    }
}
