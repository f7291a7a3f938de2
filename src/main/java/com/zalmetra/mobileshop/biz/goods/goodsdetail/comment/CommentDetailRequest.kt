/*
 * Parses the Comment.getCommentDetail response into a GoodsCommentListItemData and posts it, with
 * the request error, to a caller-supplied LiveData rather than a task callback.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.comment

import androidx.lifecycle.MutableLiveData
import app.common.ResultHolder
import com.zalmetra.component.network.transmission.ApiRequest
import com.zalmetra.mobileshop.biz.goods.protocol.GoodsCommentListItemData
import notice.RequestError
import org.json.JSONObject

class CommentDetailRequest(private val liveData: MutableLiveData<ResultHolder<GoodsCommentListItemData>>)
    : ApiRequest<Array<Any>>("Comment.getCommentDetail", null) {

    override fun onParsed(jsonObject: JSONObject, isCache: Boolean, error: RequestError) {
        val data = jsonObject.optJSONObject("data")
        val comment = GoodsCommentListItemData()
        // A missing data object still posts a default, unparsed comment, paired with the error in
        // ResultHolder. postValue allows this from a background thread.
        if (data != null) {
            comment.parseJson(data)
        }
        liveData.postValue(ResultHolder(comment, error))
    }
}
