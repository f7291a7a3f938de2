/*
 * Tab menu card. parseMaterials reads the height, an overall scale and the background color, and
 * rebuilds items from the menu array. indexOfAnchor maps an anchor id back to a tab position. The
 * parse never touches selectedIndex, selectedId or footerHeight, and a null config leaves every
 * field unchanged.
 */
package app.home.block

import app.card.PageCard
import com.zalmetra.component.protocol.UIColor
import org.json.JSONArray
import org.json.JSONObject

class TabMenuBlock : PageCard() {

    var bgColor: UIColor? = null
        private set
    var selectedIndex = 0
    var height = 40
        private set
    var items = ArrayList<MenuItem>()
        private set

    var selectedId: String = ""
    var footerHeight = 0

    var extras = HashMap<String, String>()
        private set

    private var menuScale = 9f

    override val pageType: String?
        get() = cardId

    override fun parseMaterials(json: JSONObject?, materials: JSONArray?) {
        if (json == null) {
            return
        }
        // Absent keys give a height of 40, a menu scale of 9 and an item scale of 1.
        height = json.optInt("height", 40)
        menuScale = json.optDouble("scale", 9.0).toFloat()
        bgColor = UIColor.parse(json.optString("bg_color"))

        val materialsJson = json.optJSONArray("menu")
        if (materialsJson != null) {
            // items is cleared only when menu is present, so a config without menu keeps the
            // previous tabs.
            this.items.clear()
            for (i in 0 until materialsJson.length()) {
                this.items.add(MenuItem().also {
                    val data = materialsJson.optJSONObject(i)
                    it.scale = data.optDouble("scale", 1.0).toFloat()
                    it.bgImage = data.optString("bg_img")
                    it.bgImageSelected = data.optString("bg_img_selected")
                    it.anchorId = data.optString("anchor_id")
                })
            }
        }
    }

    /**
     * Returns the first tab whose anchorId equals the argument, or -1. Example: anchors a, b, b
     * with "b" give 1. The empty check keeps an empty id from matching tabs whose missing
     * anchor_id was parsed as empty.
     */
    fun indexOfAnchor(anchorId: String?): Int {
        if (items.isEmpty()) return -1
        if (anchorId.isNullOrEmpty()) return -1
        for (i in 0 until items.size) {
            val item = this.items[i]
            if (item.anchorId == anchorId) {
                return i
            }
        }
        return -1
    }

    fun getScale(): Float {
        return menuScale
    }

    class MenuItem {

        var scale = 1f

        var bgImage: String = ""

        var bgImageSelected: String = ""

        var anchorId: String = ""
    }
}
