/*
 * Extends the UI Tag with a sort order that is stored after Tag's own parcel data. Both the Parcel
 * constructor and writeToParcel therefore run the parent side first. setLabel is a static helper
 * that writes a label into the inherited text.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol

import android.os.Parcel
import android.os.Parcelable
import com.zalmetra.component.ui.view.tagview.Tag

class GoodsIllustrateTagInfo : Tag {
    private var sortOrder = 0

    constructor() { }

    /**
     * super(`in`) consumes Tag's fields first, leaving the parcel positioned at sortOrder.
     */
    constructor(`in`: Parcel) : super(`in`) {
        sortOrder = `in`.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // Written last so it lines up with the read in the Parcel constructor.
        dest.writeInt(sortOrder)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun setSortOrder(sortOrder: Int) {
        this.sortOrder = sortOrder
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GoodsIllustrateTagInfo> = object : Parcelable.Creator<GoodsIllustrateTagInfo> {
            override fun createFromParcel(`in`: Parcel): GoodsIllustrateTagInfo {
                return GoodsIllustrateTagInfo(`in`)
            }

            override fun newArray(size: Int): Array<GoodsIllustrateTagInfo?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun setLabel(info: GoodsIllustrateTagInfo, label: String?) {
            info.text = label
        }
    }
}
