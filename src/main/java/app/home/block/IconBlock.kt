/*
 * Parses an icon grid card. The config object supplies inner background, title, subtitle and tag
 * colors, the more-button icon and texts, the card action and three icon URLs. Each material entry
 * becomes a ListBlock in items. items is only appended to, so a second parse on the same instance
 * keeps the earlier blocks ahead of the new ones.
 */
package app.home.block

import app.card.PageCard
import com.zalmetra.component.protocol.UIColor
import json.model.ListBlock
import org.json.JSONArray
import org.json.JSONObject

class IconBlock : PageCard() {

    var innerBgImage: String? = null
        private set
    var innerBgColor: UIColor? = null
        private set

    var btnIcon: String? = null
        private set

    /** The "more" cell's Chinese and Japanese texts; empty ones fall back to the view's defaults. */
    var actionZh: String? = null
        private set
    var actionJp: String? = null
        private set

    var items = ArrayList<ListBlock>()
        private set

    var isVisible = true
        private set

    var icon1: String? = null
        private set
    var icon2: String? = null
        private set
    var icon3: String? = null
        private set

    var titleColor: UIColor? = null
        private set
    var subTitleColor: UIColor? = null
        private set
    var tagColor: UIColor? = null
        private set

    override fun parseMaterials(json: JSONObject?, materials: JSONArray?) {
        if (json != null) {
            // optString turns missing keys into empty strings, so these fields stay null only
            // before the first parse or when json is null.
            innerBgImage = json.optString("inner_bg_img")
            innerBgColor = UIColor.parse(json.optString("inner_bg_color"))

            titleColor = UIColor.parse(json.optString("title_color"))
            subTitleColor = UIColor.parse(json.optString("sub_title_color"))
            tagColor = UIColor.parse(json.optString("tag_color"))

            btnIcon = json.optString("btn_icon")
            actionZh = json.optString("action_zh")
            actionJp = json.optString("action_jp")
            // action belongs to PageCard and is set here from the same config object.
            action = json.optString("action")

            icon1 = json.optString("icon_1")
            icon2 = json.optString("icon_2")
            icon3 = json.optString("icon_3")
        }
        if (materials != null) {
            for (i in 0 until materials.length()) {
                // Each entry is parsed into its own ListBlock in array order; a missing or
                // non-object entry passes null to parseJson.
                val block = ListBlock().also {
                    it.parseJson(materials.optJSONObject(i))
                }
                items.add(block)
            }
        }
    }
}
