/*
 * Holds a brand's profile, categories, coupons, activities and ad slots, all filled from a
 * response's "data" object by parse. parse only overwrites what the response carries. A missing
 * "data" changes nothing, a missing base_info keeps the earlier profile and categories, and a
 * missing activities array keeps the earlier activities. The three lists are fixed references that
 * are cleared and refilled in place, so a caller holding one sees each new parse.
 */
package app.brand2

import com.zalmetra.mobileshop.biz.community.protocol.WXGroupAdInfo
import com.zalmetra.mobileshop.biz.order.protocol.Bonus
import com.zalmetra.mobileshop.biz.share.protocol.Share
import org.json.JSONObject
import text.StringUtils

class BrandInfo2 {
    var brandId = ""
        private set
    var brandName = ""
        private set
    var brandLogo = ""
        private set
    /**
     * brandDesc is the only profile field with a public setter.
     */
    var brandDesc = ""
    var brandWebsite = ""
        private set
    var authorizeImg = ""
        private set
    var goodsCount = 0
        private set
    var followCount = 0
        private set
    var backgroundImg = ""
        private set
    var follow = false
        private set
    var share: Share? = null
        private set
    var backgroundScale = 0.0
        private set
    var haveSelected = false
        private set
    /**
     * Each Triple holds cat_id, cat_name and cat_icon, in that order.
     */
    val categoryList = ArrayList<Triple<String, String, String>>()
    val couponList = ArrayList<Bonus>()
    /**
     * Each Triple holds activity_id, activity_type and activity_name, an order different from
     * categoryList.
     */
    val activityList = ArrayList<Triple<String, String, String>>()
    var adInfo: ValueItem? = null
        private set
    var wxGroupAdInfo: WXGroupAdInfo? = null
        private set

    fun parse(response: JSONObject?) {
        val data = response?.optJSONObject("data") ?: return

        // base_info
        data.optJSONObject("base_info")?.let {
            brandId = it.optString("brand_id")
            brandName = it.optString("brand_name")
            brandLogo = it.optString("brand_logo")
            brandDesc = it.optString("brand_desc")
            brandWebsite = it.optString("brand_website")
            authorizeImg = it.optString("authorize_img")
            goodsCount = it.optInt("goods_count")
            followCount = it.optInt("follow_count")
            backgroundImg = it.optString("backgroud_img")
            // follow and haveSelected are true only when the value is exactly 1; a missing key
            // reads as 0, which gives false.
            follow = it.optInt("is_follow") == 1
            it.optString("follow_action")
            // optDouble yields NaN when backgroud_scale is missing or not a number.
            backgroundScale = it.optDouble("backgroud_scale")
            haveSelected = it.optInt("have_selected") == 1
            // Every parse that has base_info creates a new Share, replacing the previous one.
            share = Share()
            share?.parseJson(it.optJSONObject("share_info"))

            val categoryArray = it.optJSONArray("category_list")
            categoryList.clear()
            categoryArray?.let {
                for (i in 0 until it.length()) {
                    val categoryJSON = it.optJSONObject(i)
                    val id = categoryJSON.optString("cat_id")
                    val name = categoryJSON.optString("cat_name")
                    val icon = categoryJSON.optString("cat_icon")
                    categoryList.add(Triple(id, name, icon))
                }
            }
        }

        // coupon list
        val couponArray = data.optJSONArray("coupon_list")
        // couponList is cleared whenever "data" exists, so a response without coupon_list leaves
        // it empty.
        couponList.clear()
        couponArray?.let {
            for (i in 0 until it.length()) {
                val couponJSON = it.optJSONObject(i)
                couponList.add(Bonus().apply { parseJson(couponJSON) })
            }
        }

        // activity list
        data.optJSONArray("activities")?.let {
            // activityList is cleared first, so each parse replaces the entries already there.
            activityList.clear()
            for (i in 0 until it.length()) {
                val activityJSON = it.optJSONObject(i)
                val id = activityJSON.optString("activity_id")
                val type = activityJSON.optString("activity_type")
                val name = activityJSON.optString("activity_name")
                activityList.add(Triple(id, type, name))
            }
        }

        // ad info
        adInfo = data.optJSONObject("ad_info")?.let {
            // This runs only when ad_info exists; otherwise adInfo is set to null.
            ValueItem().apply {
                this.name = it.optString("ad_img")
                value = it.optString("action")
                // An ad_img_scale that does not parse as a float, such as an empty string, keeps
                // the ValueItem's default score.
                score = it.optString("ad_img_scale").toFloatOrNull() ?: score
            }
        }

        // wxgroup
        val wxJSON = data.optJSONObject("wxgroup")
        // Every parse with "data" replaces wxGroupAdInfo: a new object when
        // StringUtils.isEmptyJson reports wxgroup as non-empty, and null otherwise.
        wxGroupAdInfo = if (!StringUtils.isEmptyJson(wxJSON)) WXGroupAdInfo().apply {
            adTitle = wxJSON!!.optString("img")
            adImageUrl = wxJSON.optString("action")
            adType = wxJSON.optInt("index")
            // scale falls back to 3.6 when it is missing or not numeric, and is then narrowed to
            // Float.
            ratio = wxJSON.optDouble("scale", 3.6).toFloat()
        } else null
    }
}
