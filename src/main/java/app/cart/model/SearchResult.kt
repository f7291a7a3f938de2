/*
 * Parses a search response into filter groups from facets and goods from goods_list; a null object
 * leaves both lists as they were.
 */
package app.cart.model

import filtermodel.FilterGroup
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import org.json.JSONObject

/**
 * 搜索结果
 */
class SearchResult {

    var facets = ArrayList<FilterGroup>()
        private set
    var goodsList = ArrayList<SimpleGoods>()
        private set

    /**
     * parse appends rather than replaces, so two calls on one instance keep entries from both
     * responses; a missing array skips only its own list.
     */
    fun parse(jsonObject: JSONObject?) {
        if (jsonObject == null) {
            return
        }
        val facetsArr = jsonObject.optJSONArray("facets")
        if (facetsArr != null) {
            for (i in 0..<facetsArr.length()) {
                val g = FilterGroup()
                val f = facetsArr.optJSONObject(i)
                g.parse(f)
                this.facets.add(g)
            }
        }
        val goodsArrs = jsonObject.optJSONArray("goods_list")
        if (goodsArrs != null) {
            for (i in 0..<goodsArrs.length()) {
                val g = goodsArrs.optJSONObject(i)
                val goods = SimpleGoods()
                goods.fromJson(g)
                this.goodsList.add(goods)
            }
        }
    }
}
