/*
 * Holds paging numbers for a comment list and parcels them as three ints, in the order offset,
 * limit, total; the Parcel constructor reads them back in that same order.
 */
package com.zalmetra.mobileshop.biz.community.protocol

import android.os.Parcel
import android.os.Parcelable

class DiaryCommentMore() : Parcelable {
    var offset = 0
    var limit = 0
    /**
     * Private, so it is only carried through the Parcel and has no reader here.
     */
    private var total = 0


    constructor(parcel: Parcel) : this() {
        offset = parcel.readInt()
        limit = parcel.readInt()
        total = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(offset)
        parcel.writeInt(limit)
        parcel.writeInt(total)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DiaryCommentMore> {
        override fun createFromParcel(parcel: Parcel): DiaryCommentMore {
            return DiaryCommentMore(parcel)
        }

        override fun newArray(size: Int): Array<DiaryCommentMore?> {
            return arrayOfNulls(size)
        }
    }

}
