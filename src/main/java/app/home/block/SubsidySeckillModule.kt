/*
 * Parses a two-sided module with a subsidy half and a flash-sale half: the module object supplies
 * colours for each side, and each materials array entry is handled by its type field. Entries of
 * type subsidy fill subsidyGoods, entries of type seckill fill seckillGoods and endTime, and any
 * other type is ignored. Goods in each list are grouped two at a time into pairs, in list order.
 */
package app.home.block

import app.card.PageCard
import com.zalmetra.component.protocol.UIColor
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import org.json.JSONArray
import org.json.JSONObject

class SubsidySeckillModule : PageCard() {

    var bgColor: UIColor? = null
        private set
    var leftInnerBgColor: UIColor? = null
        private set
    var rightInnerBgColor: UIColor? = null
        private set

    var leftTitleColor: UIColor? = null
        private set
    var leftSubTitleColor: UIColor? = null
        private set

    var rightTitleColor: UIColor? = null
        private set
    var seckillNumBgColor: UIColor? = null
        private set
    var seckillNumColor: UIColor? = null
        private set

    // 补贴goods
    var subsidyGoods = ArrayList<Pair<SimpleGoods, SimpleGoods>>()
        private set

    // 秒杀goods
    var seckillGoods = ArrayList<Pair<SimpleGoods, SimpleGoods>>()
        private set
    /**
     * Set from end_time of the seckill entry; with several seckill entries the last one wins, and
     * a missing key gives 0.
     */
    var endTime = 0L
        private set

    override fun parseMaterials(jsonObject: JSONObject?, array: JSONArray?) {
        jsonObject?.run {
            bgColor = UIColor.parse(optString("bg_color"))
            leftInnerBgColor = UIColor.parse(optString("left_inner_bg_color"))
            leftTitleColor = UIColor.parse(optString("left_title_color"))
            leftSubTitleColor = UIColor.parse(optString("left_sub_title_color"))
            rightInnerBgColor = UIColor.parse(optString("right_inner_bg_color"))
            rightTitleColor = UIColor.parse(optString("right_title_color"))
            seckillNumBgColor = UIColor.parse(optString("seckill_num_bg_color"))
            seckillNumColor = UIColor.parse(optString("seckill_num_color"))
        }

        // A null array leaves both goods lists and endTime as they were; entries are appended, so
        // the lists hold pairs from all matching entries in array order.
        array?.apply {
            for (index in 0 until length()) {
                optJSONObject(index).let {
                    if (it.optString("type") == "subsidy") {
                        val pair = it.optJSONArray("list")
                        // 商品两两成对，末尾落单的不加入
                        pair?.length()?.run {
                            var i = 0
                            while (i < this) {
                                val simpleGoods1 = SimpleGoods()
                                simpleGoods1.fromJson(pair.optJSONObject(i))
                                var simpleGoods2: SimpleGoods? = null
                                if (i + 1 < this) {
                                    simpleGoods2 = SimpleGoods()
                                    simpleGoods2.fromJson(pair.optJSONObject(i + 1))
                                }

                                // return@run leaves only the run block for this list, so the outer
                                // loop still goes on to the next array entry; for a list of 5,
                                // items 0–1 and 2–3 become pairs and item 4 is parsed but dropped.
                                simpleGoods2 ?: return@run

                                val element = Pair(simpleGoods1, simpleGoods2)
                                subsidyGoods.add(element)
                                // Step by two so each item belongs to exactly one pair.
                                i += 2
                            }
                        }
                    }

                    if (it.optString("type") == "seckill") {
                        val startime = it.optLong("start_time")
                        val endtime = it.optLong("end_time")
                        endTime = endtime
                        val pair = it.optJSONArray("list")
                        // Same pairing as the subsidy branch: an odd trailing item ends the loop
                        // without being added, and a missing list adds nothing while endTime is
                        // still updated.
                        pair?.length()?.run {
                            var i = 0
                            while (i < this) {
                                val simpleGoods1 = SimpleGoods()
                                simpleGoods1.fromJson(pair.optJSONObject(i))
                                var simpleGoods2: SimpleGoods? = null
                                if (i + 1 < this) {
                                    simpleGoods2 = SimpleGoods()
                                    simpleGoods2.fromJson(pair.optJSONObject(i + 1))
                                }

                                simpleGoods2 ?: return@run

                                val element = Pair(simpleGoods1, simpleGoods2)
                                seckillGoods.add(element)
                                i += 2
                            }
                        }
                    }
                }
            }
        }
    }
}
