/*
 * Reads real-name verification state from JSON: whether verification is needed or done, the stored
 * name and ID number, and any underage limit.
 */
package app.model4

import org.json.JSONObject

class RealNameAuthInfo {
  var needAuth: Boolean = false
    private set
  var name: String = ""
    private set
  var idCardNum: String = ""
    private set
  var haveAuth: Boolean = false
    private set
  var underageDesc: String = ""
    private set
  var underageType: String = ""
    private set
  fun parseJson(json: JSONObject?) {
    // A null object keeps every field as it was. Missing nested objects give empty strings, and
    // each flag is true only when its integer is 1.
    if (json != null) {
      // 是否需要审核
      val needAuth = json.optInt("need_auth")
      this.needAuth = needAuth == 1
      this.name = json.optJSONObject("auth")?.optString("name") ?: ""
      this.idCardNum = json.optJSONObject("auth")?.optString("idcard_num") ?: ""
      val haveAuth = json.optInt("have_auth")
      this.haveAuth = haveAuth == 1
      // 用户是否为未成年人
      this.underageDesc = json.optJSONObject("underage_limit")?.optString("desc") ?: ""
      this.underageType = json.optJSONObject("underage_limit")?.optString("type") ?: ""
    }
  }
}
