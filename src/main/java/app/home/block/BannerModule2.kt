/*
 * Fills a single-banner card: the first element of the materials array supplies text, image and
 * action, and the module object supplies scale and background colour.
 */
package app.home.block

import app.card.PageCard
import com.zalmetra.component.protocol.UIColor
import org.json.JSONArray
import org.json.JSONObject

class BannerModule2 : PageCard() {

    var bgColor: UIColor? = null
        private set

    var desc: String = ""
        private set
    var imgUrl: String = ""
        private set
    var imgScale: Float = 1.86F
        private set

    override fun parseMaterials(jsonObject: JSONObject?, array: JSONArray?) {
        // Nothing is parsed unless both inputs are present and the array has at least one element,
        // so earlier values stay as they were.
        if (jsonObject == null || array == null || array.length() == 0) {
            return
        }

        array.optJSONObject(0).apply {
            //当后台未传过来数据时，这些变量会是空
            title = optString("title")
            desc = optString("desc")
            imgUrl = optString("img")
            action = optString("action")

            // jsonObject here is the outer module object, not the array element that is the
            // receiver; a missing scale gives 1.86.
            imgScale = jsonObject.optDouble("scale", 1.86).toFloat()
            bgColor = UIColor.parse(jsonObject.optString("bg_color"))
        }
    }
}
