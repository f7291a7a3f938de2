/*
 * Parses a flash-sale card. Header text, colours and the frame flag come from json, while
 * materials holds slot objects that are sorted into two TimeSlot holders by their type field. Each
 * slot's list becomes groups, each pairing an action string with the goods parsed from its
 * goods_list. Both holders are fixed vals that are cleared and refilled on every parse that has
 * materials.
 */
package app.home.block

import app.card.PageCard
import com.zalmetra.component.protocol.UIColor
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import org.json.JSONArray
import org.json.JSONObject

/**
 * 描述: 秒杀
 */
class FlashSaleBlock : PageCard() {

    var bgColor: UIColor? = null
        private set
    var bgImg: String = ""
        private set
    var innerBgColor: UIColor? = null
        private set
    var isHasFrame: Boolean = false
        private set

    val timeLimitSlot = TimeSlot()
    val onSaleSlot = TimeSlot()

    /**
     * 直降标题
     */
    var preferentialTitle: String = ""
        private set
    /**
     * 直降强度
     */
    var preferentialIntensity: String = ""
        private set

    /**
     * 秒杀标题
     */
    var seckillTitle: String = ""
        private set


    override fun parseMaterials(json: JSONObject?, materials: JSONArray?) {
        if (json != null) {
            seckillTitle = json.optString("seckill_title", "")
            preferentialTitle = json.optString("preferential_title", "")
            json.optString("preferential_subtitle", "")
            preferentialIntensity = json.optString("preferential_intensity", "")
            bgImg = json.optString("bg_img", "")
            bgColor = UIColor.parse(json.optString("bg_color", null))
            innerBgColor = UIColor.parse(json.optString("inner_bg_color", null))
            // has_frame must be exactly 1; a missing key reads as 0 and gives false.
            isHasFrame = json.optInt("has_frame") == 1
        }
        // When materials is null, both slots keep whatever the last parse left in them.
        materials?.also {
            timeLimitSlot.groups.clear()
            onSaleSlot.groups.clear()
            for (index in 0 until it.length()) {
                val object0 = it.optJSONObject(index) ?: continue
                // type is compared with the enum ordinal, so 0 selects timeLimitSlot and any other
                // number selects onSaleSlot; a missing type reads as 0 and lands in timeLimitSlot.
                val bindData = if (object0.optInt("type") == SlotType.TIME_LIMIT.ordinal) timeLimitSlot else onSaleSlot
                // If several materials map to the same slot, the later entry's times overwrite the
                // earlier ones while their groups accumulate.
                bindData.beginTime = object0.optLong("begin_time")
                bindData.endTime = object0.optLong("end_time")
                // A slot without list still has its times set above but adds no groups.
                val list = object0.optJSONArray("list") ?: continue

                for (index0 in 0 until list.length()) {
                    val object1 = list.optJSONObject(index0)?: continue
                    val action = object1.optString("action", "")
                    val arrayList = arrayListOf<SimpleGoods>()
                    val goodsList = object1.optJSONArray("goods_list")
                    if (goodsList != null) {
                        for (index1 in 0 until goodsList.length()) {
                            val item = goodsList.optJSONObject(index1) ?: continue
                            val goods = SimpleGoods()
                            goods.fromJson(item)
                            arrayList.add(goods)
                        }
                    }
                    // A group is added even when goods_list is absent or empty, which gives an
                    // action with an empty goods list.
                    bindData.groups.add(Pair(action, arrayList))
                }
            }
        }
    }

    enum class SlotType {
        TIME_LIMIT,//限时
        ON_SALE,   //正在售卖
        NULL
    }

    /**
     * Holds one sale window's begin and end times as read from JSON longs, defaulting to 0, and
     * its action/goods groups in input order.
     */
    class TimeSlot {
        var beginTime = 0.toLong()
        var endTime: Long = 0;
        val groups: ArrayList<Pair<String, ArrayList<SimpleGoods>>> = arrayListOf<Pair<String, ArrayList<SimpleGoods>>>()

    }

}
