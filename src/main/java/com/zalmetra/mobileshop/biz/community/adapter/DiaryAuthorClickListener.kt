/*
 * A single shared click listener that opens the person detail screen for the author of the Diary
 * stored in the clicked view's tag.
 */
package com.zalmetra.mobileshop.biz.community.adapter

import android.view.View
import com.zalmetra.mobileshop.biz.account.profile.PersonDetailActivity
import com.zalmetra.mobileshop.biz.community.protocol.Diary

class DiaryAuthorClickListener private constructor() : View.OnClickListener {

    override fun onClick(v: View) {
        PersonDetailActivity.start(v.context, (v.tag as Diary).author.userId)
    }

    companion object {
        @JvmField
        val INSTANCE = DiaryAuthorClickListener()
    }
}
