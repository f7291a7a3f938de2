package filtermodel

import org.json.JSONObject

/**
 * One option of a filter facet, with its own sub-options; isSelected is the user's choice.
 */
class FilterOption2 {
  @JvmField var name: String? = null
  @JvmField var value: String? = null
  @JvmField var isSelected: Boolean = false
  /** Row kind in the filter popup: 2 a title row, 3 a round option, others a plain option. */
  @JvmField var type: Int = 0
  @JvmField var children: ArrayList<FilterOption2> = ArrayList()

  /**
   * Null input leaves the option as it is; sub-options are appended, one per list entry.
   */
  fun parse(json: JSONObject?) {
    if (json == null) return
    name = json.optString("name")
    value = json.optString("value")
    isSelected = json.optInt("selected") == 1
    type = json.optInt("type")
    val array = json.optJSONArray("list") ?: return
    for (i in 0 until array.length()) {
      val child = FilterOption2()
      child.parse(array.optJSONObject(i))
      children.add(child)
    }
  }
}
