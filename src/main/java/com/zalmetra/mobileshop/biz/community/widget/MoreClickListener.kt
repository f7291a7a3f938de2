/*
 * Records on the diary that its text was expanded, so the next bind of DiaryContentItemView shows
 * it in full.
 */
package com.zalmetra.mobileshop.biz.community.widget

import com.zalmetra.component.ui.view.ExpandTextView
import com.zalmetra.mobileshop.biz.community.protocol.Diary

class MoreClickListener(private val diary: Diary) : ExpandTextView.OnClickMoreListener {

    override fun onClickMore() {
        diary.checked = true
    }
}
