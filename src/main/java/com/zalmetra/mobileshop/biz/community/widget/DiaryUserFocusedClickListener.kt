/*
 * Handles clicks on a focused-user diary item, reading the Diary from the item view's tag. Kind 0
 * opens the half-screen share activity with the diary as an extra. Every other kind opens the
 * author's profile page. If the tag is missing or is not a Diary, or the author is null, the click
 * does nothing.
 */
package com.zalmetra.mobileshop.biz.community.widget

import android.content.Intent
import android.view.View
import com.zalmetra.mobileshop.biz.account.profile.PersonDetailActivity
import com.zalmetra.mobileshop.biz.community.CommunityShareHalfScreenActivity
import com.zalmetra.mobileshop.biz.community.protocol.Diary

class DiaryUserFocusedClickListener(val itemView: DiaryUserFocusedItemView, val kind: Int): View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> (itemView.tag as? Diary)?.let {
                // The context comes from the item view; no branch reads the clicked view argument.
                val context = itemView.context
                val intent = Intent(context, CommunityShareHalfScreenActivity::class.java)
                intent.putExtra("diary", it)
                context.startActivity(intent)
            }
            // Kind 1 behaves exactly like the fallback branch below.
            1 -> (itemView.tag as? Diary).let {
                it?.author?.apply {
                    PersonDetailActivity.start(itemView.context, userId)
                }
            }
            else -> (itemView.tag as? Diary).let {
                it?.author?.apply {
                    PersonDetailActivity.start(itemView.context, userId)
                }
            }
        }
    }
}
