/*
 * Receives the spec-group response for the SKU popup, stores it on the activity and renders the
 * selector, or switches the loading view to its error state.
 */
package com.zalmetra.international.goodsdetail

import android.view.View
import app.net.callback.TaskCallback
import com.zalmetra.mobileshop.biz.goods.protocol.SpuGroup
import notice.RequestError

/**
 * 获取Sku数据回调
 */
internal class SpuGroupCallback(private val activity: DmnPopSkuActivity) : TaskCallback<SpuGroup> {

    /**
     * Runs whatever success says. A null group leaves skuList as it was; goods is then re-matched
     * against it and the selector is shown with that goods checked.
     */
    override fun onResult(method: String, success: Boolean, data: SpuGroup?) {
        activity.spuGroup = data
        if (activity.spuGroup != null) {
            activity.skuList = activity.spuGroup!!.skus
        }
        activity.findMatchingGoods()
        activity.bindGoodsInfo(activity.goods)
        activity.binding.skuList.setSkuGroup(activity.spuGroup)
        activity.binding.skuList.setCheckedGoods(activity.goods)
        activity.binding.loading.hide()
        activity.binding.skuContent.visibility = View.VISIBLE
    }

    /**
     * An error shows the loading view's retry, which requests the specs again.
     */
    override fun onMessage(method: String, errorCode: RequestError) {
        activity.binding.loading.showNetworkError()
    }

}
