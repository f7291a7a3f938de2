package app.model2

import org.json.JSONObject

/**
 * One day that goods can be delivered or picked up, with its time slots.
 */
class DeliveryDay {
  @JvmField var date: String? = null
  @JvmField var dateText: String? = null
  @JvmField var times: MutableList<String> = ArrayList()

  /**
   * Null input leaves every field unchanged; the time slots are replaced.
   */
  fun parse(json: JSONObject?) {
    if (json == null) return
    date = json.optString("date")
    dateText = json.optString("date_text")
    times.clear()
    val array = json.optJSONArray("times") ?: return
    for (i in 0 until array.length()) {
      times.add(array.optString(i))
    }
  }

  fun fromJson(json: JSONObject?) = parse(json)
}
