/*
 * Carries an order's price breakdown (payment amount, shipping fee, order, coupon, activity and
 * tax prices), plus a name, currency symbol and remark, all as strings. Values arrive from a JSON
 * object through fromJson or from a Parcel through the secondary constructor. writeToParcel emits
 * them for transfer between Android components, and CREATOR rebuilds instances on the receiving
 * side.
 */
package com.zalmetra.international.order

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField
import org.json.JSONObject

class DmnOrderInfo() : Parcelable{
    private var name: String? = ""
    private var symbol: String? = "";
    private var payAmount: String? = "";
    private var shippingFee: String? = "";
    private var orderPrice: String? = "";
    private var couponPrice: String? = "";
    private var remark: String? = "";
    private var activityAfterPrice: String? = "";
    private var activityPrice: String? = "";
    private var taxPrice: String? = "";

    /**
     * Reads ten strings in exactly the order writeToParcel writes them. A mismatch shifts values
     * into the wrong fields; for example, swapping the first two writes would put the symbol into
     * name.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        symbol = parcel.readString()
        payAmount = parcel.readString()
        shippingFee = parcel.readString()
        orderPrice = parcel.readString()
        couponPrice = parcel.readString()
        remark = parcel.readString()
        activityAfterPrice = parcel.readString()
        activityPrice = parcel.readString()
        taxPrice = parcel.readString()
    }

    fun getName(): String? {
        return name
    }
    fun getPayAmount(): String? {
        return payAmount
    }
    fun getShippingFee(): String? {
        return shippingFee
    }
    fun getOrderPrice(): String? {
        return orderPrice
    }
    fun getCouponPrice(): String? {
        return couponPrice
    }
    fun getActivityAfterPrice(): String? {
        return activityAfterPrice
    }
    fun getActivityPrice(): String? {
        return activityPrice
    }
    fun getSymbol(): String? {
        return symbol
    }
    fun getRemark(): String? {
        return remark
    }
    /**
     * Returns early on null, so earlier values stay. Each key overwrites its field, and prices are
     * kept as the server's text without being parsed as numbers.
     */
    fun fromJson(jsonObj: JSONObject?) {
        if (jsonObj == null){
            return
        }
        name = jsonObj.optString("")
        symbol = jsonObj.optString("symbol")
        payAmount = jsonObj.optString("pay_amount")
        shippingFee = jsonObj.optString("shipping_fee")
        orderPrice = jsonObj.optString("order_price")
        couponPrice = jsonObj.optString("coupon_price")
        remark = jsonObj.optString("")
        activityAfterPrice = jsonObj.optString("activity_after_price")
        activityPrice = jsonObj.optString("activity_price")
        taxPrice = jsonObj.optString("tax_price")

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(symbol)
        parcel.writeString(payAmount)
        parcel.writeString(shippingFee)
        parcel.writeString(orderPrice)
        parcel.writeString(couponPrice)
        parcel.writeString(remark)
        parcel.writeString(activityAfterPrice)
        parcel.writeString(activityPrice)
        parcel.writeString(taxPrice)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object{
        @JvmField val CREATOR = object : Parcelable.Creator<DmnOrderInfo>{
            override fun createFromParcel(parcel: Parcel): DmnOrderInfo {
                return DmnOrderInfo(parcel)
            }

            override fun newArray(size: Int): Array<DmnOrderInfo?> {
                return arrayOfNulls(size)
            }

        }
    }
}
