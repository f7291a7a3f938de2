/*
 * Fills a diary header cell with the author's avatar, level icon and name, plus the diary's
 * creation time. onFinishInflate looks up the child views and attaches a
 * DiaryUserFocusedClickListener to the share button, the avatar and the name, each with its own
 * number. bind then writes the diary's values into those views, so it must run after inflation
 * finishes; otherwise the null view fields make it skip everything.
 */
package com.zalmetra.mobileshop.biz.community.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.community.protocol.Diary
import text.StringUtils

class DiaryUserFocusedItemView : DiaryDetailCell {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    private var avatarView: SimpleDraweeView? = null

    private var levelImageView: SimpleDraweeView? = null

    private var nameView: TextView? = null

    private var summaryView: TextView? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun bind(diary: Diary) {
        summaryView?.let {
            if (StringUtils.isEmpty(diary.createTime)) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                it.text = diary.createTime
            }
        }
        // A null author leaves the avatar, the level icon and the name showing whatever was bound
        // last.
        diary.author?.let {
            if (StringUtils.isEmpty(it.levelIcon)) {
                levelImageView?.visibility = View.GONE
            } else {
                levelImageView?.visibility = View.VISIBLE
                levelImageView?.setImageURI(it.levelIcon)
            }
            avatarView?.setImageURI(it.imgUrl)
            nameView?.text = it.displayName
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<View>(R.id.diary_list_item_share).setOnClickListener(DiaryUserFocusedClickListener(this, 0))
        avatarView = findViewById(R.id.diary_list_item_avatar)
        avatarView?.setOnClickListener(DiaryUserFocusedClickListener(this, 1))
        levelImageView = findViewById(R.id.diary_list_item_author_level_image)
        nameView = findViewById(R.id.diary_list_item_author_name)
        nameView?.setOnClickListener(DiaryUserFocusedClickListener(this, 2))
        summaryView = findViewById(R.id.diary_list_item_summary)
    }
}
