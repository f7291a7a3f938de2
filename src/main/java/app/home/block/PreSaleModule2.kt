/*
 * Reads a pre-sale goods module: module-level colours and background images come from the module
 * object, and every object in the materials array becomes a ModulePreSaleGoodsInfo in
 * preSaleGoods. Each style field is assigned on every call, using safe calls so that a null module
 * object still lets parsing run through to the goods list.
 */
package app.home.block

import app.card.PageCard
import com.zalmetra.component.protocol.UIColor
import com.zalmetra.mobileshop.biz.goods.protocol.ModulePreSaleGoodsInfo
import org.json.JSONArray
import org.json.JSONObject

class PreSaleModule2 : PageCard() {

    var bgColor: UIColor? = null
        private set
    var bgImg: String? = null
        private set
    var innerBgColor: UIColor? = null
        private set
    var innerBgImg: String? = null
        private set
    var cornerBgColor: UIColor? = null
        private set
    var cornerTextColor: UIColor? = null
        private set

    var titleColor: UIColor? = null
        private set
    var btnColor: UIColor? = null
        private set
    var btnTextColor: UIColor? = null
        private set
    var priceColor: UIColor? = null
        private set

    var priceBgColor: UIColor? = null
        private set

    val preSaleGoods = ArrayList<ModulePreSaleGoodsInfo>()

    override fun parseMaterials(jsonObject: JSONObject?, array: JSONArray?) {
        bgColor = UIColor.parse(jsonObject?.optString("bg_color"))
        // With a null module object the image fields become null, since the safe call yields null
        // rather than an empty string.
        bgImg = jsonObject?.optString("bg_img")
        innerBgColor = UIColor.parse(jsonObject?.optString("inner_bg_color"))
        innerBgImg = jsonObject?.optString("inner_bg_img")
        cornerBgColor = UIColor.parse(jsonObject?.optString("corner_bg_color"))
        cornerTextColor = UIColor.parse(jsonObject?.optString("corner_text_color"))

        titleColor = UIColor.parse(jsonObject?.optString("title_color"))
        btnColor = UIColor.parse(jsonObject?.optString("btn_color"))
        btnTextColor = UIColor.parse(jsonObject?.optString("btn_text_color"))
        priceColor = UIColor.parse(jsonObject?.optString("price_color"))
        UIColor.parse(jsonObject?.optString("origin_price_color"))
        priceBgColor = UIColor.parse(jsonObject?.optString("price_bg_color"))

        // Clearing first makes a repeated parse replace the goods list instead of adding to it.
        preSaleGoods.clear()
        array?.run {
            for (index in 0 until length()) {
                // This local is the array element and shadows the parameter; entries that are not
                // JSON objects are skipped.
                val jsonObject = optJSONObject(index) ?: continue
                val item = ModulePreSaleGoodsInfo()
                item.fromJson(jsonObject)
                preSaleGoods.add(item)
            }
        }
    }
}
