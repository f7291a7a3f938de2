/*
 * Loads the goods a coupon can be used on, one page at a time. loadAvailableGoods builds an
 * AvailableGoodsRequest for "UserCoupon.getCouponAvailableGoodsList" with coupon, page, page size
 * and sort, optionally attaches a loading dialog and enqueues it. When the response arrives,
 * parseData reads its "data" object into a two-element array that the listener receives.
 */
package com.zalmetra.mobileshop.biz.discountarea

import android.content.Context
import com.zalmetra.component.network.transmission.ApiRequest
import com.zalmetra.component.network.transmission.BaseModel
import com.zalmetra.component.protocol.ApiResult
import app.ui.progress.LoadingDialog
import com.zalmetra.component.ui.view.BannerView
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList

class CouponModel(context: Context) : BaseModel(context) {

    class AvailableGoodsRequest internal constructor(private val listener: BannerView.ResponseListener<Array<Any?>>, str: String, responseListener2: BannerView.ResponseListener<Array<Any?>>) : ApiRequest<Array<Any?>>(str, responseListener2) {

        override fun parseData(json: JSONObject?, status: ApiResult?) {
            val data: JSONObject? = json?.optJSONObject("data")
            val optString: String? = data?.optString("coupon_tips")
            val options: JSONArray? = data?.optJSONArray("goods_list")
            val arrayList = ArrayList<SimpleGoods>()
            if (options != null) {
                val length = options.length()
                for (i in 0 until length) {
                    val simpleGoods = SimpleGoods()
                    // Each index adds one SimpleGoods, even when the entry is not an object and
                    // optJSONObject yields null.
                    simpleGoods.parse(options.optJSONObject(i))
                    arrayList.add(simpleGoods)
                }
            }
            // The result is positional: index 0 is the coupon_tips string (null when "data" is
            // absent, empty when only that key is missing) and index 1 is the goods list, which is
            // never null, only empty. Listeners must cast by index.
            complete(arrayOf<Any?>(optString, arrayList), false)
        }
    }

    fun loadAvailableGoods(coupon_id: String?, page: Int, sort: String, response: BannerView.ResponseListener<Array<Any?>>, showDialog: Boolean) {

        val availableGoodsRequest = AvailableGoodsRequest(response, "UserCoupon.getCouponAvailableGoodsList", response)
        availableGoodsRequest.addParam("coupon_id", coupon_id)
        availableGoodsRequest.addParam("page", page.toString())
        // Page size is fixed at 20 per request.
        availableGoodsRequest.addParam("count", 20)
        availableGoodsRequest.addParam("sort", sort)
        // The dialog is built from this model's context and is only attached when the caller asks
        // for it.
        if (showDialog) {
            availableGoodsRequest.setDialog(LoadingDialog(this.context))
        }
        enqueue(availableGoodsRequest)
    }
}
