/*
 * Handles one page's rank request. On success it stores the parsed data on the fragment, gives its
 * items to the adapter, reports the page's share to the host activity and redraws the list. On
 * failure it shows the fragment's error view.
 */
package com.zalmetra.mobileshop.biz.rankboard

import android.content.Context
import app.goods.holder.RankBoardParser
import app.net.callback.RequestCallback2
import notice.RequestError

class RankItemCallback(private val fragment: RankMultiItemFragment, context: Context?) : RequestCallback2<RankBoardParser>(context) {
    public override fun onSuccess(msg: String?, from_cache: Boolean, data: RankBoardParser?) {
        val rankData: RankBoardParser = data as RankBoardParser
        fragment.binding.loadView.hideLoading()
        fragment.rankData = rankData
        fragment.adapter.items = rankData.items
        (fragment.activity as? MultiRankBoardActivity)?.updateShare(fragment.rankData?.share, fragment)
        // Called only after the items are replaced, so the list redraws with the new rows.
        fragment.adapter.notifyDataSetChanged()
    }

    public override fun onError(error_msg: String?, error: RequestError?) {
        fragment.binding.loadView.showError()
    }
}
