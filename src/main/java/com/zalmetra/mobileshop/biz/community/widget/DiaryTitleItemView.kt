/*
 * Diary detail cell that shows the diary's postTitle in its post_title text view, which is looked
 * up by id on each bind.
 */
package com.zalmetra.mobileshop.biz.community.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.community.protocol.Diary

class DiaryTitleItemView(context: Context, attrs: AttributeSet) : DiaryDetailCell(context, attrs) {

    override fun bind(diary: Diary) {
        val titleView = findViewById<TextView>(R.id.post_title)
        titleView.text = diary.postTitle
    }

}
