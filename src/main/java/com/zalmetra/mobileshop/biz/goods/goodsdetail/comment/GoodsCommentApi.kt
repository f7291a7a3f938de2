/*
 * Sends the goods comment calls to the server: each public method fills one nested request with
 * parameters and passes it to enqueue2. Each nested request class names one remote method and, in
 * onParsed, turns the JSON reply into the value its callback gets. The three write requests ignore
 * the reply body and always report true. The four read requests walk an optional "data" object and
 * fall back to empty results when keys are missing. Fields go in with putExtra for the two add
 * calls and with putParam or addParam for the rest.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.comment

import android.content.Context
import app.comment.GoodsCommentList
import app.comment.TypedValue2
import app.comment.TypedValueList
import app.net.callback.RequestCallback2
import app.net.callback.TaskCallback
import app.ui.progress.LoadingDialog
import com.zalmetra.component.network.transmission.ApiClient
import com.zalmetra.component.network.transmission.ApiRequest
import com.zalmetra.component.protocol.ImgAction
import com.zalmetra.mobileshop.biz.goods.protocol.GoodsCommentListItemData
import action.ActionItem
import notice.RequestError
import org.json.JSONArray
import org.json.JSONObject
import text.StringUtils
import java.util.ArrayList

class GoodsCommentApi(context: Context) : ApiClient(context) {
    /**
     * Always attaches a LoadingDialog, whereas the two add calls attach one only when showDialog
     * is true.
     */
    fun addCommentPraise(
        toUserId: String?,
        commentId: String?,
        goodsId: String?,
        callback: TaskCallback<Boolean>?
    ) {
        val request = CommentPraiseRequest(callback)
        request.putParam("to_user_id", toUserId)
        request.putParam("comment_id", commentId)
        request.putParam("goods_id", goodsId)
        request.setDialog(LoadingDialog(context, false))
        enqueue2(request)
    }

    /**
     * Images travel as one JSON array string, e.g. ["a.jpg","b.jpg"]; a null or empty list still
     * sends "[]", so the field is never absent.
     */
    fun addAdditionalComment(
        commentId: String?,
        content: String?,
        imgs: List<String>?,
        showDialog: Boolean,
        listener: TaskCallback<Boolean>
    ) {
        val request = AdditionalCommentRequest(listener)
        val imgArray = JSONArray()
        if (imgs != null && imgs.isNotEmpty()) {
            for (img in imgs) {
                imgArray.put(img)
            }
        }
        request.putExtra("imgs", imgArray.toString())
        request.putExtra("content", content)
        request.putExtra("comment_id", commentId)
        if (showDialog) {
            request.setDialog(LoadingDialog(context, false))
        }
        enqueue2(request)
    }

    /**
     * imgs and tags are each serialized as in addAdditionalComment, giving "[]" when null or
     * empty. order_goods_id and bundle_id are sent only when StringUtils.isEmpty says they are not
     * empty, and score goes as its decimal string, e.g. 4 becomes "4".
     */
    fun addComment(
        orderId: String?,
        goodsId: String?,
        orderGoodsId: String?,
        bundleId: String?,
        content: String?,
        score: Int,
        imgs: List<String>?,
        tags: List<String>?,
        showDialog: Boolean,
        callback: TaskCallback<Boolean>?
    ) {
        val request = AddCommentRequest(callback)
        val jSONArray = JSONArray()
        val tagArray = JSONArray()
        if (imgs != null && imgs.isNotEmpty()) {
            for (img in imgs) {
                jSONArray.put(img)
            }
        }
        if (tags != null && tags.isNotEmpty()) {
            for (tag in tags) {
                tagArray.put(tag)
            }
        }
        request.putExtra("imgs", jSONArray.toString())
        request.putExtra("tags", tagArray.toString())
        request.putExtra("goods_id", goodsId)
        request.putExtra("order_id", orderId)
        request.putExtra("content", content)
        if (!StringUtils.isEmpty(orderGoodsId)) {
            request.putExtra("order_goods_id", orderGoodsId)
        }
        if (!StringUtils.isEmpty(bundleId)) {
            request.putExtra("bundle_id", bundleId)
        }
        request.putExtra("score", score.toString())
        if (showDialog) {
            request.setDialog(LoadingDialog(context, false))
        }
        enqueue2(request)
    }

    /**
     * The callback receives the ActionItem list built by ReportReasonListRequest, which may be
     * empty.
     */
    fun getReportReasonList(
        commentId: String,
        listener: RequestCallback2<List<ActionItem>>
    ) {
        val request =
            ReportReasonListRequest(
                listener
            )
        request.putParam("comment_id", commentId)
        enqueue2(request)
    }

    /**
     * The callback receives a three-element array [goods tags, bad tags, ImgAction] from
     * CommentExtraInfoRequest.
     */
    fun getCommentExtraInfo(goodsId: String?, callback: TaskCallback<Array<Any>>?) {
        val request = CommentExtraInfoRequest(callback)
        request.putParam("goods_id", goodsId)
        enqueue2(request)
    }

    /**
     * start and count go in through addParam as Int, only_show_current as "1" or "0", and tag_name
     * only when it is not empty.
     */
    fun getGoodsCommentList(
        goodsId: String?,
        onlyShowCurrent: Boolean,
        tagName: String?,
        start: Int,
        count: Int,
        listener: TaskCallback<Array<Any>>
    ) {
        val request = GoodsCommentListRequest(listener)
        if (!StringUtils.isEmpty(tagName))
            request.putParam("tag_name", tagName)
        request.putParam(
            "only_show_current",
            if (onlyShowCurrent) "1" else "0"
        )
        request.putParam("goods_id", goodsId)
        request.addParam("start", start)
        request.addParam("count", count)
        enqueue2(request)
    }

    /**
     * id is sent only when not empty; the result list holds one TypedValue2 per hidden comment.
     */
    fun getHiddenCommentList(
        goodsId: String?,
        id: String?,
        count: Int,
        listener: RequestCallback2<TypedValueList>
    ) {
        val request = HiddenCommentListRequest(listener)
        request.putParam("goods_id", goodsId)
        if (!StringUtils.isEmpty(id))
            request.putParam("id", id)
        request.addParam("count", count)
        enqueue2(request)
    }

    class CommentPraiseRequest(callback: TaskCallback<Boolean>?) :
        ApiRequest<Boolean>("Comment.addCommentPraise", callback) {

        /**
         * Reaching onParsed is treated as success, so true is reported without reading data. The
         * second argument takes the place of fromCache, as in ReportReasonListRequest, and is
         * fixed to false.
         */
        override fun onParsed(data: JSONObject, fromCache: Boolean, status: RequestError) {
            notifySuccess(java.lang.Boolean.valueOf(true), java.lang.Boolean.valueOf(false))
        }
    }

    class AdditionalCommentRequest(callback: TaskCallback<Boolean>?) :
        ApiRequest<Boolean>("Comment.addAdditionalComment", callback) {

        /**
         * Like CommentPraiseRequest, the reply body is ignored and true is reported.
         */
        override fun onParsed(data: JSONObject, fromCache: Boolean, status: RequestError) {
            notifySuccess(java.lang.Boolean.valueOf(true), java.lang.Boolean.valueOf(false))
        }
    }

    class AddCommentRequest(callback: TaskCallback<Boolean>?) :
        ApiRequest<Boolean>("Comment.addCommentV2", callback) {

        /**
         * The reply body is ignored here too and true is reported.
         */
        override fun onParsed(data: JSONObject, fromCache: Boolean, status: RequestError) {
            notifySuccess(java.lang.Boolean.valueOf(true), java.lang.Boolean.valueOf(false))
        }
    }

    class ReportReasonListRequest(callback: RequestCallback2<List<ActionItem>>?) :
        ApiRequest<List<ActionItem>>("Comment.getReportReasonListByCommentId", callback) {

        /**
         * Builds one ActionItem per entry of data.list, in order. A missing data or list yields an
         * empty list rather than an error, and fromCache is passed through, unlike the other
         * requests.
         */
        override fun onParsed(data: JSONObject, fromCache: Boolean, status: RequestError) {
            val dataObj = data.optJSONObject("data")
            val datas = ArrayList<ActionItem>()
            if (dataObj != null) {
                val array = dataObj.optJSONArray("list")
                if (array != null) {
                    var i = 0
                    val size = array.length()
                    while (i < size) {
                        val item = ActionItem()
                        // optJSONObject gives null for an entry that is not an object, and that
                        // null is handed to parseJson.
                        val json = array.optJSONObject(i)
                        item.parseJson(json)
                        datas.add(item)
                        i++
                    }
                }
            }
            notifySuccess(datas, fromCache)
        }
    }

    class CommentExtraInfoRequest(callback: TaskCallback<Array<Any>>?) :
        ApiRequest<Array<Any>>("Comment.getCommentExtraInfo", callback) {

        /**
         * Returns [goodsTags, badTags, action] in that order even though bad tags are parsed
         * first, so callers must index by position. Missing data or tags leaves the lists empty,
         * and without data the ImgAction is delivered unread.
         */
        override fun onParsed(data: JSONObject, fromCache: Boolean, status: RequestError) {
            val goodsTags = ArrayList<String>()
            val badTags = ArrayList<String>()
            val action = ImgAction()
            val dataObj = data.optJSONObject("data")
            if (dataObj != null) {
                val tagObj = dataObj.optJSONObject("tags")
                if (tagObj != null) {
                    val badArray = tagObj.optJSONArray("bad")
                    if (badArray != null) {
                        var i = 0
                        val size = badArray.length()
                        while (i < size) {
                            badTags.add(badArray.optString(i))
                            i++
                        }
                    }
                    val goodsArray = tagObj.optJSONArray("goods")
                    if (goodsArray != null) {
                        var j = 0
                        val size = goodsArray.length()
                        while (j < size) {
                            goodsTags.add(goodsArray.optString(j))
                            j++
                        }
                    }
                }
                // optJSONObject returns null when "ad" is absent, and that null is passed to
                // readFromJson.
                action.readFromJson(dataObj.optJSONObject("ad"))
            }
            notifySuccess(arrayOf(goodsTags, badTags, action), java.lang.Boolean.valueOf(false))
        }
    }

    class GoodsCommentListRequest(callback: TaskCallback<Array<Any>>?) :
        ApiRequest<Array<Any>>("Comment.getGoodsCommentListV2", callback) {

        /**
         * Delivers a one-element array holding the GoodsCommentList; without data the list is
         * delivered unparsed instead of failing.
         */
        override fun onParsed(data: JSONObject, fromCache: Boolean, status: RequestError) {
            val dataObj = data.optJSONObject("data")
            val goodsCommentList = GoodsCommentList()
            val result = arrayOfNulls<Any>(1)
            if (dataObj != null) {
                goodsCommentList.parse(dataObj)
            }
            result[0] = goodsCommentList
            // Slot 0 was just filled, so the Array<Any?> holds no null when cast to Array<Any>.
            notifySuccess(result as Array<Any>, false)
        }
    }

    class HiddenCommentListRequest(callback: RequestCallback2<TypedValueList>?) :
        ApiRequest<TypedValueList>("Comment.getHiddenCommentListByGoodsId", callback) {

        /**
         * total_count is stored in position, and each list entry becomes TypedValue2(2, item)
         * wrapping a GoodsCommentListItemData. Without data, the items list is empty and position
         * keeps its initial value.
         */
        override fun onParsed(data: JSONObject, fromCache: Boolean, status: RequestError) {
            val dataObj = data.optJSONObject("data")
            val result = TypedValueList()
            result.items.clear()
            if (dataObj != null) {
                result.position = dataObj.optInt("total_count")
                val array = dataObj.optJSONArray("list")
                if (array != null) {
                    var i = 0
                    val size = array.length()
                    while (i < size) {
                        val item = GoodsCommentListItemData()
                        item.parseJson(array.optJSONObject(i))
                        result.items.add(TypedValue2(2, item))
                        i++
                    }
                }
            }
            notifySuccess(result, false)
        }
    }
}
