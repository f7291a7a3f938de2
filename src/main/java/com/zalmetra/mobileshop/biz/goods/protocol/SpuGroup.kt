/*
 * Carries a named group with lists of SKUs and image URLs as a Parcelable. Only name and subtitle
 * go through the parcel, in that order, so an instance rebuilt from a parcel starts with empty
 * skus and imageUrls.
 */
package com.zalmetra.mobileshop.biz.goods.protocol

import android.os.Parcel
import android.os.Parcelable

class SpuGroup() : Parcelable {
    var name: String = ""
    var subtitle: String = ""
    val skus = arrayListOf<SkuGoods>()
    val imageUrls = arrayListOf<String>()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.name)
        dest.writeString(this.subtitle)
    }

    override fun describeContents() = 0

    constructor(parcel: Parcel) : this() {
        // A null string read back becomes "", so the non-null fields stay non-null.
        this.name = parcel.readString() ?: ""
        this.subtitle = parcel.readString() ?: ""
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpuGroup> = object : Parcelable.Creator<SpuGroup> {
            override fun createFromParcel(parcel: Parcel) = SpuGroup(parcel)

            override fun newArray(size: Int) = arrayOfNulls<SpuGroup>(size)
        }
    }
}
