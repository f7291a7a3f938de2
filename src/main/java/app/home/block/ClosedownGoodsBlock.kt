/*
 * Fills a closed-store goods card from two inputs: style and text fields come from the json
 * object, and the goods comes from the first entry of the materials array. Every setter is
 * private, so parseMaterials is the only way these values change.
 */
package app.home.block

import app.card.PageCard
import com.zalmetra.component.protocol.UIColor
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import org.json.JSONArray
import org.json.JSONObject

/**
 * 描述: 闭店商品卡片
 */
class ClosedownGoodsBlock : PageCard() {

    /**
     * 背景色
     */
    var bgColor: UIColor? = null
        private set

    var borderColor: UIColor? = null
        private set

    /**
     * 直降优惠标签（非页面插入的）
     */
    var promotionTagImg = ""
        private set
    /**
     * 闭店文案
     */
    var closedownText: String = ""
        private set

    /**
     * 添加按钮文案
     */
    var addBtnText: String = ""
        private set

    /**
     * 商品
     */
    var goods: SimpleGoods = SimpleGoods()
        private set

    var cardBgImg: String = ""
        private set

    override fun parseMaterials(json: JSONObject?, materials: JSONArray?) {

        // Without json, the style and text fields keep their previous values; absent keys become
        // empty strings.
        json?.also {
            bgColor = UIColor.parse(json.optString("bg_color"))
            closedownText = json.optString("closedown_text", "")
            addBtnText = json.optString("add_btn_text", "")
            promotionTagImg = json.optString("promotion_tag_img", "")
            cardBgImg = json.optString("card_bg_img", "")
            borderColor = UIColor.parse(json.optString("border_color"))
        }
        // A missing or non-object first material returns early and leaves goods as the last parse
        // filled it, because the same instance is refilled rather than replaced.
        val material0 = materials?.optJSONObject(0) ?: return

        goods.fromJson(material0)
        material0.optString("discount_follow_desc", "")
    }

}
