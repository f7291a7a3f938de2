/*
 * Turns a rank-board JSON response into a flat, ordered list of display items plus optional share
 * data. parse appends to items in a fixed order: one TopRankGroup per "top" entry, then a
 * RankTitleDelegate.TitleItem when "recommend" is non-empty, then GoodsRow entries of at most
 * three recommended goods, and last it reads "share". items is never cleared, so each call adds to
 * what earlier calls produced. share is replaced only when the response carries a share object.
 */
package app.goods.holder

import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import com.zalmetra.mobileshop.biz.rankboard.RankTitleDelegate
import com.zalmetra.mobileshop.biz.share.protocol.Share
import org.json.JSONArray
import org.json.JSONObject

class RankBoardParser {
    /**
     * Set only by parse; it stays null, or keeps its earlier value, when the response has no
     * "share" object.
     */
    var share: Share? = null
        private set
    val items = ArrayList<Any>()
    fun parse(json: JSONObject?) {
        if (json == null) return
        val top = json.optJSONArray("top")
        if (top != null) {
            val size = top.length()
            var group: TopRankGroup
            var goodsArr: JSONArray?
            for (i in 0 until size) {
                val item1: JSONObject = top.optJSONObject(i)
                group = TopRankGroup(
                        item1.optString("name"),
                        item1.optString("sell_count_txt"),
                        item1.optString("action"),
                        ArrayList())
                goodsArr = item1.optJSONArray("goods_list")
                if (goodsArr != null) {
                    // Becomes 1 when the first goods is recommended; that goods gets no
                    // defaultIndex. Numbering of the rest starts from 1 either way: with a
                    // recommended first goods, j = 1, 2, 3 get 1, 2, 3; without one, j = 0, 1, 2
                    // get 1, 2, 3.
                    var defaultIndex = 0
                    val len1 = goodsArr.length()
                    for (j in 0 until len1) {
                        val goods = SimpleGoods()
                        goods.fromJson(goodsArr.optJSONObject(j))
                        group.goodsList.add(goods)
                        if (goods.isRecommend && j == 0) {
                            defaultIndex = 1
                            continue
                        }
                        if (defaultIndex == 1) {
                            goods.defaultIndex = j
                        } else {
                            goods.defaultIndex = j + 1
                        }
                    }
                }
                items.add(group)
            }
        }
        val recommend = json.optJSONArray("recommend")
        if (recommend != null) {
            // The title depends on the array length, checked before entries without goods are
            // skipped, so it can appear even when no row follows.
            if (recommend.length() > 0) {
                items.add(RankTitleDelegate.TitleItem())
            }
            val list = ArrayList<SimpleGoods>()
            val len = recommend.length()
            for (i in 0 until len) {
                val item1: JSONObject = recommend.optJSONObject(i)
                val name = item1.optString("name")
                val sellCount = item1.optString("sell_count_txt")
                val action = item1.optString("action")
                val goodsArr = item1.optJSONArray("goods_list")
                if (goodsArr == null || goodsArr.length() == 0) {
                    continue
                }
                // Only the first goods of each recommend entry is kept; the entry's name,
                // sell-count text and action ride along on it in extraCode, extraCode2 and action.
                val goods = SimpleGoods()
                goods.fromJson(goodsArr.optJSONObject(0))
                goods.extraCode = name
                goods.extraCode2 = sellCount
                goods.action = (action)
                list.add(goods)
            }
            val size = list.size
            var offset = 0
            // Splits list into rows of three: with 7 goods, offsets 0, 3 and 6 yield rows [0,3),
            // [3,6) and [6,7); subList returns views backed by list.
            while (offset < size) {
                val end = offset + 3
                val rowGoods = list.subList(offset, if (size > end) end else size)
                items.add(GoodsRow(rowGoods))
                offset = end
            }
        }
        val shareObj = json.optJSONObject("share")
        if (shareObj != null) {
            share = Share()
            share!!.parse(shareObj)
        }
    }
}
