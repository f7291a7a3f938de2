/*
 * Holds one selectable choice read from JSON. Its fields are written only by parseJson.
 */
package json.model

import org.json.JSONObject

class ChoiceItem {
    var text: String? = null
        private set
    var subText: String? = null
        private set
    var iconSelected: String? = null
        private set
    var params: String? = null
        private set

    fun parseJson(item: JSONObject) {
        // Each call overwrites all four fields from the given object.
        text = item.optString("text")
        subText = item.optString("sub_text")
        iconSelected = item.optString("icon_selected")
        params = item.optString("params")
    }
}
