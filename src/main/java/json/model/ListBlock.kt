/*
 * Parses a list block from JSON into three strings plus two lists: goods built from goods_list
 * entries as ImgDesc objects, and plain string tags.
 */
package json.model

import com.zalmetra.component.protocol.ImgDesc
import org.json.JSONObject

class ListBlock {
    var title: String? = null
        private set
    var subtitle: String? = null
        private set
    var action: String? = null
        private set
    /**
     * The lists are never cleared, so parseJson appends to them. Calling it twice on the same JSON
     * duplicates every goods entry and tag.
     */
    var goods: ArrayList<ImgDesc> = ArrayList()
        private set
    var tags: ArrayList<String> = ArrayList()
        private set

    fun parseJson(item: JSONObject) {
        title = item.optString("title")
        subtitle = item.optString("subtitle")
        action = item.optString("action")
        val goods_list = item.optJSONArray("goods_list")
        // A missing or non-array goods_list leaves goods untouched. The same holds for tags.
        if (goods_list != null) {
            val N = goods_list.length()
            for (i in 0 until N) {
                val imgDesc = ImgDesc()
                // The image value is stored in title and the slogan in description.
                imgDesc.title = goods_list.optJSONObject(i).optString("img_middle")
                imgDesc.description = goods_list.optJSONObject(i).optString("slogan")
                goods.add(imgDesc)
            }
        }
        val tags_ = item.optJSONArray("tags")
        if (tags_ != null) {
            val N = tags_.length()
            for (i in 0 until N) {
                tags.add(tags_.optString(i))
            }
        }
    }
}
