package com.zalmetra.mobileshop.biz.order.protocol

import android.os.Parcel
import android.os.Parcelable
import com.zalmetra.component.protocol.UIColor

/**
 * Parcelable holder for a text plus nine optional colours; any colour may be null.
 */
class BonusExt : Parcelable {
    @JvmField
    var text: String? = ""

    @JvmField
    var textColor: UIColor? = null

    @JvmField
    var borderColor: UIColor? = null

    @JvmField
    var backgroundColor: UIColor? = null

    @JvmField
    var iconColor: UIColor? = null

    @JvmField
    var tagColor: UIColor? = null

    @JvmField
    var highlightColor: UIColor? = null

    @JvmField
    var shadowColor: UIColor? = null

    @JvmField
    var hintColor: UIColor? = null

    @JvmField
    var subtitleColor: UIColor? = null

    constructor() {
    }

    /**
     * Reads in the exact order writeToParcel writes: nine colours, then text. Adding, removing or
     * reordering a field on one side only shifts every later read.
     */
    constructor(parcel: Parcel) : this() {
        text = ""
        textColor = parcel.readParcelable(UIColor::class.java.classLoader)
        borderColor = parcel.readParcelable(UIColor::class.java.classLoader)
        backgroundColor = parcel.readParcelable(UIColor::class.java.classLoader)
        iconColor = parcel.readParcelable(UIColor::class.java.classLoader)
        tagColor = parcel.readParcelable(UIColor::class.java.classLoader)
        highlightColor = parcel.readParcelable(UIColor::class.java.classLoader)
        shadowColor = parcel.readParcelable(UIColor::class.java.classLoader)
        hintColor = parcel.readParcelable(UIColor::class.java.classLoader)
        subtitleColor = parcel.readParcelable(UIColor::class.java.classLoader)
        // Replaces the "" set above, so text can come back null if null was written.
        text = parcel.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(textColor, flags)
        dest.writeParcelable(borderColor, flags)
        dest.writeParcelable(backgroundColor, flags)
        dest.writeParcelable(iconColor, flags)
        dest.writeParcelable(tagColor, flags)
        dest.writeParcelable(highlightColor, flags)
        dest.writeParcelable(shadowColor, flags)
        dest.writeParcelable(hintColor, flags)
        dest.writeParcelable(subtitleColor, flags)
        dest.writeString(text)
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
