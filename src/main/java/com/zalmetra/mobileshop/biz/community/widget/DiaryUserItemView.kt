/*
 * Fills a diary's author header (avatar, level badge, name, creation time and follow control) from
 * a Diary, with each child view looked up by id once, on first use.
 */
package com.zalmetra.mobileshop.biz.community.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.community.protocol.Diary
import text.StringUtils

class DiaryUserItemView(context: Context, attributeSet: AttributeSet?) : DiaryDetailCell(context, attributeSet) {

    private val authorAvatar by lazy { findViewById<NetImageView>(R.id.header_icon) }
    private val authorLevelImage by lazy { findViewById<NetImageView>(R.id.level_icon) }
    private val authorName by lazy { findViewById<TextView>(R.id.tag_hp_title_text) }
    private val createTime by lazy { findViewById<TextView>(R.id.create_time) }
    private val followViewItem by lazy { findViewById<UserFollowView>(R.id.follow_view) }

    override fun bind(diary: Diary) {
        val author = diary.author
        // When StringUtils.isEmpty reports the level icon empty, the badge is set GONE rather than
        // INVISIBLE, so it takes no layout space.
        if (!StringUtils.isEmpty(author?.levelIcon)) {
            authorLevelImage.visibility = View.VISIBLE
            authorLevelImage.setImageURI(Uri.parse(author?.levelIcon))
        } else {
            authorLevelImage.visibility = View.GONE
        }
        // A null author or image URL passes a null Uri to the avatar instead of parsing.
        authorAvatar.setImageURI(author?.imgUrl?.let { Uri.parse(it) })
        authorName.text = author?.displayName
        createTime.text = diary.createTime
        // The follow control's callback reports the click as onCommentClick for this diary on the
        // cell's listener, and does nothing when no listener is set.
        followViewItem.bindUser(diary.author) {
            mListener?.onCommentClick(diary)
        }

    }
}
