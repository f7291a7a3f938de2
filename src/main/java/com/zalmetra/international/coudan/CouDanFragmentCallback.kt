/*
 * Handles each page of the fragment's goods search: it stops the load-more indicator, appends the
 * goods, and keeps load-more on only while a page returns at least one goods.
 */
package com.zalmetra.international.coudan

import app.cart.model.SearchResult
import app.net.callback.TaskCallback
import notice.RequestError

/**
 * CouDanFragmentCallback，凑单商品列表回调
 */
class CouDanFragmentCallback(val fragment: DmnCouDanFragment) : TaskCallback<Any> {

    override fun onResult(method: String, flag: Boolean, o: Any) {
        val result = o as SearchResult
        fragment.binding.listView.stopLoadMore()
        fragment.appendGoods(result.getGoodsList())

        fragment.binding.listView.setPullLoadEnable(result.getGoodsList().size > 0)
    }

    override fun onMessage(method: String, error: RequestError) {
        // On error only the indicator stops, and the load-more setting stays as it was.
        fragment.binding.listView.stopLoadMore()

    }

}
