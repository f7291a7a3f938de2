/*
 * Receives the tab-list response for MultiRankBoardActivity. On success it hides the loading and
 * back views and hands the items to setNavData. On failure it shows the error view, whose retry
 * button the activity wires up.
 */
package com.zalmetra.mobileshop.biz.rankboard

import android.view.View
import app.goods.holder.LabelItem
import app.net.callback.RequestCallback2
import notice.RequestError

class MultiRankBoardCallback(private val activity: MultiRankBoardActivity) : RequestCallback2<ArrayList<LabelItem>>(activity) {
    public override fun onSuccess(msg: String?, from_cache: Boolean, data: ArrayList<LabelItem>?) {
        val list: ArrayList<LabelItem> = data as ArrayList<LabelItem>
        activity.binding.loadView.hideLoading()
        activity.binding.backView.visibility = View.GONE
        MultiRankBoardActivity.setNavData(activity, list)
    }

    public override fun onError(error_msg: String?, error: RequestError?) {
        activity.binding.loadView.showError()
    }
}
