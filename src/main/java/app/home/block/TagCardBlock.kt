/*
 * Fills a standard tag card from the first materials entry plus bg_color from json, and sets title
 * and action on the fields inherited from PageCard. Null json, or null or empty materials, leaves
 * every value unchanged.
 */
package app.home.block

import app.card.PageCard
import com.zalmetra.component.protocol.UIColor
import org.json.JSONArray
import org.json.JSONObject
import text.StringUtils

/**
 * 描述: 写标签页3×1标准标签卡片
 */
class TagCardBlock : PageCard() {

    /**
     * 背景色
     */
    var bgColor: UIColor? = null
        private set

    var img: String = ""
        private set

    var desc: String = ""
        private set

    val tags = mutableListOf<String>()


    override fun parseMaterials(json: JSONObject?, materials: JSONArray?) {
        if (json == null || materials == null || materials.length() == 0) return

        val material0 = materials.optJSONObject(0)
        title = material0.optString("title")
        desc = material0.optString("desc")
        img = material0.optString("img")
        action = material0.optString("action")

        // tags keeps input order and drops empty strings; for example, ["a","","b"] gives [a, b].
        tags.clear()
        material0.optJSONArray("tags")?.also {
            for (index in 0 until it.length()) {
                val string = it.optString(index)
                if (!StringUtils.isEmpty(string)) {
                    tags.add(string)
                }
            }
        }

        bgColor = UIColor.parse(json.optString("bg_color"))
    }

}
