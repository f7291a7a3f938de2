package app.model4

import org.json.JSONObject

/**
 * One entry of the profile's service list (service_list): its kind, icon, name and link.
 */
class ProfileServiceItem {
  @JvmField var type: Int = 0
  @JvmField var iconUrl: String? = null
  @JvmField var name: String? = null
  @JvmField var action: String? = null

  /**
   * Null input leaves every field unchanged.
   */
  fun fromJson(json: JSONObject?) {
    if (json == null) return
    type = json.optInt("type")
    iconUrl = json.optString("icon_url")
    name = json.optString("name")
    action = json.optString("action")
  }
}
