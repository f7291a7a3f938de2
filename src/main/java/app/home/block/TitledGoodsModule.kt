/*
 * Reads a titled goods module: the module object supplies colours, the content background image
 * and two icons, while only the first element of the materials array supplies the title texts,
 * title action and the goods list. Each goods entry is reduced to an ImgDesc holding its
 * img_middle and cat_name values.
 */
package app.home.block

import app.card.PageCard
import com.zalmetra.component.protocol.ImgDesc
import com.zalmetra.component.protocol.UIColor
import org.json.JSONArray
import org.json.JSONObject

class TitledGoodsModule : PageCard() {

    var bgColor: UIColor? = null
        private set
    var innerBgColor: UIColor? = null
        private set
    var innerBgImg: String? = null
        private set
    var titleColor: UIColor? = null // 标题颜色
        private set
    var subTitleColor: UIColor? = null // 副标题颜色
        private set

    var mainTitle: String = "" // 主标题
        private set
    var subtitle: String = ""   // 副标题
        private set
    var titleAction: String = ""
        private set
    /**
     * Typed nullable but starts as an empty string; parsing sets it from optString only when the
     * module object is present.
     */
    var btnIcon: String? = ""
        private set
    var titleIcon: String? = ""
        private set

    var goodsList: ArrayList<ImgDesc> = ArrayList()
        private set


    override fun parseMaterials(jsonObject: JSONObject?, array: JSONArray?) {
        jsonObject?.apply {
            bgColor = UIColor.parse(optString("bg_color"))  // 模块背景颜色
            innerBgColor = UIColor.parse(optString("inner_bg_color"))   // 内容区背景颜色
            innerBgImg = optString("inner_bg_img")  // 内容区背景图
            titleColor = UIColor.parse(optString("title_color"))  // 主标题颜色
            subTitleColor = UIColor.parse(optString("sub_title_color")) // 副标题颜色
            btnIcon = optString("btn_icon")
            titleIcon = optString("icon")
        }
        array?.apply {
            // If the array has no object at index 0, the titles, action and goods from an earlier
            // parse stay as they were.
            optJSONObject(0)?.let {
                mainTitle = it.optString("title") // 主标题
                subtitle = it.optString("subtitle") // 副标题
                titleAction = it.optString("action")

                goodsList.clear()
                val goodsArray = it.optJSONArray("goods_list")  //商品信息数据
                goodsArray?.run {
                    for (index in 0 until length()) {
                        val imgDesc = ImgDesc()
                        // img_middle is stored in title and cat_name in description, so code
                        // reading this list sees those keys under these names.
                        imgDesc.title = goodsArray.optJSONObject(index).optString("img_middle")
                        imgDesc.description = goodsArray.optJSONObject(index).optString("cat_name")
                        // goodsList is cleared above, so parsing again replaces the earlier
                        // items.
                        goodsList.add(imgDesc)
                    }
                }
            }
        }
    }
}
