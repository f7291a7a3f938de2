/*
 * Parses a tabbed goods module: the module object gives background, tab and add-to-cart styling,
 * and each element of the materials array becomes one Section, a second-level tab with its own
 * goods. Section names are copied into texts in the same order as sections, so texts[i] labels
 * sections[i]. selectedIndex is stored here but parsing never changes it, so it starts at 0.
 */
package app.home.block

import app.card.PageCard
import com.zalmetra.component.protocol.UIColor
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import org.json.JSONArray
import org.json.JSONObject

class MaterialModule : PageCard() {

    /**
     * 模块一级属性
     */
    var bgColor: UIColor? = null    // 模块背景颜色
        private set
    var navBgColor: UIColor? = null // 二级 tab 容器背景颜色
        private set
    var navTextColor: UIColor? = null   // 二级 tab 文字颜色
        private set
    var navTextColorSelected: UIColor? = null   // 二级 tab 选中文字颜色
        private set
    var addCartBgColor: UIColor? = null // 加购物车按钮颜色
        private set
    var addCartTextColor: UIColor? = null   // 加购物车文字颜色
        private set

    var wordWrap: String? = null    // 加购物车文字样式
        private set
    var selectedIndex = 0  // 二级tab item的选中idx
    /**
     * 二级 tab 数据
     */
    var sections = ArrayList<Section>() // 二级 tab 数据
        private set

    /**
     * 二级 tab 素材名称数组
     */
    val texts = ArrayList<String>()

    public override fun parseMaterials(jsonObject: JSONObject?, array: JSONArray?) {
        jsonObject?.run {
            bgColor = UIColor.parse(optString("bg_color"))
            navBgColor = UIColor.parse(optString("nav_bg_color"))
            navTextColor = UIColor.parse(optString("nav_text_color"))
            navTextColorSelected = UIColor.parse(optString("nav_text_color_selected"))
            addCartBgColor = UIColor.parse(optString("add_cart_bg_color"))
            addCartTextColor = UIColor.parse(optString("add_cart_text_color"))
            wordWrap = optString("word_wrap")
        }
        // A null array leaves sections and texts as they are; otherwise each element adds one
        // entry to both lists, which keeps their indices aligned.
        array?.run {
            for (index in 0 until length()) {
                optJSONObject(index).let {
                    val section = Section(it)
                    sections.add(section)
                    texts.add(section.text)
                }
            }
        }
    }

    /**
     * Builds one tab from its JSON object: the more action, the tab name and the goods parsed from
     * the optional list array.
     */
    class Section(jsonObject: JSONObject) {
        val moreAction: String // 点击"查看更多"的动作
        val text: String // 素材名称

        // 素材商品数据
        val goods = ArrayList<SimpleGoods>()

        init {
            jsonObject.optString("more_text")
            moreAction = jsonObject.optString("more_action")
            text = jsonObject.optString("text")
            // A missing list leaves goods empty; each list element is passed to
            // SimpleGoods.fromJson and appended in order.
            jsonObject.optJSONArray("list")?.run {
                for (index in 0 until length()) {
                    optJSONObject(index).let {
                        val good = SimpleGoods()
                        good.fromJson(it)
                        goods.add(good)
                    }
                }
            }
        }
    }
}
