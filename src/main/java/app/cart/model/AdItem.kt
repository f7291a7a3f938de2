/*
 * Holds one ad entry read from JSON, with fields writable only through parse; isFrequentGoods
 * compares the parsed type with the frequent_goods value.
 */
package app.cart.model

import app.recall.RepurchaseRecallInfo
import org.json.JSONObject

class AdItem {

    var action: String? = null
        private set

    var adImg: String? = null
        private set

    var extendInfo: TaskProgress? = null
        private set

    var type: String? = null
        private set

    var subAd: RepurchaseRecallInfo? = null
        private set

    fun parse(jsonObject: JSONObject) {
        // optString gives an empty string, not null, for a missing key, so these three fields are
        // non-null after parse.
        this.adImg = jsonObject.optString("ad_img")
        this.action = jsonObject.optString("action")
        this.type = jsonObject.optString("type")
        // Reset first so a reused instance drops an earlier extend_info when the new JSON has
        // none.
        this.extendInfo = null
        this.subAd = RepurchaseRecallInfo.RepurchaseRecallInfoParser.parse(jsonObject)
        jsonObject.optInt("allow_close")
        jsonObject.optDouble("ad_img_scale", 0.0)
        val optJSONObject = jsonObject.optJSONObject("extend_info")
        if (optJSONObject != null) {
            val clickListener = TaskProgress()
            this.extendInfo = clickListener
            clickListener.parseFrom(optJSONObject)
        }
    }

    fun isFrequentGoods(): Boolean {
        return "frequent_goods" == this.type
    }
}
