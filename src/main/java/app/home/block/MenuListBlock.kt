/*
 * Builds menuItems from the config's menu array, one ChoiceItem per element, and ignores
 * materials. The list is never cleared, so repeated parses append to it.
 */
package app.home.block

import app.card.PageCard
import json.model.ChoiceItem
import org.json.JSONArray
import org.json.JSONObject

class MenuListBlock : PageCard() {

    val menuItems = ArrayList<ChoiceItem>()

    public override fun parseMaterials(json: JSONObject?, materials: JSONArray?) {
        if (json != null) {
            val menu = json.optJSONArray("menu")
            if (menu != null) {
                for (i in 0 until menu.length()) {
                    menuItems.add(ChoiceItem().also {
                        val item = menu.optJSONObject(i)
                        it.parseJson(item)
                    })
                }
            }
        }
    }
}
