/*
 * Base for diary detail views: a frame layout whose concrete subclasses must implement
 * bind(diary). It also holds an optional action listener in mListener, which callers can set
 * through setListener before or after binding.
 */
package com.zalmetra.mobileshop.biz.community.widget

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import com.zalmetra.mobileshop.biz.analysis.view.AnalysisFrameLayout
import com.zalmetra.mobileshop.biz.community.adapter.DiaryDetailAdapter
import com.zalmetra.mobileshop.biz.community.protocol.Diary

abstract class DiaryDetailCell : AnalysisFrameLayout {
    var mListener: DiaryDetailAdapter.OnDiaryActionListener? = null
    abstract fun bind(diary: Diary)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet?, @AttrRes i: Int) : super(
        context,
        attributeSet,
        i
    )

    fun setListener(listener: DiaryDetailAdapter.OnDiaryActionListener?) {
        mListener = listener
    }
}
