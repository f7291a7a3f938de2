/*
 * Opens the link carried by the clicked view's tag, reading it as a User or a Diary depending on
 * type; the two shared instances cover both cases.
 */
package com.zalmetra.mobileshop.biz.community.adapter

import android.view.View
import app.click.SchemeRouter
import com.zalmetra.mobileshop.biz.account.protocol.User
import com.zalmetra.mobileshop.biz.community.protocol.Diary

class TagNavigateClickListener : View.OnClickListener {
    // 0: the view's tag holds a User, otherwise a Diary
    @JvmField
    val type: Int
    constructor(type: Int) {
        this.type = type
    }

    override fun onClick(v: View) {
        when (type) {
            // A tag that is not a User is ignored.
            0 -> {
                (v.tag as? User)?.let { SchemeRouter.openLink(v.context, it.action) }
            }
            else -> {
                // Every type other than 0 lands here, casts the tag to Diary and opens its
                // topicAction.
                SchemeRouter.openLink(v.context, (v.tag as Diary).topicAction)
            }
        }
    }

    companion object {
        @JvmField
        val USER_INSTANCE = TagNavigateClickListener(0)
        @JvmField
        val DIARY_INSTANCE = TagNavigateClickListener(1)
    }
}
