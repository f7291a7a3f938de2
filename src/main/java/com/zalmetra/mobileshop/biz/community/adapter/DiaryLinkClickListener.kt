/*
 * A single shared click listener that opens, through SchemeRouter, the action link of the Diary
 * stored in the clicked view's tag.
 */
package com.zalmetra.mobileshop.biz.community.adapter

import android.view.View
import app.click.SchemeRouter
import com.zalmetra.mobileshop.biz.community.protocol.Diary

class DiaryLinkClickListener private constructor() : View.OnClickListener {
    override fun onClick(v: View) {
        SchemeRouter.openLink(v.context, (v.tag as Diary).action)
    }

    companion object {
        @JvmField
        val INSTANCE = DiaryLinkClickListener()
    }
}
