/*
 * Diary detail cell that passes the diary's topicList to its DiaryFocusItemTopicListView child,
 * which replaces its topics and rebinds them.
 */
package com.zalmetra.mobileshop.biz.community.widget

import android.content.Context
import android.util.AttributeSet
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.community.protocol.Diary

class DiaryTopicItemView(context: Context, attrs: AttributeSet) : DiaryDetailCell(context, attrs) {
    override fun bind(diary: Diary) {
        val listView = findViewById<DiaryFocusItemTopicListView>(R.id.topicListView)
        val topicList = diary.topicList
        listView.setData(topicList)
    }
}
