/*
 * Carries an ad's title, image URL and type through a Parcel, writing the two strings and then the
 * int, and reading them back in the same order.
 */
package com.zalmetra.mobileshop.biz.community.protocol

import android.os.Parcel
import android.os.Parcelable

class WXGroupAdInfo : Parcelable {
    var adTitle: String? = ""
    var adImageUrl: String? = ""
    var adType = -1
    /**
     * ratio has no place in the Parcel, so an object rebuilt from a Parcel holds the default 3.6.
     */
    var ratio=3.6f

    constructor() {
    }

    constructor(`in`: Parcel) {
        adTitle = `in`.readString()
        adImageUrl = `in`.readString()
        adType = `in`.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(adTitle)
        dest.writeString(adImageUrl)
        dest.writeInt(adType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WXGroupAdInfo> = object : Parcelable.Creator<WXGroupAdInfo> {
            override fun createFromParcel(`in`: Parcel): WXGroupAdInfo {
                return WXGroupAdInfo(`in`)
            }

            override fun newArray(size: Int): Array<WXGroupAdInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
