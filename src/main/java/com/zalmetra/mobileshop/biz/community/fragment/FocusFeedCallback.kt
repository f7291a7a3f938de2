package com.zalmetra.mobileshop.biz.community.fragment

import app.net.callback.TaskCallback
import com.zalmetra.mobileshop.biz.community.protocol.Diary
import notice.RequestError

/**
 * The followed-users feed page (Community.getMyFeeds: [diaries, next cursor]) for the focus tab.
 * A first page replaces the list, a further page is appended; showStatus lets the loading view
 * show the outcome.
 */
internal class FocusFeedCallback(
    private val fragment: DiaryMainFocusListFragment,
    private val isLoadMore: Boolean,
    private val showStatus: Boolean
) : TaskCallback<Array<Any>> {
    override fun onResult(method: String?, isCache: Boolean, data: Array<Any>?) {
        @Suppress("UNCHECKED_CAST")
        val diaries = (data?.getOrNull(0) as? List<Diary>) ?: emptyList()
        fragment.onFeedsLoaded(diaries, data?.getOrNull(1) as? String, isLoadMore, showStatus)
    }

    override fun onMessage(method: String?, error: RequestError?) {
        fragment.onFeedsFailed(showStatus)
    }
}
