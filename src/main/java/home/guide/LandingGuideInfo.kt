/*
 * Holds landing guide fields read from JSON and chooses a bottom login tip that stays the same for
 * a day per dmn. parse fills the text fields with optString. It picks the tip from
 * "guide_landing_copy_list" using a timestamp and tip stored in DisplayOptionPrefs. It takes the
 * image URL and scale from the first entry of "guide_landing_img_list". The tip and image fields
 * keep their current values when their lists are missing or empty.
 */
package home.guide

import app.util3.DisplayOptionPrefs
import java.util.Random
import org.json.JSONObject

class LandingGuideInfo {
    var name: String? = ""
        private set
    var nameEn: String? = ""
        private set
    var dmn: String? = ""
        private set
    var icon: String? = ""
        private set
    var bottomLoginTip = ""
        private set
    var action: String? = ""
        private set
    private var imageUrl = ""
    var imageScale = 6f
        private set

    fun getImageUrl(): String {
        return imageUrl
    }

    /**
     * A null object leaves every field unchanged.
     */
    fun parse(jsonObject: JSONObject?) {
        if (jsonObject == null) {
            return
        }
        name = jsonObject.optString("name")
        dmn = jsonObject.optString("dmn")
        nameEn = jsonObject.optString("name_en")
        icon = jsonObject.optString("icon")
        action = jsonObject.optString("action")
        val bottomLoginTipArray = jsonObject.optJSONArray("guide_landing_copy_list")
        if (bottomLoginTipArray != null && bottomLoginTipArray.length() > 0) {
            // The keys end with dmn, so each dmn keeps its own tip and timestamp; for example, dmn
            // "x" gives "home_cart_bottom_login_descx".
            val tipKey: String = StringBuilder("home_cart_bottom_login_desc").append(dmn).toString()
            val timeKey: String = StringBuilder("home_cart_bottom_login_time").append(dmn).toString()
            // Times are in seconds, and a missing timestamp reads as 0, so the first parse always
            // chooses a fresh tip.
            val lastTime: Int = DisplayOptionPrefs.getInt2(timeKey, 0)
            val currentTimeMillis = System.currentTimeMillis()
            // Pick a new random tip at most once a day, otherwise reuse the stored one
            if (currentTimeMillis / 1000 - lastTime > 86400) {
                // Both branches give a bound equal to the array length, so any entry from 0 to
                // length minus 1 can be chosen.
                val tip: String =
                    bottomLoginTipArray.optString(
                        Random().nextInt(
                            if (bottomLoginTipArray.length() - 1 != 0) bottomLoginTipArray.length() else 1
                        )
                    )
                bottomLoginTip = tip
                DisplayOptionPrefs.putString(tipKey, tip)
                DisplayOptionPrefs.putInt(
                    timeKey,
                    (System.currentTimeMillis() / 1000).toInt()
                )
            } else {
                // Within the day the stored tip is reused, and if none is stored the first entry
                // is used.
                val tip: String = DisplayOptionPrefs.getString(tipKey, bottomLoginTipArray.optString(0))
                bottomLoginTip = tip
            }
        }
        val imgList = jsonObject.optJSONArray("guide_landing_img_list")
        if (imgList != null && imgList.length() > 0) {
            val imgItemObj = imgList.optJSONObject(0)
            if (imgItemObj != null) {
                imageUrl = imgItemObj.optString("imgurl")
                // A missing scale falls back to 6, the same as the field default.
                imageScale = imgItemObj.optDouble("scale", 6.0).toFloat()
            }
        }
    }
}
