/*
 * Receives the seckill goods for the fragment's current page and merges them into the group shown
 * by the adapter, stopping the pull-refresh spinner on both error and success.
 */
package com.zalmetra.mobileshop.biz.seckill.subpage

import app.net.callback.RequestCallback2
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillGoods
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillListInfo
import notice.RequestError

class GoodsListCallback(private val fragment: SeckillTimeLimitSubFragment) : RequestCallback2<Any>(fragment) {

    override fun onError(tag: String?, error: RequestError?) {
        fragment.binding.pullRefreshRecyclerView.stopRefreshing()
    }

    override fun onSuccess(tag: String?, success: Boolean, data: Any?) {
        data as SeckillListInfo
        fragment.binding.pullRefreshRecyclerView.stopRefreshing()
        fragment.binding.pullRefreshRecyclerView.setPullLoadEnable(data.pullLoadEnable)
        data.seckillGoodsList.let {
            // An empty result leaves the existing items untouched, even on page 1, and skips the
            // redraw.
            if (it.isNotEmpty()) {
                if (fragment.page == 1) {
                    fragment.mSeckillGroup.goods.clear()
                }
                fragment.mSeckillGroup.goods.addAll(data.seckillGoodsList)
                // The blank item is inserted after the page-1 replace, so it appears once at index
                // 0; for example, 5 goods on page 1 give 6 items: a blank, then the 5.
                if (fragment.page == 1) {
                    //在集合头部添加一条空数据，只在第一页添加
                    fragment.mSeckillGroup.goods.add(0, SeckillGoods())
                }
                fragment.mAdapter.notifyDataSetChanged()
            }
        }
    }
}
