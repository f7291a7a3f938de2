/*
 * Turns a comment-list JSON response into one flat list of typed rows for display, and also reads
 * a praise percentage. Each parse call rebuilds the rows: an optional tag-group row of type 1
 * comes first, then one type-2 row for each comment in array order.
 */
package app.comment

import com.zalmetra.component.ui.view.tagview.Tag
import com.zalmetra.mobileshop.biz.goods.protocol.GoodsCommentListItemData
import org.json.JSONObject

class GoodsCommentList {
    private val items = ArrayList<TypedValue2<*>>()
    private var praisePercentage = 0

    val itemList: List<TypedValue2<*>>
        get() = items

    /**
     * Clears the rows before reading, so a second call replaces the list rather than appending to
     * it.
     */
    fun parse(jsonObject: JSONObject) {
        items.clear()
        val array = jsonObject.optJSONArray("tag_list")
        val list = ArrayList<Tag>()
        if (array != null) {
            val length = array.length()
            for (i1 in 0 until length) {
                val obj = array.optJSONObject(i1)
                val tag = Tag()
                val s = obj.optString("tag_name")
                val s1 = obj.optString("comment_count")
                // optString yields "" for a missing key, so only a literal "0" skips the count.
                // For example, count "12" sets desc to "12", while "0" leaves desc unset.
                if (s1 != "0") {
                    tag.text = s
                    tag.desc = s1
                } else {
                    tag.text = s
                }

                list.add(tag)
            }
        }
        if (list.size > 0) {
            items.add(TypedValue2<List<Tag>>(1, list))
        }
        val array1 = jsonObject.optJSONArray("comment_list")
        if (array1 != null) {
            val length = array1.length()
            for (i in 0 until length) {
                val data = GoodsCommentListItemData()
                data.parseJson(array1.optJSONObject(i))
                items.add(TypedValue2<GoodsCommentListItemData>(2, data))
            }
        }
        val countObject = jsonObject.optJSONObject("comment_count")
        if (countObject != null) {
            praisePercentage = countObject.optInt("praise_percentage")
        }
    }

    fun getPraisePercentage(): Int {
        return praisePercentage
    }
}
