/*
 * Holds a frequent_goods recall block and parses it from JSON; validity means that type plus at
 * least one goods entry. The parser rejects other types and returns a result only if it passes
 * isValid, so callers get null instead of an empty block.
 */
package app.recall

import org.json.JSONObject

data class RepurchaseRecallInfo(
    private val type: String = "",
    val title: String = "",
    val bgColor: String = "",
    val action: String = "",
    val closeDays: Int = 0,
    val goodsList: List<RepurchaseRecallGoods> = emptyList()
) {

    fun isValid(): Boolean {
        return "frequent_goods" == type && goodsList.isNotEmpty()
    }

    object RepurchaseRecallInfoParser {
        @JvmStatic
        fun parse(data: JSONObject?): RepurchaseRecallInfo? {
            if (data == null || "frequent_goods" != data.optString("type")) {
                return null
            }
            val goodsList = ArrayList<RepurchaseRecallGoods>()
            val listArray = data.optJSONArray("list")
            if (listArray != null) {
                for (i in 0 until listArray.length()) {
                    val goodsJson = listArray.optJSONObject(i)
                    // Non-object entries in list are skipped; missing fields take the optLong and
                    // optString defaults.
                    val goods = if (goodsJson == null) null else RepurchaseRecallGoods(
                        goodsJson.optLong("goods_id"),
                        goodsJson.optLong("house_id"),
                        goodsJson.optLong("activity_id"),
                        goodsJson.optString("img"),
                        goodsJson.optString("price"),
                        goodsJson.optString("final_price"),
                        goodsJson.optString("price_text"),
                        goodsJson.optString("action")
                    )
                    if (goods != null) {
                        goodsList.add(goods)
                    }
                }
            }
            // Type is the constant already checked above, and close_days defaults to 0.
            val result = RepurchaseRecallInfo(
                "frequent_goods",
                data.optString("title"),
                data.optString("bg_color"),
                data.optString("action"),
                data.optInt("close_days", 0),
                goodsList
            )
            // An absent or empty list yields null.
            return if (result.isValid()) result else null
        }
    }
}
