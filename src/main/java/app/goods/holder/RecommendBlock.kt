/*
 * Parses one recommend block from JSON into display fields, an optional list of leading goods, and
 * entries, a tagged list of typed items that are shown in order. Goods are tagged 1, a
 * GoodsPageState of filter tabs with their goods is tagged 2, and a WXGroupAdInfo ad is tagged 3.
 * They are appended as goods first, then the ad, then the page state. showAllGoods must be set
 * before parse, since it decides where the first three goods land. Neither goods nor entries is
 * cleared, so parsing twice appends again.
 */
package app.goods.holder

import com.zalmetra.component.protocol.UIColor
import com.zalmetra.mobileshop.biz.community.protocol.WXGroupAdInfo
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import org.json.JSONObject
import text.StringUtils

open class RecommendBlock {

    @JvmField var bgImg: String? = null
    @JvmField var title: String? = null
    @JvmField var gradientStart: UIColor? = null
    @JvmField var gradientEnd: UIColor? = null

    @JvmField var showAllGoods = false
    @JvmField var goods: MutableList<SimpleGoods> = mutableListOf()
    @JvmField var entries: MutableList<IndexedValue2<Any>> = mutableListOf()

    open fun parse(json: JSONObject?) {
        if (json == null) return

        // The ad is built here but added to entries only after all goods, so it always follows
        // them.
        val wxgroupInfo = json.optJSONObject("wxgroup")
        var wxGroupAdInfo: WXGroupAdInfo? = null
        if (!StringUtils.isJsonEmpty(wxgroupInfo)) {
            wxGroupAdInfo = WXGroupAdInfo().apply {
                adTitle = wxgroupInfo.optString("img")
                adImageUrl = wxgroupInfo.optString("action")
                adType = wxgroupInfo.optInt("index")
                ratio = wxgroupInfo.optDouble("scale", 3.32).toFloat()
            }
        }

        bgImg = json.optString("bg_img")
        title = json.optString("title")
        gradientStart = UIColor.parse(json.optString("gradient_start"))
        gradientEnd = UIColor.parse(json.optString("gradient_end"))
        //商品列表
        val goodsArray = json.optJSONArray("goods_list")
        if (null != goodsArray) {
            // The first three goods go to the separate list when showAllGoods is set
            for (i in 0 until minOf(goodsArray.length(), 3)) {
                val g = SimpleGoods().apply { fromJson(goodsArray.optJSONObject(i)) }
                if (showAllGoods) {
                    goods.add(g)
                } else {
                    entries.add(IndexedValue2(1, g))
                }
            }

            for (i in 3 until goodsArray.length()) {
                val g = SimpleGoods().apply { fromJson(goodsArray.optJSONObject(i)) }
                entries.add(IndexedValue2(1, g))
            }
        }

        wxGroupAdInfo?.let {
            entries.add(IndexedValue2(3, it))
        }

        val moreSelectedArray = json.optJSONArray("more_selected_infos")
        if (moreSelectedArray != null) {
            // filterNames, filterValues and filterKeys are parallel arrays sized to the number of
            // infos, and goodsGroups gains one list per info, so index i in each refers to the
            // same filter tab.
            val pageState = GoodsPageState().apply {
                val size = moreSelectedArray.length()
                totalCount = size
                filterNames = arrayOfNulls(size)
                filterValues = arrayOfNulls(size)
                filterKeys = arrayOfNulls(size)

                for (i in 0 until totalCount) {
                    val there = moreSelectedArray.optJSONObject(i)
                    filterNames[i] = there.optString("title")
                    filterValues[i] = there.optString("bg_img")
                    filterKeys[i] = there.optString("action")

                    val goodsGroup = ArrayList<SimpleGoods>()
                    val goodsList = there.optJSONArray("goods_list")

                    if (goodsList != null) {
                        // Each tab holds at most pageSize goods; a tab without goods_list still
                        // gets an empty group, which keeps the indices aligned.
                        val maxGoods = minOf(pageSize, goodsList.length())

                        for (n in 0 until maxGoods) {
                            goodsGroup.add(SimpleGoods(goodsList.optJSONObject(n)))
                        }
                    }
                    goodsGroups.add(goodsGroup)
                }
            }

            entries.add(IndexedValue2(2, pageState))
        }
    }
}
