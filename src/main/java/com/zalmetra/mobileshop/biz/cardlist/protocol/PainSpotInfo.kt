package com.zalmetra.mobileshop.biz.cardlist.protocol

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import org.json.JSONObject

@Parcelize
class PainSpotInfo(
    var title: String? = null,
    var subtitle: String? = null,
    val topicList: ArrayList<PainSpotInfoItemInfo> = arrayListOf()
) : Parcelable {
    @Parcelize
    class PainSpotInfoItemInfo(
        var headImg: String? = null,
        var title: String? = null,
        var subtitle: String? = null,
        var action: String? = null,
    ) : Parcelable

    fun updateFromJson(json: JSONObject?) {
        // A null json throws NullPointerException here. optString returns an empty string, not
        // null, for missing keys.
        title = json!!.optString("title")
        subtitle = json.optString("subtitle")
        val topicJson = json.optJSONArray("topics")
        // Cleared first so that repeated updates replace the topics instead of appending to them.
        // Entries that are not JSON objects are skipped.
        topicList.clear()
        if (topicJson != null) {
            for (i in 0 until topicJson.length()) {
                val item = topicJson.optJSONObject(i)
                if (item != null) {
                    topicList.add(PainSpotInfoItemInfo(
                        headImg = item.optString("head_img"),
                        title = item.optString("title"),
                        subtitle = item.optString("subtitle"),
                        action = item.optString("action")
                    ))
                }
            }
        }
    }
}
