/*
 * Turns the data array of the Comment.getCommentCenterListByUserId response into a list of
 * GoodsCommentListItemData, one per array entry, and delivers it through notifySuccess.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.comment

import app.net.callback.TaskCallback
import com.zalmetra.component.network.transmission.ApiRequest
import com.zalmetra.mobileshop.biz.goods.protocol.GoodsCommentListItemData
import notice.RequestError
import org.json.JSONObject

class CommentCenterListRequest(listener: TaskCallback<List<GoodsCommentListItemData>>)
    : ApiRequest<List<GoodsCommentListItemData>>("Comment.getCommentCenterListByUserId", listener) {

    public override fun onParsed(jsonObject: JSONObject, isCache: Boolean, error: RequestError) {
        val data = jsonObject.optJSONArray("data")
        // If data is absent or not an array, the request error is dispatched instead. An empty
        // array still produces a successful empty list.
        if (data == null) {
            dispatchResult(error)
            return
        }
        val commentList = mutableListOf<GoodsCommentListItemData>()
        for (i in 0 until data.length()) {
            val comment = GoodsCommentListItemData()
            // optJSONObject returns null for a non-object entry; that null goes to parseJson and
            // the item is still added.
            comment.parseJson(data.optJSONObject(i))
            commentList.add(comment)
        }
        notifySuccess(commentList, false)
    }
}
