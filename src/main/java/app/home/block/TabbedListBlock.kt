/*
 * Turns materials, an array of arrays, into rows of TabItem, one row per inner array, with every
 * item given the font colour from json. rows is cleared and rebuilt on each call, and bgColor is
 * set after the rows.
 */
package app.home.block

import app.card.PageCard
import com.zalmetra.component.protocol.UIColor
import org.json.JSONArray
import org.json.JSONObject

class TabbedListBlock : PageCard() {
    /**
     * 全局banner背景色
     */
    var bgColor: UIColor? = null
        private set

    val rows = arrayListOf<ArrayList<TabItem>>()

    override fun parseMaterials(json: JSONObject?, materials: JSONArray?) {
        rows.clear()
        materials?.also {
            for (index0 in 0 until materials.length()) {
                val arrayList = arrayListOf<TabItem>()
                // A non-array entry still adds an empty row, so with materials given, rows.size
                // equals materials.length().
                val materialArray = materials.optJSONArray(index0)
                if (materialArray != null) {
                    for (index in 0 until materialArray.length()) {
                        val tabObject = materialArray.optJSONObject(index)?: continue
                        val tabItem = TabItem()
                        tabItem.parseFrom(tabObject)
                        // font_color is parsed once per item, so each item gets its own UIColor
                        // from the same value; with null json, parse receives null.
                        tabItem.fontColor = UIColor.parse(json?.optString("font_color"))
                        arrayList.add(tabItem)
                    }
                }
                rows.add(arrayList)
            }
        }
        json?.also {
            bgColor = UIColor.parse(json.optString("bg_color"))
        }
    }

    /**
     * Describes one tab: a background colour defaulting to #F4F4F4 when bg_color is missing, a
     * title, a settable fontColor, and image/action pairs in list order.
     */
    class TabItem {
        var bgColor: UIColor = UIColor.parse("#F4F4F4")
            private set
        var title: String? = null
            private set
        var fontColor: UIColor? = null
        val items = arrayListOf<Pair<String,String>>()

        fun parseFrom(json: JSONObject) {
            bgColor = UIColor.parse(json.optString("bg_color", "#F4F4F4"))
            title = json.optString("title")

            // Clearing first makes a repeated parseFrom replace items rather than append;
            // non-object list entries are skipped.
            items.clear()
            val objList = json.optJSONArray("list")
            if (objList != null) {
                for (index in 0 until objList.length()) {
                    val material = objList.optJSONObject(index)?: continue
                    items.add(Pair(material.optString("img"), material.optString("action")))
                }
            }
        }
    }
}
