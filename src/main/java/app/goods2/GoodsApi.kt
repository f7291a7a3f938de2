/*
 * Builds and queues the goods-related server requests. Each public method creates an anonymous
 * ApiRequest tied to a server method name and the caller's TaskCallback, fills in its parameters
 * and passes it to enqueue2. When the response arrives, onParsed turns its "data" member into a
 * model object and hands it to notifySuccess together with the fromCache flag. Depending on the
 * method, an empty warehouse or activity ID is either left out of the request or sent as "0".
 */
package app.goods2

import android.content.Context
import app.comment.SearchResultData
import app.net.callback.TaskCallback
import app.ui.progress.LoadingDialog
import com.zalmetra.component.network.transmission.ApiClient
import com.zalmetra.component.network.transmission.ApiRequest
import com.zalmetra.mobileshop.biz.goods.protocol.Goods
import com.zalmetra.mobileshop.biz.goods.protocol.SkuGoods
import com.zalmetra.mobileshop.biz.goods.protocol.SpuGroup
import com.zalmetra.mobileshop.biz.order.protocol.Bonus
import com.zalmetra.mobileshop.biz.payment.protocol.PaymentFq
import notice.RequestError
import org.json.JSONObject
import text.StringUtils

/**
 * Open, and holds no fields of its own; the Context is only passed up to ApiClient.
 */
open class GoodsApi(context: Context) : ApiClient(context) {

    /**
     * 获取商品详情
     * @param goodsId 商品ID
     * @param houseId 仓库ID
     * @param actId 活动ID
     * @param showDialog 显示请求加载框
     */
    fun getGoodsDetail(goodsId: String?,
                       houseId: String?,
                       actId: String?,
                       showDialog: Boolean,
                       callback: TaskCallback<Goods>) {
        val apiRequest = object : ApiRequest<Goods>("Goods.getDetailByGoodsIdV9", callback) {
            override fun onParsed(json: JSONObject, fromCache: Boolean, error: RequestError) {
                // A Goods is built even when "data" is absent, in which case fromJson gets
                // whatever optJSONObject returns for a missing key. getGoodsForCard reports null
                // in that case instead.
                val goods = Goods()
                val info = json.optJSONObject("data")
                goods.fromJson(info)
                notifySuccess(goods, fromCache)
            }
        }
        // The loading dialog is attached only when the caller asks for it.
        if (showDialog) {
            apiRequest.dialog = LoadingDialog(context, false)
        }
        // goods_id is always sent, while house_id and act_id are omitted when empty. For example,
        // houseId "" and actId "7" send only goods_id and act_id=7.
        apiRequest.putParam("goods_id", goodsId)
        if (!StringUtils.isEmpty(houseId)) {
            apiRequest.putParam("house_id", houseId)
        }
        if (!StringUtils.isEmpty(actId)) {
            apiRequest.putParam("act_id", actId)
        }
        enqueue2(apiRequest)
    }

    fun getMultiSpec(goodsId: String?,
                     houseId: String?,
                     attrGroupId: String?,
                     actId: String?,

                     callback: TaskCallback<SpuGroup>) {
        val apiRequest = object : ApiRequest<SpuGroup>("Goods.getMultiSpec", callback) {
            override fun onParsed(json: JSONObject, fromCache: Boolean, error: RequestError) {
                val data = json.optJSONObject("data")
                // spuGroup stays null when "data" is missing, and that null is what notifySuccess
                // delivers below.
                val spuGroup: SpuGroup? = if (data != null) SpuGroup() else null
                if (spuGroup != null) {
                    // name takes the attr_group_id value and subtitle takes attr_group_name.
                    spuGroup.name = data.optString("attr_group_id")
                    spuGroup.subtitle = data.optString("attr_group_name")
                    val spuOptionList = data.optJSONArray("spu_option_list")
                    if (spuOptionList != null) {
                        // imageUrls gets the fixed label "发货仓" first, then one string per
                        // spu_option_list entry, so two warehouses give three entries.
                        spuGroup.imageUrls.add("发货仓")
                        for (i in 0 until spuOptionList.length()) {
                            val houseName = spuOptionList.optString(i)
                            spuGroup.imageUrls.add(houseName)
                        }
                    }

                    // Each choose_goods element is parsed into its own SkuGoods and added to skus
                    // in array order.
                    val array = data.optJSONArray("choose_goods")
                    if (array != null) {
                        for (i in 0 until array.length()) {
                            val goods = SkuGoods()
                            goods.fromJson(array.optJSONObject(i))
                            spuGroup.skus.add(goods)
                        }
                    }
                }
                notifySuccess(spuGroup, fromCache)
            }
        }
        // All four parameters are sent unconditionally, even when null or empty, unlike in
        // getGoodsDetail.
        apiRequest.putParam("goods_id", goodsId)
        apiRequest.putParam("house_id", houseId)
        apiRequest.putParam("attr_group_id", attrGroupId)
        apiRequest.putParam("act_id", actId)
        enqueue2(apiRequest)
    }


    /**
     * 获取商品详情
     * @param goodsId 商品ID
     * @param houseId 仓库ID
     * @param actId 活动ID
     * @param callback 回调
     */
    fun getGoodsForCard(goodsId: String, houseId: String, actId: String, callback: TaskCallback<Goods>) {
        val apiRequest = object : ApiRequest<Goods>("Goods.getByGoodsIdForCard", callback) {
            override fun onParsed(json: JSONObject, fromCache: Boolean, error: RequestError) {
                val info = json.optJSONObject("data")
                // A missing "data" object still counts as success, and the callback receives null.
                if (info == null) {
                    notifySuccess(null, fromCache)
                    return
                }
                val goods = Goods()
                goods.fromJson(info)
                notifySuccess(goods, fromCache)
            }
        }

        apiRequest.setFailureToast(false)
        apiRequest.putParam("goods_id", goodsId)
        // An empty houseId or actId is sent as "0". For example, houseId "" and actId "12" send
        // house_id=0 and act_id=12.
        apiRequest.putParam("house_id", if (StringUtils.isEmpty(houseId)) "0" else houseId)
        apiRequest.putParam("act_id", if (StringUtils.isEmpty(actId)) "0" else actId)

        enqueue2(apiRequest)
    }

    /**
     * 获取商品相关联券列表
     * @param goodsId 商品ID
     * @param houseId 仓库ID
     */
    fun getRelCoupons(goodsId: String, houseId: String, callback: TaskCallback<List<Bonus>>) {
        val apiRequest = object : ApiRequest<List<Bonus>>("Goods.getGoodsRelCouponList", callback) {
            override fun onParsed(json: JSONObject, fromCache: Boolean, error: RequestError) {
                // Each element of the "data" array becomes one Bonus, kept in server order.
                val coupons = ArrayList<Bonus>()
                val infos = json.optJSONArray("data")
                if (infos != null) {
                    for (i in 0 until infos.length()) {
                        val info = infos.optJSONObject(i)
                        val coupon = Bonus()
                        coupon.parseJson(info)
                        coupons.add(coupon)
                    }
                    notifySuccess(coupons, fromCache)
                }
            }

        }
        apiRequest.putParam("goods_id", goodsId)
        apiRequest.putParam("house_id", houseId)

        enqueue2(apiRequest)
    }


    /**
     * 获取分期信息
     * @param finalPrice 结算金额
     * @param buyCount 购买数量
     * @param houseId 仓库ID
     */
    fun getFqInfo(finalPrice: String?, buyCount: Int, houseId: String?, callback: TaskCallback<PaymentFq>) {

        val apiRequest = object : ApiRequest<PaymentFq>("Goods.getGoodsFqInfo", callback) {
            override fun onParsed(json: JSONObject, fromCache: Boolean, error: RequestError) {
                val infos = json.optJSONArray("data")
                if (infos != null) {
                    val fq = PaymentFq()
                    // Only the first element of the "data" array is parsed into the PaymentFq.
                    fq.parseJson(infos.optJSONObject(0))
                    notifySuccess(fq, fromCache)
                }
            }
        }

        apiRequest.putParam("final_price", finalPrice)
        apiRequest.putParam("house_id", if (StringUtils.isEmpty(houseId)) "0" else houseId)
        // buy_count goes through addParam with the Int value, while the other two parameters use
        // putParam.
        apiRequest.addParam("buy_count", buyCount)

        enqueue2(apiRequest)
    }

    /**
     * 看了又看
     * @param goodsId 商品ID
     */
    fun guessGoods(goodsId: String, callback: TaskCallback<SearchResultData>) {
        val apiRequest = object : ApiRequest<SearchResultData>("Goods.guessGoodsByGoodsV2", callback) {
            override fun onParsed(json: JSONObject, fromCache: Boolean, error: RequestError) {
                val info = json.optJSONObject("data")
                // The result object is created and parsed even when "data" is absent.
                val data = SearchResultData()
                data.parseJson(info)
                notifySuccess(data, fromCache)
            }
        }
        apiRequest.putParam("goods_id", goodsId)
        enqueue2(apiRequest)
    }
}
