/*
 * Resolves one child of a DiaryTryOutView by kind when invoked. The children it covers are the
 * background image, the circle text container, two loop views and two text views.
 */
package com.zalmetra.mobileshop.biz.community.widget

import android.widget.LinearLayout
import android.widget.TextView
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import kotlin.jvm.functions.Function0

/**
 * 视图查找器
 */
internal class DiaryTryOutViewFinder(val view: DiaryTryOutView, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            1 -> view.findViewById<LinearLayout>(R.id.circleTextViewContainer)
            2 -> view.findViewById<DiaryMainTryOutGoodsLoopView>(R.id.goodsLoopView)
            4 -> view.findViewById<DiaryMainTryOutTextLoopView>(R.id.textLoopView)
            0 -> view.findViewById<NetImageView>(R.id.bgImageView)
            // Kind 3 and every unlisted kind both go through findTextView, which then splits on
            // kind again.
            3 -> findTextView()
            else -> findTextView()
        }
    }

    /**
     * Kind 3 yields the register tag; every other kind, including 5 or a negative value, yields
     * the title.
     */
    fun findTextView(): TextView {
        return when (kind) {
            3 -> view.findViewById<TextView>(R.id.registerTagView)
            else -> view.findViewById<TextView>(R.id.titleView)
        }
    }
}
