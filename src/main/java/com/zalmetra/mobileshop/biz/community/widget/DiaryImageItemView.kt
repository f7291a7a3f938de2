package com.zalmetra.mobileshop.biz.community.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.zalmetra.mobileshop.biz.community.adapter.DiaryDetailAdapter
import com.zalmetra.mobileshop.biz.community.protocol.Diary

/**
 * The images row of a diary in a detail list: the diary's images in a pager with their tags
 * (DiaryImageListView). type tells which list it sits in.
 */
class DiaryImageItemView(context: Context, attrs: AttributeSet?) : DiaryDetailCell(context, attrs) {
    var type: DiaryDetailAdapter.DiaryListType? = null

    private val imageListView = DiaryImageListView(context, null)

    init {
        addView(imageListView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    override fun bind(diary: Diary) {
        imageListView.setData(diary.images ?: emptyList())
    }
}
