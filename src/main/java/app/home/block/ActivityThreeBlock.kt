/*
 * Fills an activity-three page card from its config object and material entries. The config object
 * gives the background color and image. Each material entry is routed by its integer type: type 0
 * rebuilds the seckill data, types 1 and 3 fill materialOne, and type 2 and every other type fill
 * materialTwo. materialOne and materialTwo are never replaced, so with several entries of one kind
 * each fillFromJson call runs on the same object after the earlier ones.
 */
package app.home.block

import app.card.PageCard
import com.zalmetra.component.protocol.UIColor
import com.zalmetra.mobileshop.biz.cardlist.protocol.ActivityThreeMaterial
import com.zalmetra.mobileshop.biz.seckill.protocol.ActivityThreeSeckillData
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillGoods
import com.zalmetra.mobileshop.biz.share.protocol.Share
import org.json.JSONArray
import org.json.JSONObject

class ActivityThreeBlock : PageCard() {

    var bgColor: UIColor? = null
        private set
    var bgImage: String? = null
        private set

    var seckill: ActivityThreeSeckillData = ActivityThreeSeckillData()
        private set
    val materialOne: ActivityThreeMaterial = ActivityThreeMaterial()
    val materialTwo: ActivityThreeMaterial = ActivityThreeMaterial()

    public override fun parseMaterials(json: JSONObject?, materials: JSONArray?) {
        if (json != null) {
            json.optString("title")
            // A missing bg_color or bg_img reads as an empty string through optString, not null,
            // so both fields are set whenever json is present.
            bgColor = UIColor.parse(json.optString("bg_color"))
            bgImage = json.optString("bg_img")
        }
        if (materials != null) {
            for (i in 0 until materials.length()) {
                materials.optJSONObject(i).let {
                    // Routing example: entries typed 1, 2, 3 and 7, in that order, call
                    // fillFromJson on materialOne, materialTwo, materialOne and materialTwo.
                    when(it.optInt("type")) {
                        0 -> {
                            // Each type-0 entry replaces seckill with a new object before filling
                            // it, so with two type-0 entries only the last one's data is kept.
                            // Without seckill_info the card keeps this fresh, unfilled object.
                            seckill = ActivityThreeSeckillData()
                            it.optJSONObject("seckill_info")?.let { data ->
                                seckill.apply {
                                    // Keys and fields do not line up by name: for example, banner
                                    // takes end_title and shareText takes next_show. Missing
                                    // strings become empty and missing numbers 0 through
                                    // org.json's opt defaults.
                                    title = data.optString("title_t")
                                    subtitle = data.optString("title_m")
                                    type = data.optInt("status")
                                    beginText = data.optString("start_title")
                                    endText = data.optString("seckilling_title")
                                    banner = data.optString("end_title")
                                    serverTime = data.optLong("act_left_start_time")
                                    countdown = data.optLong("act_left_time")
                                    shareText = data.optString("next_show")
                                    pageCount = data.optInt("select")
                                    beginTime = data.optLong("begin_time")
                                    endTime = data.optLong("end_time")

                                    // The colors and the rule action are read from the outer
                                    // material entry (it), not from seckill_info (data).
                                    startColor = UIColor.parse(it.optString("color"))
                                    endColor = UIColor.parse(it.optString("bg_color"))

                                    ruleUrl = it.optString("action")

                                    // Each list element becomes a SeckillGoods appended in array
                                    // order; inside apply, this.goods is the new seckill object's
                                    // list.
                                    data.optJSONArray("list")?.let { goodsListJson ->
                                        for (index in 0 until goodsListJson.length()) {
                                            val goods = SeckillGoods()
                                            goods.fromSeckillJson(goodsListJson.optJSONObject(index))
                                            this.goods.add(goods)
                                        }
                                    }
                                }

                                val share = Share()
                                share.fromJson(it.optJSONObject("share"))
                            }
                        }
                        1 -> materialOne.fillFromJson(it)
                        2 -> materialTwo.fillFromJson(it)
                        3 -> materialOne.fillFromJson(it)
                        else -> materialTwo.fillFromJson(it)
                    }
                }
            }
        }
    }
}
