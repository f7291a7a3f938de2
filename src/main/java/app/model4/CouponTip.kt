package app.model4

import com.zalmetra.component.protocol.UIColor
import org.json.JSONObject

/**
 * The coupon tip above the profile's coupon entry (coupon_tip).
 */
class CouponTip {
  @JvmField var text: String? = null
  @JvmField var color: UIColor? = null

  /**
   * Null input leaves both fields unchanged.
   */
  fun fromJson(json: JSONObject?) {
    if (json == null) return
    text = json.optString("text")
    color = UIColor.parse(json.optString("color"))
  }
}
