/*
 * Feeds each page of search results into the fragment's list and ends the load-more state on
 * error.
 */
package com.zalmetra.mobileshop.biz.shoppingcart.scrapeup

import app.cart.model.SearchResult
import app.net.callback.TaskCallback
import notice.RequestError

internal class CouDanFragmentTaskCallback(private val fragment: CouDanFragment) : TaskCallback<SearchResult?> {
    override fun onResult(method: String, success: Boolean, data: SearchResult?) {
        fragment.binding.listView?.removeFooter()
        // Requires a non-null result; null throws here.
        fragment.addGoods(data!!.goodsList)
        // An empty page turns off pull-to-load.
        fragment.binding.listView?.setPullLoadEnable(data.goodsList.size > 0)
    }

    override fun onMessage(method: String, errorCode: RequestError) {
        fragment.binding.listView?.stopLoadMore()
    }
}
