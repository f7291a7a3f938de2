/*
 * Shows a diary's text in an ExpandTextView, collapsed to three lines with an expand tip. Whether
 * the text starts fully shown comes from diary.checked, which MoreClickListener sets when the user
 * expands, so that state persists across rebinding. Expanding is allowed only when type is
 * DIARY_FOCUS.
 */
package com.zalmetra.mobileshop.biz.community.widget

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.zalmetra.component.ui.view.ExpandTextView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.community.adapter.DiaryDetailAdapter
import com.zalmetra.mobileshop.biz.community.protocol.Diary
import app.util3.ViewUtils

class DiaryContentItemView(context: Context, attrs: AttributeSet) :
    DiaryDetailCell(context, attrs) {
    private val expandableTextContainer: ExpandTextView by lazy { findViewById<ExpandTextView>(R.id.expandable_text_container) }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The layout width is set once after inflation, before any bind, from the screen measure
        // minus 30dp.
        expandableTextContainer.setLayoutWidth(
            ViewUtils.getScreenHeight(context) - ViewUtils.dpToPxOrZero(
                context,
                30
            )
        )
    }

    /**
     * Must be set before bind; null or any other type disables expanding.
     */
    var type: DiaryDetailAdapter.DiaryListType? = null

    override fun bind(diary: Diary) {
        expandableTextContainer.setMaxLines(3)
        expandableTextContainer.setExpandTipColor(ContextCompat.getColor(context, R.color.TextColorGrayDark))
        expandableTextContainer.setExpandTip("展开")
        expandableTextContainer.setExpandTipSize(14)
        expandableTextContainer.setExpandTipStyle(true)
        expandableTextContainer.setShowAll(diary.checked)
        expandableTextContainer.setOnClickMoreListener(MoreClickListener(diary))
        val tv = expandableTextContainer
        if (tv != null) {
            if (type === DiaryDetailAdapter.DiaryListType.DIARY_FOCUS) {
                tv.setExpandEnable(true)
            } else {
                tv.setExpandEnable(false)
            }
            val sb = diary.spannedContent
            tv.setCloseText(sb)
        }
    }

}
