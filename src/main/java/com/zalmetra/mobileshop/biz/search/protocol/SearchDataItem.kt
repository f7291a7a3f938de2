/*
 * Wraps one search result card as an integer type code plus a Parcelable payload. The static
 * fromJson maps "search_card_type" to a code from 1 to 12 and builds the matching payload; an
 * unknown type returns null. When parcelled, the payload's runtime class name is written ahead of
 * the payload so the reading side can pick a class loader. CREATOR always rebuilds the item as
 * SearchDataItem<Parcelable?>, so the generic argument used when building it is not carried
 * across.
 */
package com.zalmetra.mobileshop.biz.search.protocol

import android.os.Parcel
import android.os.Parcelable

import text.StringUtils

import com.zalmetra.component.protocol.ImgAction
import com.zalmetra.component.protocol.ImgName
import com.zalmetra.mobileshop.biz.cardlist.protocol.PainSpotInfo
import com.zalmetra.mobileshop.biz.community.protocol.Diary
import com.zalmetra.mobileshop.biz.community.protocol.WXGroupAdInfo
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import com.zalmetra.mobileshop.biz.video.protocol.VideoInfo

import org.json.JSONArray
import org.json.JSONObject

open class SearchDataItem<T : Parcelable?>() : Parcelable {
    /**
     * Card kind code. Values come from fromJson; 0 means it was never set.
     */
    @JvmField
    var type: Int = 0
    @JvmField
    var data: T? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.type)
        // data must be non-null here. Its class name goes first so the constructor can load the
        // payload with that class's loader.
        dest.writeString(data!!.javaClass.name)
        dest.writeParcelable(this.data, flags)
    }

    /**
     * Reads in the same order as writeToParcel: type, then class name, then payload.
     */
    protected constructor(`in`: Parcel) : this() {
        this.type = `in`.readInt()
        val className = `in`.readString()
        try {
            // If the named class cannot be found, the stack trace is printed and data stays null,
            // while type is still kept.
            this.data = `in`.readParcelable<T>(Class.forName(className).classLoader)
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchDataItem<*>?> = object : Parcelable.Creator<SearchDataItem<*>?> {
            override fun createFromParcel(source: Parcel): SearchDataItem<*>? {
                return SearchDataItem<Parcelable?>(source)
            }

            override fun newArray(size: Int): Array<SearchDataItem<*>?> {
                return arrayOfNulls<SearchDataItem<*>?>(size)
            }
        }


        @JvmStatic
        fun fromJson(json: JSONObject, riskInfo: String?): SearchDataItem<*>? {
            // The mapping is aladin 3, goods 1, post 2, video 4, collection 5, bubblegum 6, rank
            // 7, wxgroup 8, category 9, pain_spot 10, wish_list 11, ad_recommend 12. Any other
            // value, including "" when the key is missing, leaves item null.
            val type = json.optString("search_card_type")
            var item: SearchDataItem<*>? = null
            if ("aladin" == type) {
                item = SearchDataItem<ImgAction?>()
                item.type = 3
                item.data = ImgAction()
                item.data!!.readFromJson(json)
                // The image set by readFromJson is overwritten with the "imgv" value.
                item.data!!.image = json.optString("imgv")
            } else if ("goods" == type) {
                item = SearchDataItem<SimpleGoods?>()
                item.type = 1
                item.data = SimpleGoods(json)
            } else if ("post" == type) {
                item = SearchDataItem<Diary?>()
                item.type = 2
                item.data = Diary(json)
            } else if ("video" == type) {
                item = SearchDataItem<VideoInfo?>()
                item.type = 4
                item.data = VideoInfo()
                item.data!!.fromJson(json)
            } else if ("collection" == type) {
                item = SearchDataItem<SearchCollection?>()
                item.type = 5
                item.data = SearchCollection.fromJson(json)
            } else if ("bubblegum" == type) {
                item = SearchDataItem<SearchBubblegum?>()
                item.type = 6
                val bubbleGum = SearchBubblegum()
                val buList = json.optJSONArray("list")
                // A missing or empty "list" leaves words as the new SearchBubblegum holds it.
                // Otherwise each element is added in order through optString.
                if (buList != null && buList.length() > 0) {
                    val realWords = ArrayList<String?>()
                    val max = buList.length()
                    for (i in 0..<max) {
                        realWords.add(buList.optString(i))
                    }
                    bubbleGum.words.addAll(realWords)
                }
                item.data = bubbleGum
            } else if ("rank" == type) {
                // This uses the same payload class and parser as "collection" and differs only in
                // type code 7.
                item = SearchDataItem<SearchCollection?>()
                item.type = 7
                item.data = SearchCollection.fromJson(json)
            } else if ("wxgroup" == type) {
                item = SearchDataItem<WXGroupAdInfo?>()
                item.type = 8
                var data: WXGroupAdInfo? = null
                // When StringUtils.isEmpty rejects json, data stays null and the item is returned
                // with a null payload.
                if (!StringUtils.isEmpty(json)) {
                    data = WXGroupAdInfo()
                    data.adTitle = json.optString("img")
                    data.adImageUrl = json.optString("action")
                    data.adType = json.optInt("index")
                    // "scale" defaults to 3.6 when it is absent or not numeric.
                    data.ratio = json.optDouble("scale", 3.6).toFloat()
                }
                item.data = data
            } else if ("category" == type) {
                item = SearchDataItem<SearchCategory?>()
                item.type = 9
                val category = SearchCategory()
                val arrayImgNames = json.optJSONArray("list")
                if (arrayImgNames != null && arrayImgNames.length() > 0) {
                    var i = 0
                    // Entries are turned into ImgName objects and appended in array order.
                    while (i < arrayImgNames.length()) {
                        val json1 = arrayImgNames.optJSONObject(i)
                        val imgName = ImgName()
                        imgName.readFromJson(json1)
                        category.images.add(imgName)
                        i++
                    }
                }
                item.data = category
            } else if ("pain_spot" == type) {
                item = SearchDataItem<PainSpotInfo?>()
                item.type = 10
                val data = PainSpotInfo()
                data.updateFromJson(json)
                item.data = data
            } else if ("wish_list" == type) {
                item = SearchDataItem<ProductNotFoundInfo?>()
                item.type = 11
                // As with wxgroup, a json rejected by StringUtils.isEmpty leaves this item with a
                // null payload.
                var data: ProductNotFoundInfo? = null
                if (!StringUtils.isEmpty(json)) {
                    data = ProductNotFoundInfo()
                    data.firstLine = json.optString("desc1")
                    data.secondLine = json.optString("desc2")
                    data.action = json.optString("action")
                    data.buttonText = json.optString("action_name")
                }
                item.data = data
            } else if ("ad_recommend" == type) {
                item = SearchDataItem<SearchAdRecData?>()
                item.type = 12
                val data = SearchAdRecData()
                // riskInfo becomes the subtitle and is copied into each ad entry's adSource.
                data.subtitle = riskInfo
                if (!StringUtils.isEmpty(json)) {
                    // The "type" value becomes the title, and the loop uses it to pick how each
                    // list element is parsed. Any value other than "goods" or "drainage" leaves
                    // the goods list empty.
                    data.title = json.optString("type")
                    data.goods = ArrayList<SearchAdGoods?>()
                    // A missing "list" is treated as an empty array, so the loop runs zero times.
                    val array = json.optJSONArray("list") ?: JSONArray()
                    for (i in 0..<array.length()) {
                        // In the "goods" branch, elements that are not JSON objects are skipped.
                        if ("goods" == data.title) {
                            val good = array.optJSONObject(i)
                            if (good != null) {
                                val adGoods = SearchAdGoods()
                                adGoods.fromJson(good)
                                adGoods.adSource = data.subtitle
                                data.goods.add(adGoods)
                            }
                        } else if ("drainage" == data.title) {
                            // In the "drainage" branch, every element adds an entry. For a
                            // non-object element, fromJson returns at once, so only adSource is
                            // set and uuid stays null. fromJson never writes adSource, so setting
                            // it before the call is kept.
                            val adGoods = SearchAdGoods()
                            adGoods.adSource = data.subtitle
                            adGoods.fromJson(array.optJSONObject(i))
                            data.goods.add(adGoods)
                        }
                    }
                }
                item.data = data
            }
            // The result is null only when the type matched none of the branches.
            return item
        }
    }
}
