/*
 * Holds a key, a label and a value read from JSON; a null object leaves the earlier values
 * unchanged.
 */
package app.model4

import org.json.JSONObject

class OptionItem {
  var key: String = ""
    private set
  var label: String = ""
    private set
  var value: String = ""
    private set

  fun parseJson(json: JSONObject?) {
    if (json == null) return
    this.key = json.optString("key")
    this.label = json.optString("label")
    this.value = json.optString("value")
  }
}
