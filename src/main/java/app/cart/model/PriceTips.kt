/*
 * Holds top and bottom price tip texts and a coupon pre-tax price string read from JSON; missing
 * keys become empty strings through optString.
 */
package app.cart.model

import org.json.JSONObject

class PriceTips {

    var bottomTips: String? = null
        private set
    var topTips: String? = null
        private set
    var useCouponPreTaxPrice: String? = null
        private set

    fun parse(jsonObject: JSONObject) {
        this.topTips = jsonObject.optString("top_tips")
        this.bottomTips = jsonObject.optString("bottom_tips")
        this.useCouponPreTaxPrice = jsonObject.optString("use_coupon_pre_tax_price")
    }
}
