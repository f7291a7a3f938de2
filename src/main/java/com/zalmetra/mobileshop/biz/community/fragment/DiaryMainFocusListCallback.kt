/*
 * Handles the response of the followed-diaries request by stopping the pull indicators, picking
 * the empty or content state, storing the next-page cursor on the fragment, and either appending
 * the page or replacing the fragment's diaries and adapter contents.
 */
package com.zalmetra.mobileshop.biz.community.fragment

import android.text.TextUtils
import app.net.callback.RequestCallback2
import com.zalmetra.mobileshop.biz.community.protocol.Diary

/**
 * 关注列表页请求
 */
class DiaryMainFocusListCallback(val fragment: DiaryMainFocusListFragment, private val loadMore: Boolean, private val refreshTop: Boolean)
  : RequestCallback2<Array<Any?>>(fragment) {

    override fun onSuccess(msg: String?, success: Boolean, data: Array<Any?>?) {
        data ?: return
        fragment.pullRecyclerView?.stopRefreshing()
        fragment.pullRecyclerView?.removeFooter()

        // data[0] holds this page's diaries and data[1] the next-page cursor.
        val list = data[0] as MutableList<Diary>

        // The empty state is shown only on a fresh load, so an empty extra page keeps the existing
        // content.
        if ((!loadMore) && list.size <= 0) {
            fragment.showEmptyState()
        } else {
            fragment.loadingView?.showContent()
        }
        fragment.cursor = data[1] as String

        // A null, empty or "0" cursor means there is no further page, so pull-to-load is switched
        // off.
        if (!TextUtils.isEmpty(fragment.cursor) && fragment.cursor != "0") {
            fragment.pullRecyclerView?.setPullLoadEnable(true)
        } else {
            fragment.pullRecyclerView?.setPullLoadEnable(false)
        }

        if (loadMore) {
            fragment.diaries.addAll(list)
            fragment.diaryAdapter?.appendDiaries(list)
        } else {
            fragment.diaries.clear()
            fragment.diaries.addAll(list)
            if (refreshTop) {
                fragment.pullRecyclerView?.recyclerView?.layoutManager?.scrollToPosition(0)
            }
            fragment.diaryAdapter?.setDiaries(list)
        }
    }
}
