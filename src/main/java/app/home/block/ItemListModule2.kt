/*
 * Turns every object in the materials array into a ListItem, appending them to items in array
 * order, and reads the module background colour from the module object. Elements that are not JSON
 * objects are skipped.
 */
package app.home.block

import app.card.PageCard
import com.zalmetra.component.protocol.UIColor
import org.json.JSONArray
import org.json.JSONObject

class ItemListModule2 : PageCard() {

    var bgColor: UIColor? = null
        private set

    val items: MutableList<ListItem> = ArrayList()

    override fun parseMaterials(jsonObject: JSONObject?, array: JSONArray?) {
        // Returning here also skips the background colour, so an empty array leaves bgColor
        // untouched even when jsonObject is present.
        if (array == null || array.length() == 0) {
            return
        }

        val length = array.length()
        (0 until length).forEach {
            array.optJSONObject(it)?.let {
                val item = ListItem()
                item.title = it.optString("title", "")
                item.content = it.optString("desc", "")
                item.img = it.optString("img", "")
                item.action = it.optString("action", "")
                items.add(item)
            }
        }

        jsonObject?.apply {
            bgColor = UIColor.parse(jsonObject.optString("bg_color"))
        }
    }

    class ListItem(var title: String = "",
                   var content: String = "",
                   var img: String = "",
                   var action: String = "")
}
