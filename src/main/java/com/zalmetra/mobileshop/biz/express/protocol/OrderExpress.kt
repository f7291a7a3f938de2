/*
 * Holds one shipping option for an order, filled from JSON by parseFromJson or rebuilt from a
 * Parcel, and written to a Parcel by writeToParcel. The Parcel constructor reads the twelve fields
 * in exactly the order writeToParcel writes them. Adding or moving a field therefore needs the
 * same change in both places, or every later field is read from the wrong slot.
 */
package com.zalmetra.mobileshop.biz.express.protocol

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class OrderExpress() : Parcelable {
    var shippingKey: String = ""
        private set
    var shippingName: String = ""
        private set
    var extraFreight: String = ""
        private set
    var isSelected: Boolean = false
        private set
    var shippingFee: String = ""
        private set
    var orderTips: String = ""
        private set
    var shippingTips: String = ""
        private set
    var desc: String = ""
        private set
    /**
     * Has no public getter; it is only set from JSON or a parcel and written back to the parcel.
     */
    private var isUpgrade: Boolean = false
    var icon: String = ""
        private set
    var expressUpgradeFee: String = ""
        private set
    var style: Int = 0
        private set

    constructor(parcel: Parcel) : this() {
        // A null string read from the parcel becomes an empty string, so every text field stays
        // non-null.
        shippingKey = parcel.readString() ?: ""
        shippingName = parcel.readString() ?: ""
        extraFreight = parcel.readString() ?: ""
        // Booleans travel as ints, and any non-zero value reads as true.
        isSelected = parcel.readInt() != 0
        shippingFee = parcel.readString() ?: ""
        orderTips = parcel.readString() ?: ""
        shippingTips = parcel.readString() ?: ""
        desc = parcel.readString() ?: ""
        isUpgrade = parcel.readInt() != 0
        icon = parcel.readString() ?: ""
        expressUpgradeFee = parcel.readString() ?: ""
        style = parcel.readInt()
    }

    fun parseFromJson(jsonObject: JSONObject) {
        shippingKey = jsonObject.optString("shipping_key")
        shippingName = jsonObject.optString("shipping_name")
        extraFreight = jsonObject.optString("extra_freight")
        // True only when the value is exactly 1, so 0, 2 or a missing key all give false; missing
        // string keys give empty strings, and a missing style gives 0.
        isSelected = jsonObject.optInt("selected") == 1
        shippingFee = jsonObject.optString("shipping_fee")
        orderTips = jsonObject.optString("order_tips")
        shippingTips = jsonObject.optString("shipping_tips")
        desc = jsonObject.optString("desc")
        isUpgrade = jsonObject.optInt("upgrade") == 1
        icon = jsonObject.optString("icon")
        expressUpgradeFee = jsonObject.optString("express_upgrade_fee")
        style = jsonObject.optInt("style")
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(shippingKey)
        dest.writeString(shippingName)
        dest.writeString(extraFreight)
        // Writes 1 or 0 so the constructor's non-zero check recovers the same value.
        dest.writeInt(if (isSelected) 1 else 0)
        dest.writeString(shippingFee)
        dest.writeString(orderTips)
        dest.writeString(shippingTips)
        dest.writeString(desc)
        dest.writeInt(if (isUpgrade) 1 else 0)
        dest.writeString(icon)
        dest.writeString(expressUpgradeFee)
        dest.writeInt(style)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderExpress> = object : Parcelable.Creator<OrderExpress> {
            override fun createFromParcel(parcel: Parcel): OrderExpress {
                return OrderExpress(parcel)
            }

            override fun newArray(size: Int): Array<OrderExpress?> {
                return arrayOfNulls(size)
            }
        }
    }
}
