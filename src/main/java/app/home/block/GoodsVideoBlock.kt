/*
 * Goods video card whose video URL and cover image come from parseVideoInfo. parseMaterials does
 * nothing here.
 */
package app.home.block

import app.card.PageCard
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import text.StringUtils
import org.json.JSONArray
import org.json.JSONObject

class GoodsVideoBlock : PageCard() {

    init {
        type = "goods"
    }

    var videoUrl: String? = ""
        private set
    var videoImage: String? = ""
        private set

    var goods: SimpleGoods? = null


    fun parseVideoInfo(jsonObject: JSONObject) {
        jsonObject.optJSONObject("video_info")?.let {
            videoUrl = it.optString("video_url")
            videoImage = it.optString("video_img")
        }
        // Falls back to the goods' middle image when the cover is empty. goods must therefore be
        // set before this call; a missing video_info also reaches this fallback.
        if (StringUtils.isEmpty(videoImage)) {
            videoImage = goods?.photo?.imgMiddle
        }
    }

    @Deprecated("个推非卡片数据结构，需要额外手段解析")
    override fun parseMaterials(json: JSONObject?, materials: JSONArray?) {

    }

}
