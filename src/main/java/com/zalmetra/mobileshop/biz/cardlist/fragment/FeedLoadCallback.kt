/*
 * Handles the bottom-recommendation feed response for a HomeBottomRecFragment: both success and
 * error hide the loading view and reset the adapter's loading state, and success also stores the
 * returned page and appends the cards.
 */
package com.zalmetra.mobileshop.biz.cardlist.fragment

import android.content.Context
import android.util.Pair
import app.card.PageCard
import app.net.callback.RequestCallback2
import notice.RequestError

class FeedLoadCallback(private val owner: HomeBottomRecFragment, context: Context?) : RequestCallback2<Pair<Int, List<PageCard>>>(context) {

    override fun onSuccess(method: String?, success: Boolean, data: Pair<Int, List<PageCard>>?) {
        // Data must be non-null; this cast throws otherwise.
        val pair = data as Pair<*, *>
        owner.binding.loadingView.hideLoading()
        HomeBottomRecFragment.getAdapter(owner)?.resetLoading()
        // The response's first value becomes the page that reloadPage later sends.
        HomeBottomRecFragment.setPage(owner, (pair.first as Int))
        if ((pair.second as List<*>).isEmpty()) {
            HomeBottomRecFragment.getAdapter(owner)?.setLoadMoreEnable(false)
        }
        HomeBottomRecFragment.getAdapter(owner)?.addModules(pair.second as List<PageCard>)
    }

    override fun onError(method: String?, errorCode: RequestError?) {
        owner.binding.loadingView.hideLoading()
        HomeBottomRecFragment.getAdapter(owner)?.resetLoading()
    }
}
