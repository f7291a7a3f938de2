/*
 * Resolves one child view of a DiaryUserItemView by kind at invoke time. Kinds 0 and 1 go to the
 * image helper, kinds 2 and 3 go to the text helper, and any other kind returns the follow view.
 */
package com.zalmetra.mobileshop.biz.community.widget

import android.widget.TextView
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import kotlin.jvm.functions.Function0

/**
 * 视图查找器
 */
internal class DiaryUserItemViewFinder(val view: DiaryUserItemView, val kind: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (kind) {
            2, 3 -> findTextView()
            0, 1 -> findImageView()
            else -> view.findViewById<UserFollowView>(R.id.follow_view_item)
        }
    }

    /**
     * Kind 2 is the author name; kind 3, the only other kind invoke sends here, is the create
     * time.
     */
    fun findTextView(): TextView {
        return when (kind) {
            2 -> view.findViewById<TextView>(R.id.author_name)
            else -> view.findViewById<TextView>(R.id.create_time)
        }
    }

    /**
     * Kind 0 is the avatar; kind 1 falls to the level image.
     */
    fun findImageView(): NetImageView {
        return when (kind) {
            0 -> view.findViewById<NetImageView>(R.id.author_avatar)
            else -> view.findViewById<NetImageView>(R.id.author_level_image)
        }
    }
}
