/*
 * Handles a successful remind request for one goods item: it shows the returned string as a bottom
 * toast, marks the goods as reminded and redraws the fragment's list.
 */
package com.zalmetra.mobileshop.biz.seckill.subpage

import app.net.callback.RequestCallback2
import app.util3.ViewUtils
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillGoods

class GoodsLinkCallback(
    private val fragment: SeckillTimeLimitSubFragment,
    private val goods: SeckillGoods
) : RequestCallback2<Any>(fragment) {

    override fun onSuccess(tag: String?, success: Boolean, data: Any?) {
        data as String
        ViewUtils.showBottomToast(fragment.context!!, data)
        goods.remindSet = true
        fragment.mAdapter.notifyDataSetChanged()
    }
}
