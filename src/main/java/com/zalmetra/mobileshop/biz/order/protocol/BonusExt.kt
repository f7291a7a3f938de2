package com.zalmetra.mobileshop.biz.order.protocol

import android.os.Parcel
import android.os.Parcelable
import com.zalmetra.component.protocol.UIColor

/**
 * Style of a coupon card (ext_style): its background image and nine optional colours (left,
 * right and bottom parts, button and border); any colour may be null.
 */
class BonusExt : Parcelable {
    @JvmField
    var bgImg: String? = ""

    @JvmField
    var leftBgColor: UIColor? = null

    @JvmField
    var borderColor: UIColor? = null

    @JvmField
    var leftFontColor: UIColor? = null

    @JvmField
    var rightBgColor: UIColor? = null

    @JvmField
    var rightFontColor: UIColor? = null

    @JvmField
    var bottomBgColor: UIColor? = null

    @JvmField
    var bottomFontColor: UIColor? = null

    @JvmField
    var btnBgColor: UIColor? = null

    @JvmField
    var btnFontColor: UIColor? = null

    constructor() {
    }

    /**
     * Reads in the exact order writeToParcel writes: nine colours, then bgImg. Adding, removing or
     * reordering a field on one side only shifts every later read.
     */
    constructor(parcel: Parcel) : this() {
        bgImg = ""
        leftBgColor = parcel.readParcelable(UIColor::class.java.classLoader)
        borderColor = parcel.readParcelable(UIColor::class.java.classLoader)
        leftFontColor = parcel.readParcelable(UIColor::class.java.classLoader)
        rightBgColor = parcel.readParcelable(UIColor::class.java.classLoader)
        rightFontColor = parcel.readParcelable(UIColor::class.java.classLoader)
        bottomBgColor = parcel.readParcelable(UIColor::class.java.classLoader)
        bottomFontColor = parcel.readParcelable(UIColor::class.java.classLoader)
        btnBgColor = parcel.readParcelable(UIColor::class.java.classLoader)
        btnFontColor = parcel.readParcelable(UIColor::class.java.classLoader)
        // Replaces the "" set above, so bgImg can come back null if null was written.
        bgImg = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(leftBgColor, flags)
        dest.writeParcelable(borderColor, flags)
        dest.writeParcelable(leftFontColor, flags)
        dest.writeParcelable(rightBgColor, flags)
        dest.writeParcelable(rightFontColor, flags)
        dest.writeParcelable(bottomBgColor, flags)
        dest.writeParcelable(bottomFontColor, flags)
        dest.writeParcelable(btnBgColor, flags)
        dest.writeParcelable(btnFontColor, flags)
        dest.writeString(bgImg)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BonusExt> =
            object : Parcelable.Creator<BonusExt> {
                override fun createFromParcel(parcel: Parcel): BonusExt {
                    return BonusExt(parcel)
                }

                override fun newArray(i: Int): Array<BonusExt?> {
                    return arrayOfNulls(i)
                }
            }
    }
}
