/*
 * Looks up one child view of a DiaryCommentItemView by resource id, choosing it by the integer
 * kind each time invoke is called. Kinds 1 and 3 are resolved directly. Kinds 0 and 2 go to
 * findCountView, and all other kinds go to findTextView; each helper then branches on kind again.
 */
package com.zalmetra.mobileshop.biz.community.widget

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zalmetra.mobileshop.R
import kotlin.jvm.functions.Function0

/**
 * 视图查找器
 */
internal class DiaryCommentItemViewFinder(val view: DiaryCommentItemView, val kind: Int) : Function0<Any?> {
    /**
     * The lookup runs on every call and nothing is cached here.
     */
    override fun invoke(): Any? {
        return when (kind) {
            1 -> view.findViewById<LinearLayout>(R.id.comment_container)
            3 -> view.findViewById<ApplauseView>(R.id.diary_list_item_applause)
            0, 2 -> findCountView()
            else -> findTextView()
        }
    }

    /**
     * invoke reaches this only for kinds 0 and 2: kind 0 gives the applause hop spot and kind 2
     * falls to the comment count container.
     */
    fun findCountView(): View {
        return when (kind) {
            0 -> view.findViewById<View>(R.id.applause_hop_spot)
            else -> view.findViewById<View>(R.id.comment_count_container)
        }
    }

    /**
     * Kind 4 gives the comment text and kind 5 the praise text; any other kind, such as 6, falls
     * to the read count view.
     */
    fun findTextView(): TextView {
        return when (kind) {
            4 -> view.findViewById<TextView>(R.id.diary_list_item_comment_tv)
            5 -> view.findViewById<TextView>(R.id.diary_list_item_praise_tv)
            else -> view.findViewById<TextView>(R.id.diary_list_read_count)
        }
    }

}
