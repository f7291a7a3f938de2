/*
 * Carries four text fields and an image-icon list through Android Parcels. The Parcel constructor
 * reads values in exactly the order writeToParcel writes them, so the two must be changed
 * together.
 */
package com.zalmetra.mobileshop.biz.account.profile.protocol

import android.os.Parcel
import android.os.Parcelable
import com.zalmetra.component.protocol.ImgIcon

class UserSpecialPrivilege() : Parcelable {
    var title = ""
    var desc1 = ""
    var desc2 = ""
    var subtitle = ""
    /**
     * Nullable because createTypedArrayList yields null when a null list was written. The setter
     * is private, so outside code can only change the list in place.
     */
    var imgs: ArrayList<ImgIcon>? = ArrayList()
        private set

    constructor(parcel: Parcel) : this() {
        // A null string read back becomes empty, so the text fields never hold null.
        title = parcel.readString() ?: ""
        desc1 = parcel.readString() ?: ""
        desc2 = parcel.readString() ?: ""
        subtitle = parcel.readString() ?: ""
        imgs = parcel.createTypedArrayList(ImgIcon.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(desc1)
        parcel.writeString(desc2)
        parcel.writeString(subtitle)
        parcel.writeTypedList(imgs)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserSpecialPrivilege> = object : Parcelable.Creator<UserSpecialPrivilege> {
            override fun createFromParcel(parcel: Parcel): UserSpecialPrivilege {
                return UserSpecialPrivilege(parcel)
            }

            override fun newArray(i: Int): Array<UserSpecialPrivilege?> {
                return arrayOfNulls(i)
            }
        }
    }

}
