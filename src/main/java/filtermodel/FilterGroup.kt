package filtermodel

import org.json.JSONObject

/**
 * One filter facet (a list page's filter bar button): its key, title and options.
 */
class FilterGroup {
  @JvmField var key: String? = null
  @JvmField var title: String? = null
  @JvmField var options: ArrayList<FilterOption2> = ArrayList()

  /**
   * Null input leaves the group as it is; options are appended, one per list entry.
   */
  fun parse(json: JSONObject?) {
    if (json == null) return
    key = json.optString("key")
    title = json.optString("title")
    val array = json.optJSONArray("list") ?: return
    for (i in 0 until array.length()) {
      val option = FilterOption2()
      option.parse(array.optJSONObject(i))
      options.add(option)
    }
  }
}
