/*
 * Sends four cart requests (add by goods id and source, change a count, delete several entries,
 * set selection), each through its own private ApiRequest subclass built with a fixed method
 * string. Every public method follows the same order. It builds a task with the caller's callback,
 * fills in parameters, attaches a LoadingDialog when showLoading is true, and only then hands the
 * task to enqueue2. All setup therefore has to happen before the enqueue call. None of the tasks
 * reads the response body or status in onParsed; each one reports true together with the cacheHit
 * flag.
 */
package app.cart

import android.content.Context
import app.net.callback.TaskCallback
import app.ui.progress.LoadingDialog
import com.zalmetra.component.network.transmission.ApiClient
import com.zalmetra.component.network.transmission.ApiRequest
import notice.RequestError
import org.json.JSONObject

/**
 * 购物车基础服务接口请求聚合
 * 包含以下功能：
 * 1. 加入购物车请求(addCartFromThirdSource)
 * 2. 更新商品购物车数量（updateCartCount）
 * 3. 删除购物车上的商品 (removeCartItems)
 * 4. 设置购物车项选择状态（setCartItemsSelected）
 *
 * 继承自ApiClient基类
 */
class CartApi(context: Context?) : ApiClient(context) {

    /**
     * 添加商品至购物车（第三方来源）
     * @param goodsId 商品ID
     * @param src 第三方来源标识
     * @param callback 回调
     * @param showLoading 是否显示加载弹窗
     */
    fun addCartFromThirdSource(
        goodsId: String,
        src: String,
        callback: TaskCallback<in Boolean>?,
        showLoading: Boolean
    ) {
        //这里请求UserThird.addCart：根据商品id、第三方来源，加入购物车
        val task = AddCartTask(callback)
        // Both values go in as string params. This method does no check on empty or blank ids or
        // sources.
        task.putParam("third_src", src)
        task.putParam("goods_id", goodsId)

        // When showLoading is false, no dialog is created. Otherwise the dialog is attached before
        // enqueue2, so the task carries it when it is queued.
        if (showLoading) {
            task.setDialog(LoadingDialog(context, false))
        }

        // 提交请求
        enqueue2(task)
    }

    /**
     * 更新购物车中商品数量
     * @param cartId 购物车ID
     * @param count 新数量
     * @param callback 回调
     * @param showLoading 是否显示加载弹窗
     */
    fun updateCartCount(
        cartId: String,
        count: Int,
        callback: TaskCallback<in Boolean>?,
        showLoading: Boolean
    ) {
        //接口名：changeBuyCountById
        val task = UpdateCountTask(callback)
        task.putParam("cart_id", cartId)
        // count is added as an Int through addParam, unlike the string values passed through
        // putParam. No range check is made here, so zero or negative counts are passed on as
        // given.
        task.addParam("count", count)

        if (showLoading) {
            task.setDialog(LoadingDialog(context, false))
        }
        // 提交请求
        enqueue2(task)
    }

    /**
     * 删除购物车商品
     * @param cartIds 购物车ID列表
     * @param isInvalidOp 为true时op传1，否则传0
     * @param callback 回调
     * @param showLoading 是否显示加载弹窗
     */
    fun removeCartItems(
        cartIds: ArrayList<String>,
        isInvalidOp: Boolean,
        callback: TaskCallback<in Boolean>?,
        showLoading: Boolean
    ) {
        //删除
        val task = RemoveCartTask(callback)
        // op is 1 when isInvalidOp is true and 0 otherwise. The ids below are joined with
        // joinToString: ["7","9"] gives "7|9", and an empty list gives an empty string.
        task.addParam("op", if (isInvalidOp) 1 else 0)

        // 将ID列表拼接成管道分隔字符串
        task.putExtra("cart_ids", cartIds.joinToString("|"))

        if (showLoading) {
            task.setDialog(LoadingDialog(context, false))
        }

        // 提交请求
        enqueue2(task)
    }

    /**
     * 更新购物车项选择状态
     * @param cartId 购物车ID列表
     * @param selected 是否选中
     * @param showLoading 是否显示加载弹窗
     * @param callback 回调
     */
    fun setCartItemsSelected(
        cartId: List<String>,
        selected: Boolean,
        showLoading: Boolean,
        callback: TaskCallback<in Boolean>?
    ) {
        // The ids are built by hand here instead of with joinToString, but the result has the same
        // pipe-separated format as in removeCartItems.
        val task = SyncSelectionTask(callback)

        // 将ID列表拼接成管道分隔字符串
        val cartIds = java.lang.StringBuilder()
        // Each id gets a leading pipe, so ["a","b"] builds "|a|b" at this point.
        for (id in cartId) {
            cartIds.append("|").append(id)
        }
        // Dropping the first character turns "|a|b" into "a|b". For an empty list the builder is
        // empty; StringBuilder.delete clamps the end to the length, so the builder stays empty and
        // nothing is thrown.
        cartIds.delete(0, 1) // 删除首个管道符
        // Like removeCartItems, cart_ids goes in through putExtra. selected goes in through
        // putParam as the string "1" or "0".
        task.putExtra("cart_ids", cartIds.toString())

        // 添加选择状态参数
        task.putParam("selected", if (selected) "1" else "0")

        if (showLoading) {
            task.setDialog(LoadingDialog(context, false))
        }

        // 提交请求
        enqueue2(task)
    }

    // ================== 内部请求任务类 ==================

    /**
     * 加入购物车请求任务
     */
    private class AddCartTask(callback: TaskCallback<in Boolean>?) : ApiRequest<Boolean>("UserThird.addCart", callback) {
        /**
         * jsonObject and status are not read. Whenever parsing reaches this point, the callback
         * receives true along with cacheHit.
         */
        override fun onParsed(
            jsonObject: JSONObject,
            cacheHit: Boolean,
            status: RequestError,
        ) {
            notifySuccess(true, cacheHit)
        }
    }

    /**
     * 更新商品数量请求任务
     */
    private class UpdateCountTask(callback: TaskCallback<in Boolean>?) :
        ApiRequest<Boolean>("UserThird.changeBuyCountById", callback) {
        /**
         * Same rule as AddCartTask: success value true, cacheHit passed through, body ignored.
         */
        override fun onParsed(
            jsonObject: JSONObject,
            cacheHit: Boolean,
            status: RequestError,
        ) {
            notifySuccess(true,cacheHit)
        }
    }

    /**
     * 删除购物车商品请求任务
     */
    private class RemoveCartTask(callback: TaskCallback<in Boolean>?) : ApiRequest<Boolean>("UserThird.userDelCartByIds", callback) {
        /**
         * Same rule as AddCartTask: the callback gets true, and the deleted ids are not echoed
         * back from the response.
         */
        override fun onParsed(
            jsonObject: JSONObject,
            cacheHit: Boolean,
            status: RequestError,
        ) {
            notifySuccess(true,cacheHit)
        }
    }

    /**
     * 更新购物车选择状态请求任务
     */
    private class SyncSelectionTask(callback: TaskCallback<in Boolean>?) : ApiRequest<Boolean>("UserThird.batchSyncStatus", callback) {
        /**
         * Same rule as AddCartTask: true is reported with cacheHit, and no selection state is read
         * back.
         */
        override fun onParsed(
            jsonObject: JSONObject,
            cacheHit: Boolean,
            status: RequestError,
        ) {
            notifySuccess(true,cacheHit)
        }
    }
}
