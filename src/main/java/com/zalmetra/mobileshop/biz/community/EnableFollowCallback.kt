/*
 * Callback for a follow request. On success it sets followed on the user and on every loaded diary
 * whose author has the same userId, then redraws. On error it only redraws.
 */
package com.zalmetra.mobileshop.biz.community

import app.net.callback.RequestCallback2
import com.zalmetra.mobileshop.biz.account.protocol.User
import notice.RequestError

class EnableFollowCallback(
    private val activity: DiaryDetailActivity,
    private val user: User
) : RequestCallback2<Boolean>(activity) {
    override fun onSuccess(popupMessage: String?, silentMode: Boolean, response: Boolean) {
        // The same author may appear in several diary entries, each with its own author object, so
        // all of them are updated.
        val iterable = activity.diaryList.filter { it.author.userId == user.userId }
        user.followed = true
        if (iterable.isNotEmpty()) {
            iterable.forEach {
                it.author.followed = (true)
            }
        }
        activity.adapter?.notifyDataSetChanged()
    }

    /**
     * The flags are left as they were, so the redraw shows the earlier state.
     */
    override fun onError(popupMessage: String?, status: RequestError?) {
        activity.adapter?.notifyDataSetChanged()
    }
}
