/*
 * Parses a recommended-goods card whose goods is picked from materials by index. parseMaterials
 * passes -1, which bindData clamps to the first entry. recommend_start and recommend_count are
 * overwritten only when present, so earlier values survive a json that omits them.
 */
package app.home.block

import app.card.PageCard
import com.zalmetra.component.protocol.UIColor
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import org.json.JSONArray
import org.json.JSONObject

/**
 * 描述: 推荐商品
 */
class RecommendGoodsBlock : PageCard() {

    var bgColor: UIColor? = null
        private set

    var goods: SimpleGoods? = null
        private set

    var subsidyPrice: String? = null
        private set

    var sellLabelText: String? = null
        private set

    var recommendStart = 0
        private set

    private var recommendCount = 0

    public override fun parseMaterials(json: JSONObject?, materials: JSONArray?) {
        bindData(json, materials, -1)
    }

    fun bindData(json: JSONObject?, materials: JSONArray?, index: Int) {
        json?.also {
            bgColor = UIColor.parse(json.optString("bg_color"))
            if (json.has("recommend_start")) {
                recommendStart = json.optInt("recommend_start")
            }
            if (json.has("recommend_count")) {
                recommendCount = json.optInt("recommend_count")
            }
        }

        if (materials != null) {
            // Negative indexes clamp to 0, so -1 reads entry 0; an index with no object returns
            // early and keeps the previous goods and texts.
            val material0 = materials.optJSONObject(Math.max(index, 0)) ?: return
            // A new goods object replaces the old one on each successful bind.
            goods = SimpleGoods()
            goods!!.fromJson(material0)
            subsidyPrice = material0.optString("subsidy_price")
            // sellLabelText stays unchanged when sell_label is absent.
            material0.optJSONObject("sell_label")?.also {
                sellLabelText = it.optString("text")
            }
        }
    }
}
