/*
 * Describes one attribute option of a product group (value, image, sub-value, label, unit) as a
 * Parcelable whose write and read order must match field by field. GoodsSpuImgsView compares value
 * with a goods id to skip the current item.
 */
package com.zalmetra.mobileshop.biz.goods.protocol

import android.os.Parcel
import android.os.Parcelable

class SpuPrimaryAttr() : Parcelable {
    var value: String = ""
    var imageUrl: String = ""
    var subValue: String = ""
    var label: String = ""
    var unit: String = ""
    var isPrimary: Boolean = true

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.value)
        dest.writeString(this.imageUrl)
        dest.writeString(this.subValue)
        dest.writeString(this.label)
        dest.writeString(this.unit)
        // The flag goes through the parcel as the int 1 or 0, and the Parcel constructor reads any
        // nonzero value as true.
        dest.writeInt(if (this.isPrimary) 1 else 0)
    }

    override fun describeContents() = 0

    constructor(parcel: Parcel) : this() {
        this.value = parcel.readString() ?: ""
        this.imageUrl = parcel.readString() ?: ""
        this.subValue = parcel.readString() ?: ""
        this.label = parcel.readString() ?: ""
        this.unit = parcel.readString() ?: ""
        this.isPrimary = parcel.readInt() != 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SpuPrimaryAttr> = object : Parcelable.Creator<SpuPrimaryAttr> {
            override fun createFromParcel(parcel: Parcel) = SpuPrimaryAttr(parcel)

            override fun newArray(size: Int) = arrayOfNulls<SpuPrimaryAttr>(size)
        }
    }
}
