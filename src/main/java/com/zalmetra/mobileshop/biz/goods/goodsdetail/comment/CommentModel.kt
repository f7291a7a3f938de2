/*
 * Sends the goods-comment server calls and turns their replies into typed values. Each public
 * method builds a request named after a server method, adds form fields, and hands it to the
 * inherited enqueue. Each nested request class reads the reply's "data" field and passes the
 * result to the caller's listener. The detail request is the exception: it posts to a LiveData
 * that getCommentDetail returns straight away. When "data" is missing, most classes deliver empty
 * defaults, but the two comment-center requests call fail. The goods, hidden and comment-center
 * list calls each send a fixed count of 20.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.comment

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.zalmetra.component.util.StringUtil
import com.zalmetra.component.network.downloader.model.DownloadResult
import com.zalmetra.component.network.transmission.ApiRequest
import com.zalmetra.component.network.transmission.BaseModel
import com.zalmetra.component.network.transmission.callback.ApiListener
import com.zalmetra.component.protocol.ApiResult
import com.zalmetra.component.protocol.ImgAction
import app.ui.progress.LoadingDialog
import com.zalmetra.component.ui.view.BannerView
import com.zalmetra.mobileshop.biz.goods.protocol.CommentCenterData
import com.zalmetra.mobileshop.biz.goods.protocol.GoodsCommentListItemData
import com.zalmetra.mobileshop.biz.goods.protocol.GoodsCommentListResult
import com.zalmetra.mobileshop.biz.goods.protocol.HiddenCommentListData
import org.json.JSONArray
import org.json.JSONObject

class CommentModel(context: Context) : BaseModel(context) {

    /**
     * Delivers true whenever onResponse runs and never reads json or result, so a success carries
     * no server data.
     */
    private class AddCommentCallback constructor(listener: BannerView.Listener<Boolean>?, url: String, callback: BannerView.Listener<Boolean>?) : ApiRequest<Boolean>(url, callback) {
        private var listener: BannerView.Listener<Boolean>?
        override fun onResponse(json: JSONObject, result: ApiResult) {
            this.deliver(true, false)
        }

        init {
            this.listener = listener
        }
    }

    /**
     * Works like AddCommentCallback: each response becomes a plain true for the listener, whatever
     * the body holds.
     */
    class AdditionalCommentCallback constructor(listener: BannerView.Listener<Boolean>, type: String, callback: BannerView.Listener<Boolean>) : ApiRequest<Boolean>(type, callback) {
        private var listener: BannerView.Listener<Boolean>
        override fun onResponse(json: JSONObject, result: ApiResult) {
            this.deliver(true, false)
        }

        init {
            this.listener = listener
        }
    }

    /**
     * @param orderGoodsId 订单商品ID
     * @param bundleId 套装ID
     */
    fun addComment(orderId: String?, goodsId: String?, orderGoodsId: String?, bundleId: String?, content: String?, score: Int, images: List<String>?, tags: List<String>?, withProgress: Boolean, listener: BannerView.Listener<Boolean>?) {
        // The same listener is passed both as the stored field and as the ApiRequest callback, and
        // the callback is what deliver reaches.
        val request: ApiRequest<Boolean> = AddCommentCallback(listener, "Comment.addCommentV2", listener)
        val imgArray = JSONArray()
        val tagArray = JSONArray()
        // A null or empty list leaves the array empty, so "imgs" is still sent, as "[]".
        if (images != null && !images.isEmpty()) {
            for (img in images) {
                imgArray.put(img)
            }
        }
        if (tags != null && !tags.isEmpty()) {
            for (tag in tags) {
                tagArray.put(tag)
            }
        }
        // The lists go out as JSON text inside single form fields; for example, images ["a","b"]
        // sends imgs as the string ["a","b"].
        request.put("imgs", imgArray.toString())
        request.put("tags", tagArray.toString())
        request.put("goods_id", goodsId)
        request.put("order_id", orderId)
        request.put("content", content)
        // order_goods_id and bundle_id are left out entirely when StringUtil.isEmpty reports them
        // empty, rather than being sent blank.
        if (!StringUtil.isEmpty(orderGoodsId)) {
            request.put("order_goods_id", orderGoodsId)
        }
        if (!StringUtil.isEmpty(bundleId)) {
            request.put("bundle_id", bundleId)
        }
        // The score is sent as decimal text, so 5 becomes "5"; no range check happens here.
        request.put("score", score.toString())
        // The LoadingDialog is only attached on request and is built with the model's own context.
        if (withProgress) {
            request.setDialog(LoadingDialog(context))
        }
        this.enqueue(request)
    }

    fun addAdditionalComment(commentId: String?, content: String?, imgs: List<String>?, showLoading: Boolean, listener: BannerView.Listener<Boolean>) {
        val request = AdditionalCommentCallback(listener, "Comment.addAdditionalComment", listener)
        val ca = JSONArray()
        if (imgs != null && !imgs.isEmpty()) {
            for (img in imgs) {
                ca.put(img)
            }
        }
        // Behaves like addComment: with no images, imgs is sent as "[]". Only the comment id,
        // content and images are sent, with no goods or order ids.
        request.put("imgs", ca.toString())
        request.put("content", content)
        request.put("comment_id", commentId)
        if (showLoading) {
            request.setDialog(LoadingDialog(context))
        }
        this.enqueue(request)
    }

    /**
     * Delivers a three-slot array in a fixed order, [goods tags, bad tags, ImgAction], so callers
     * must read it by position.
     */
    private class CommentExtraInfoCallback constructor(listener: BannerView.Listener<Array<Any?>>?, s: String, callback: BannerView.Listener<Array<Any?>>?) : ApiRequest<Array<Any?>>(s, callback) {
        private var listener: BannerView.Listener<Array<Any?>>?
        override fun onResponse(json: JSONObject, result: ApiResult) {
            var ca: JSONArray?
            var index = 0
            var len: Int
            var json1: JSONObject?
            val tags: MutableList<String> = ArrayList()
            val bad: MutableList<String> = ArrayList()
            val ad = ImgAction()
            val data = json.optJSONObject("data")
            if (data != null) {
                json1 = data.optJSONObject("tags")
                if (json1 != null) {
                    // The "bad" list is filled first, and then the same counter is reused for
                    // "goods".
                    ca = json1.optJSONArray("bad")
                    if (ca != null) {
                        len = ca.length()
                        while (index < len) {
                            // Entries go in through optString in server order, and duplicates are
                            // kept.
                            val s = ca.optString(index)
                            bad.add(s)
                            ++index
                        }
                    }
                    ca = json1.optJSONArray("goods")
                    // The counter must go back to zero here; otherwise the goods loop would start
                    // at the bad-list length and skip entries.
                    index = 0
                    if (ca != null) {
                        len = ca.length()
                        while (index < len) {
                            val s = ca.optString(index)
                            tags.add(s)
                            ++index
                        }
                    }
                }
                // parse receives null when "ad" is absent or is not an object, because
                // optJSONObject returns null in that case.
                json1 = data.optJSONObject("ad")
                ad.parse(json1)
            }
            // With no "data" object, this still delivers two empty lists and an unparsed
            // ImgAction, not a failure.
            this.deliver(arrayOf<Any?>(tags, bad, ad), false)
        }

        init {
            this.listener = listener
        }
    }

    fun getCommentExtraInfo(goodsId: String?, listener: BannerView.Listener<Array<Any?>>?) {
        val request = CommentExtraInfoCallback(listener, "Comment.getCommentExtraInfo", listener)
        request.put("goods_id", goodsId)
        this.enqueue(request)
    }

    private class GoodsCommentListCallback constructor(listener: BannerView.Listener<Array<Any?>>, type: String, callback: BannerView.Listener<Array<Any?>>) : ApiRequest<Array<Any?>>(type, callback) {
        private var listener: BannerView.Listener<Array<Any?>>? = null
        override fun onResponse(json: JSONObject, result: ApiResult) {
            // The result is wrapped in a one-element array. A missing "data" gives a default
            // GoodsCommentListResult that was never parsed.
            val dataJson = json.optJSONObject("data")
            val listResult = GoodsCommentListResult()
            if (dataJson != null) {
                listResult.parse(dataJson)
            }
            this.deliver(arrayOf<Any?>(listResult), false)
        }

        init {
            this.listener = listener
        }
    }

    /**
     * start is passed through unchanged and count is fixed at 20. A tag filter is only added when
     * tag_name is non-empty.
     */
    fun getGoodsCommentList(goodsId: String?, onlyShowCurrent: Boolean, tag_name: String?, start: Int, listener: BannerView.Listener<Array<Any?>>) {
        val request = GoodsCommentListCallback(listener, "Comment.getGoodsCommentListV2", listener)
        if (!StringUtil.isEmpty(tag_name)) {
            request.put("tag_name", tag_name)
        }
        // The flag goes out as "1" or "0", not as true or false.
        request.put("only_show_current", if (onlyShowCurrent) "1" else "0")
        request.put("goods_id", goodsId)
        request.put("start", start)
        request.put("count", 20)
        this.enqueue(request)
    }

    /**
     * Unlike the other classes, this one calls parse even when "data" is missing, and hands it the
     * possibly null object.
     */
    private class HiddenCommentListCallback constructor(listener: ApiListener<HiddenCommentListData>, s: String, callback: BannerView.Listener<HiddenCommentListData>) : ApiRequest<HiddenCommentListData>(s, callback) {
        private var listener: ApiListener<HiddenCommentListData>
        override fun onResponse(json: JSONObject, result: ApiResult) {
            val dataJson = json.optJSONObject("data")
            val data = HiddenCommentListData()
            data.parse(dataJson)
            this.deliver(data, false)
        }

        init {
            this.listener = listener
        }
    }

    /**
     * When lastId is empty, no "id" field is sent at all. Otherwise it goes out as "id" next to
     * the fixed count of 20.
     */
    fun getHiddenCommentList(goodsId: String?, lastId: String?, listener: ApiListener<HiddenCommentListData>) {
        val request = HiddenCommentListCallback(listener, "Comment.getHiddenCommentListByGoodsId", listener)
        request.put("goods_id", goodsId)
        if (!StringUtil.isEmpty(lastId)) {
            request.put("id", lastId)
        }
        request.put("count", 20)
        this.enqueue(request)
    }

    private class CommentPraiseCallback constructor(listener: BannerView.Listener<Boolean>?, type: String, callback: BannerView.Listener<Boolean>?) : ApiRequest<Boolean>(type, callback) {
        private var listener: BannerView.Listener<Boolean>?
        override fun onResponse(json: JSONObject, result: ApiResult) {
            this.deliver(true, false)
        }

        init {
            this.listener = listener
        }
    }

    fun addCommentPraise(commentUserId: String?, commentId: String?, goodsId: String?, listener: BannerView.Listener<Boolean>?) {
        val request = CommentPraiseCallback(listener, "Comment.addCommentPraise", listener)
        request.put("to_user_id", commentUserId)
        request.put("comment_id", commentId)
        request.put("goods_id", goodsId)
        // Praising always shows a loading dialog, while addComment and addAdditionalComment make
        // it optional.
        request.setDialog(LoadingDialog(context))
        this.enqueue(request)
    }

    /**
     * A reply with no "data" object is sent to fail with the same ApiResult, so the listener never
     * gets an empty CommentCenterData.
     */
    private class CommentCenterCallback constructor(listener: BannerView.Listener<CommentCenterData>, type: String, callback: BannerView.Listener<CommentCenterData>) : ApiRequest<CommentCenterData>(type, callback) {
        private var listener: BannerView.Listener<CommentCenterData>
        override fun onResponse(json: JSONObject, result: ApiResult) {
            val dataJson = json.optJSONObject("data")
            if (dataJson != null) {
                val data = CommentCenterData()
                data.parse(dataJson)
                this.deliver(data, false)
            } else {
                this.fail(result)
            }
        }

        /**
         * Network or server failures also go through fail, so both error paths reach the listener
         * the same way.
         */
        override fun onFailure(result: ApiResult) {
            this.fail(result)
        }

        init {
            this.listener = listener
        }
    }

    fun getCommentCenter(listener: BannerView.Listener<CommentCenterData>) {
        // Sends only the method name, with no extra fields.
        this.enqueue(CommentCenterCallback(listener, "Comment.getCommentCenterByUserId", listener))
    }

    private class CommentCenterListCallback constructor(listener: BannerView.Listener<List<GoodsCommentListItemData>>, type: String, callback: BannerView.Listener<List<GoodsCommentListItemData>>) : ApiRequest<List<GoodsCommentListItemData>>(type, callback) {
        private var listener: BannerView.Listener<List<GoodsCommentListItemData>>
        /**
         * Here "data" must be an array. A missing or non-array value fails, while an empty array
         * delivers an empty list.
         */
        override fun onResponse(json: JSONObject, result: ApiResult) {
            val dataJson = json.optJSONArray("data")
            if (dataJson != null) {
                val list: MutableList<GoodsCommentListItemData> = ArrayList()
                var index = 0
                val len = dataJson.length()
                while (index < len) {
                    val data = GoodsCommentListItemData()
                    // Each element keeps its server order. A non-object element gives null to
                    // parse but still adds an item.
                    data.parse(dataJson.optJSONObject(index))
                    list.add(data)
                    ++index
                }
                this.deliver(list, false)
            } else {
                this.fail(result)
            }
        }

        override fun onFailure(result: ApiResult) {
            this.fail(result)
        }

        init {
            this.listener = listener
        }
    }

    /**
     * type is sent as an Int. id is left out when empty, and count is fixed at 20.
     */
    fun getCommentCenterList(id: String?, type: Int, listener: BannerView.Listener<List<GoodsCommentListItemData>>) {
        val request = CommentCenterListCallback(listener, "Comment.getCommentCenterListByUserId", listener)
        request.put("count", 20)
        if (!StringUtil.isEmpty(id)) {
            request.put("id", id)
        }
        request.put("type", type)
        this.enqueue(request)
    }

    /**
     * Takes no listener. Results go through postValue, which LiveData hands to the main thread, so
     * this can run on any thread.
     */
    private class CommentDetailCallback constructor(private val liveData: MutableLiveData<DownloadResult<GoodsCommentListItemData?>>, url: String) : ApiRequest<Array<Any?>>(url) {
        override fun onResponse(json: JSONObject, result: ApiResult) {
            val dataJson = json.optJSONObject("data")
            val data = GoodsCommentListItemData()
            if (dataJson != null) {
                data.parse(dataJson)
            }
            // A success with no "data" still posts a default, unparsed item, never null.
            liveData.postValue(DownloadResult(data, result))
        }

        override fun onFailure(result: ApiResult) {
            // Failure posts null data together with the result, so observers can tell it apart
            // from an empty success.
            liveData.postValue(DownloadResult(null, result))
        }

    }

    /**
     * Returns a fresh LiveData before the request finishes; callers observe it to get the single
     * result that will be posted.
     */
    fun getCommentDetail(commentId: String): MutableLiveData<DownloadResult<GoodsCommentListItemData?>> {
        val liveData: MutableLiveData<DownloadResult<GoodsCommentListItemData?>> = MutableLiveData()
        val request = CommentDetailCallback(liveData, "Comment.getCommentDetail")
        request.put("comment_id", commentId)
        this.enqueue(request)
        return liveData
    }

    companion object
}
