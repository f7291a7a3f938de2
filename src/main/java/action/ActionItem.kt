/*
 * Holds a selectable named action whose name and action strings are read from JSON through
 * optString.
 */
package action

import org.json.JSONObject

class ActionItem {
    var isSelected = false
    var name: String? = ""
        private set
    var action: String? = ""
        private set

    fun parseJson(jsonObject: JSONObject) {
        name = jsonObject.optString("name")
        action = jsonObject.optString("action")
    }
}
