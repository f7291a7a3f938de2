/*
 * Parses the Comment.getCommentCenterByUserId response into one ImageActionItem holding an
 * optional ad image action and a goods count, then passes it to the listener.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.comment

import app.comment.ImageActionItem
import app.net.callback.TaskCallback
import com.zalmetra.component.network.transmission.ApiRequest
import com.zalmetra.component.protocol.ImageAction
import notice.RequestError
import org.json.JSONObject

class CommentCenterByUserRequest(listener: TaskCallback<ImageActionItem>)
    : ApiRequest<ImageActionItem>("Comment.getCommentCenterByUserId", listener) {

    public override fun onParsed(jsonObject: JSONObject, isCache: Boolean, error: RequestError) {
        val data = jsonObject.optJSONObject("data")
        // A missing or non-object data field ends parsing here and forwards the request error
        // through dispatchResult, so notifySuccess is not called.
        if (data == null) {
            dispatchResult(error)
            return
        }
        val item = ImageActionItem()
        val ad = data.optJSONObject("ad")
        // Without an ad object, item.action keeps whatever ImageActionItem starts with. A missing
        // img_scale gives NaN from optDouble, which stays NaN after toFloat.
        if (ad != null) {
            val imageAction = ImageAction()
            item.action = imageAction
            imageAction.image = ad.optString("ad_img")
            imageAction.scale = ad.optDouble("img_scale").toFloat()
            imageAction.action = ad.optString("action")
        }
        // optInt yields 0 when comment_goods_cnt is absent or not numeric.
        item.count = data.optInt("comment_goods_cnt")
        notifySuccess(item, false)
    }
}
