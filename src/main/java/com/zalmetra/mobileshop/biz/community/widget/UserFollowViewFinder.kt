/*
 * Finds a child of a UserFollowView by kind when invoked: kind 0 returns follow_off as a plain
 * View, and any other kind returns follow_on as an ImageView.
 */
package com.zalmetra.mobileshop.biz.community.widget

import android.view.View
import android.widget.ImageView
import com.zalmetra.mobileshop.R
import kotlin.jvm.functions.Function0

/**
 * 视图查找器
 */
internal class UserFollowViewFinder(val view: UserFollowView, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> view.findViewById<View>(R.id.follow_off)
            else -> view.findViewById<ImageView>(R.id.follow_on)
        }
    }
}
