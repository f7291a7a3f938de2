/*
 * Models the share bubble and share panel settings: a share guide, bubble items with a display
 * time, panel items and an optional ad, all read from one JSON object. parseJson always creates a
 * ShareGuide. It takes bubble items from "bubble.list", panel items from "share_panel.list" and
 * adInfo from "share_panel.ad_info". getPanelImageUrl and getPanelText later pick panel items by
 * type. The five fields go through a Parcel in one fixed order.
 */
package com.zalmetra.mobileshop.biz.goods.protocol

import android.os.Parcel
import android.os.Parcelable
import com.zalmetra.component.protocol.UIColor
import org.json.JSONObject

class ShareBubblePanel() : Parcelable {

    /**气泡弹层展示时间*/
    var displayTime: Int = 0
        private set
    /**气泡文案*/
    var bubbleItems: ArrayList<ShareBubblePanel.Item>? = ArrayList()
        private set
    /**分享拉层文案，列表*/
    private var panelItems: ArrayList<ShareBubblePanel.Item>? = ArrayList()
    /**分享引导*/
    @JvmField
    var shareGuide: ShareGuide? = null

    var adInfo: ShareAd? = null
        private set

    fun parseJson(jsonObject: JSONObject) {
        // A ShareGuide is created even when "share_guide" is absent. Its parseJson then sets both
        // of its fields to null.
        shareGuide = ShareGuide()
        shareGuide!!.parseJson(jsonObject.optJSONObject("share_guide"))
        // Without a "bubble" object, displayTime stays 0 and bubbleItems is left unchanged.
        jsonObject.optJSONObject("bubble")?.let {
            displayTime = it.optInt("display_time")
            val array = it.optJSONArray("list")
            array?.let {
                val len = array.length()
                for (i in 0 until len) {
                    val item = ShareBubblePanel.Item()
                    item.parseJson(array?.optJSONObject(i))
                    bubbleItems?.add(item)
                }
            }
        }
        jsonObject.optJSONObject("share_panel")?.let {
            it.optJSONArray("list")?.let {
                val len = it.length()
                for (i in 0 until len) {
                    val item = ShareBubblePanel.Item()
                    item.parseJson(it?.optJSONObject(i))
                    panelItems?.add(item)
                }
            }
            // adInfo stays null unless "share_panel" holds an "ad_info" object, so writeParcelable
            // may write a null here.
            it.optJSONObject("ad_info")?.let {
                adInfo = ShareAd()
                adInfo?.parseJson(it)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(displayTime)
        parcel.writeParcelable(shareGuide, flags)
        parcel.writeTypedList(bubbleItems)
        parcel.writeTypedList(panelItems)
        parcel.writeParcelable(adInfo, flags)
    }

    /**
     * Reads the fields in the order writeToParcel wrote them: int, guide, two Item lists, ad.
     * Nested Parcelables are loaded with their own class loaders.
     */
    constructor(parcel: Parcel) : this() {
        displayTime = parcel.readInt()
        shareGuide = parcel.readParcelable(ShareGuide::class.java.classLoader)
        bubbleItems = parcel.createTypedArrayList(Item.CREATOR)
        panelItems = parcel.createTypedArrayList(Item.CREATOR)
        adInfo = parcel.readParcelable(ShareAd::class.java.classLoader)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: BubblePanelCreator = BubblePanelCreator()
    }

    class BubblePanelCreator : Parcelable.Creator<ShareBubblePanel> {
        override fun createFromParcel(parcel: Parcel): ShareBubblePanel {
            return ShareBubblePanel(parcel)
        }

        override fun newArray(size: Int): Array<ShareBubblePanel?> {
            return arrayOfNulls(size)
        }
    }


    fun getPanelImageUrl(): String {
        // Keeps only items whose type is exactly "image" and returns the first one's value. No
        // match, or a null value, gives "". Example: for [text "Hi", image "u1", image "u2"] the
        // result is "u1".
        panelItems?.filter { it.type == "image" }!!.let {
            if (it.isNotEmpty()) {
                it[0].value?.let {
                    return it
                }
            }
        }
        return ""
    }

    fun getPanelText(): String {
        // Uses the same selection with type "text". For the example list above it returns "Hi".
        panelItems?.filter { it.type == "text" }!!.let {
            if (it.isNotEmpty()) {
                it[0].value?.let {
                    return it
                }
            }
        }
        return ""
    }

    /**
     * One typed entry of the bubble or panel lists. Its type decides whether the panel getters use
     * it. The colour holds the result of UIColor.parse on the "color" string, and scale is kept
     * only for parcelling.
     */
    class Item() : Parcelable {

        var type: String? = ""
            private set
        var value: String? = ""
            private set
        private var scale: String? = ""
        var color: UIColor? = null
            private set

        fun parseJson(jsonObject: JSONObject?) {
            // A null object leaves all four fields at their defaults.
            jsonObject?.let {
                type = jsonObject!!.optString("type")
                value = jsonObject!!.optString("val")
                color = UIColor.parse(jsonObject!!.optString("color"))
                scale = jsonObject!!.optString("scale")
            }
        }

        /**
         * Writes type, value, color and scale in that order, which the Parcel constructor reads
         * back in the same order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(type)
            parcel.writeString(value)
            parcel.writeParcelable(color, flags)
            parcel.writeString(scale)
        }

        override fun describeContents(): Int {
            return 0
        }

        constructor(parcel: Parcel) : this() {
            type = parcel.readString()
            value = parcel.readString()
            color = parcel.readParcelable(UIColor::class.java.classLoader)
            scale = parcel.readString()
        }

        companion object {
            @JvmField
            val CREATOR: ItemCreator = ItemCreator()
        }

        class ItemCreator : Parcelable.Creator<Item> {
            override fun createFromParcel(parcel: Parcel): Item {
                return Item(parcel)
            }

            override fun newArray(size: Int): Array<Item?> {
                return arrayOfNulls(size)
            }
        }
    }

}
