/*
 * Carries four text fields for the cart between Android components as a Parcelable, writing and
 * reading them in the same fixed order.
 */
package com.zalmetra.mobileshop.biz.shoppingcart.protocol

import android.os.Parcel
import android.os.Parcelable

class CartDmnInfo() : Parcelable {
  var code: String = ""
  var name: String = ""
  var description: String = ""
  var imageUrl: String = ""

  /**
   * Reads must follow the order of writeToParcel. A null string read from the parcel becomes an
   * empty string.
   */
  constructor(parcel: Parcel) : this() {
    code = parcel.readString() ?: ""
    name = parcel.readString() ?: ""
    description = parcel.readString() ?: ""
    imageUrl = parcel.readString() ?: ""
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(code)
    parcel.writeString(name)
    parcel.writeString(description)
    parcel.writeString(imageUrl)
  }

  /**
   * Zero means the parcel holds no file descriptors.
   */
  override fun describeContents(): Int {
    return 0
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<CartDmnInfo> = object : Parcelable.Creator<CartDmnInfo> {
      override fun createFromParcel(parcel: Parcel): CartDmnInfo {
        return CartDmnInfo(parcel)
      }

      override fun newArray(size: Int): Array<CartDmnInfo?> {
        return arrayOfNulls(size)
      }
    }
  }
}
