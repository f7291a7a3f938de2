/*
 * Requests the goods a coupon can be used on and turns the reply into a two-element result.
 * loadCouponGoods builds a GoodsListHandler with coupon id, page, count and sort parameters. It
 * optionally attaches a LoadingDialog and enqueues the handler on this client. When the reply is
 * parsed, the handler reads coupon_tips and goods_list from the data object and reports success
 * with them.
 */
package app.coupon

import android.content.Context
import app.net.callback.TaskCallback
import app.ui.progress.LoadingDialog
import com.zalmetra.component.network.transmission.ApiClient
import com.zalmetra.component.network.transmission.ApiRequest
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import notice.RequestError
import org.json.JSONObject
import java.util.ArrayList

class CouponGoodsApi(context: Context) : ApiClient(context) {

    fun loadCouponGoods(
        couponId: String?,
        page: Int,
        size: Int,
        sort: String,
        listener: TaskCallback<Array<Any?>>,
        showLoading: Boolean,
    ) {
        val handler = GoodsListHandler(listener)
        handler.putParam("coupon_id", couponId)
        handler.putParam("page", page.toString())
        // Unlike the other parameters, count goes through addParam with the raw Int instead of
        // putParam with a string.
        handler.addParam("count", size)
        handler.putParam("sort", sort)
        if (showLoading) {
            handler.dialog = LoadingDialog(context, false)
        }
        this.enqueue(handler)
    }

    class GoodsListHandler(listener: TaskCallback<Array<Any?>>) :
        ApiRequest<Array<Any?>>("UserCoupon.getCouponAvailableGoodsList", listener) {

        override fun onParsed(jsonObject: JSONObject?, cache: Boolean, err: RequestError?) {
            // A missing data object leaves tips null and the goods list empty, and success is
            // still notified.
            val data = jsonObject?.optJSONObject("data")
            val tips = data?.optString("coupon_tips")
            val list = data?.optJSONArray("goods_list")
            val listData: MutableList<SimpleGoods> = ArrayList()
            if (list != null) {
                // Each array entry becomes one SimpleGoods, in server order.
                for (i in 0 until list.length()) {
                    val obj = list.optJSONObject(i)
                    val goods: SimpleGoods = SimpleGoods()
                    goods.fromJson(obj)
                    listData.add(goods)
                }
            }
            // result holds the coupon tips followed by the parsed goods
            this.notifySuccess(arrayOf<Any?>(tips, listData), false)
        }
    }
}
