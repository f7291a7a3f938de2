/*
 * Parses a horizontal promotion goods card. Colours, tag images, texts and the card background
 * image come from json, and the goods comes from the first materials entry. Values change only
 * through parseMaterials, and each group of fields keeps its previous values when its input is
 * null.
 */
package app.home.block

import app.card.PageCard
import com.zalmetra.component.protocol.UIColor
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import org.json.JSONArray
import org.json.JSONObject

/**
 * 描述: 写标签页横版商品卡片
 */
class PromotionGoodsBlock : PageCard() {

    var titleColor: UIColor? = null
        private set

    var descColor: UIColor? = null
        private set

    /**
     * 背景色
     */
    var bgColor: UIColor? = null
        private set

    /**
     * 背景色
     */
    var bgColorShade: UIColor? = null
        private set

    var borderColor: UIColor? = null
        private set

    /**
     * 商品
     */
    var goods: SimpleGoods = SimpleGoods()
        private set

    /**
     * 直降优惠标签（非页面插入的）
     */
    var promotionTagImg = ""
        private set

    /**
     * 直降优惠标签副标签（非页面插入的）
     */
    var promotionSubTagImg = ""
        private set

    /**
     * 直降优惠标签副标签底部文本（非页面插入的）
     */
    var promotionSubImgFollowText = ""
        private set

    /**
     * 添加按钮文案
     */
    var addBtnText: String = ""
        private set

    /**
     * 闭店文案
     */
    var closedownText: String = ""
        private set

    /**
     * 卡片背景图
     */
    var cardBgImg: String = ""
        private set

    override fun parseMaterials(json: JSONObject?, materials: JSONArray?) {
        // Missing string keys become empty strings; colour keys are read with optString's empty
        // default before UIColor.parse.
        json?.also {
            promotionTagImg = json.optString("promotion_tag_img", "")
            promotionSubTagImg = json.optString("promotion_sub_tag_img", "")
            promotionSubImgFollowText = json.optString("promotion_sub_img_follow_text", "")
            bgColor = UIColor.parse(json.optString("bg_color"))
            bgColorShade = UIColor.parse(json.optString("bg_color_shade"))
            titleColor = UIColor.parse(json.optString("title_color"))
            descColor = UIColor.parse(json.optString("desc_color"))
            closedownText = json.optString("closedown_text", "")
            addBtnText = json.optString("add_btn_text", "")
            cardBgImg = json.optString("card_bg_img", "")
            borderColor = UIColor.parse(json.optString("border_color"))
        }
        // Only the first material is read, and the same goods instance is refilled rather than
        // replaced. There is no early return here, so whatever optJSONObject(0) yields goes
        // straight to fromJson.
        materials?.also {
            goods.fromJson(materials.optJSONObject(0))
        }
    }

}
