/*
 * Parses a promotions card into three sections: seckill, preferential and flash. Each section
 * holds a time window and a list of (action, goods) groups, one group per page. Material entries
 * are routed by type 0, 4 and 5; other types and non-object entries are skipped. All three
 * sections' groups are cleared whenever materials is present, before any entry is read.
 */
package app.home.block

import app.card.PageCard
import com.zalmetra.component.protocol.UIColor
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import org.json.JSONArray
import org.json.JSONObject

class PreferentialBlock : PageCard() {
    val seckillSection = Section()
    val preferentialSection = Section()
    val flashSection = Section()

    override fun parseMaterials(json: JSONObject?, materials: JSONArray?) {
        if (json != null) {
            // 以下配置字段读取后未使用
            json.optString("seckill_title", "")
            json.optString("preferential_title", "")
            json.optString("preferential_subtitle", "")
            json.optString("preferential_intensity", "")
            json.optString("bg_img", "")
            UIColor.parse(json.optString("bg_color", null))
            UIColor.parse(json.optString("inner_bg_color", null))
            json.optInt("has_frame")
        }
        if (materials != null) {
            seckillSection.groups.clear()
            preferentialSection.groups.clear()
            flashSection.groups.clear()
            for (i in 0 until materials.length()) {
                val mt = materials.optJSONObject(i) ?: continue
                // If two entries share a type, both add groups to the same section, and the later
                // entry's times overwrite the earlier window.
                val section = when (mt.optInt("type")) {

                    0 -> seckillSection
                    4 -> preferentialSection
                    5 -> flashSection
                    else -> null
                } ?: continue
                // The times are set before the list check, so an entry without list still updates
                // the window; missing values become 0.
                section.beginTime = mt.optLong("begin_time")
                section.endTime = mt.optLong("end_time")
                val pageList = mt.optJSONArray("list") ?: continue
                for (j in 0 until pageList.length()) {
                    val page = pageList.optJSONObject(j) ?: continue
                    // add new page info
                    val action = page.optString("action", "")
                    // parse goods list
                    val goods = ArrayList<SimpleGoods>()
                    // Without goods_list the page still adds a group with an empty goods list;
                    // non-object elements inside it are skipped.
                    val list = page.optJSONArray("goods_list")
                    list?.let {
                        for (k in 0 until it.length()) {
                            it.optJSONObject(k)?.let { goodsJson ->
                                goods.add(SimpleGoods().also { goodsBrief ->
                                    goodsBrief.fromJson(goodsJson)
                                })
                            }
                        }
                    }
                    // One (action, goods) group per page, in page order. Groups are cleared above,
                    // so a second parse replaces them.
                    section.groups.add(Pair(action, goods))
                }
            }
        }
    }

    /**
     * One mutable holder per section, shared across entries; beginTime and endTime stay 0 until an
     * entry of the matching type sets them.
     */
    class Section {
        var beginTime: Long = 0
        var endTime: Long = 0
        // 各分组信息，包含跳转连接及商品列表
        val groups = ArrayList<Pair<String, ArrayList<SimpleGoods>>>()
    }


}
