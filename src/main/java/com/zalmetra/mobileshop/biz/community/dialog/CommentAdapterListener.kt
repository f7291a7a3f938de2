/*
 * Forwards comment row actions from DiaryCommentAdapter to static helpers on DiaryCommentDialog,
 * always passing the dialog given at construction; it keeps no state of its own.
 */
package com.zalmetra.mobileshop.biz.community.dialog

import android.view.View
import com.zalmetra.mobileshop.biz.community.adapter.DiaryCommentAdapter
import com.zalmetra.mobileshop.biz.community.protocol.DiaryComment
import com.zalmetra.mobileshop.biz.community.protocol.DiaryCommentMore

internal class CommentAdapterListener constructor(
        private val dialog: DiaryCommentDialog,
) : DiaryCommentAdapter.CommentActionListener {
    override fun onLikeChanged(comment: DiaryComment) {
        DiaryCommentDialog.toggleCommentLike(dialog, comment)
    }

    override fun onMoreClick(commentMore: DiaryCommentMore) {
        DiaryCommentDialog.expandMoreComments(dialog, commentMore)
    }

    override fun onAvatarClick(view: View, comment: DiaryComment) {
        // Avatar clicks and like hot-spot clicks share checkLoginAndReply and differ only in the
        // last flag, which is false here and true for the hot spot.
        DiaryCommentDialog.checkLoginAndReply(dialog, view, comment, false)
    }

    override fun onLikeHotSpotClick(view: View, comment: DiaryComment) {
        DiaryCommentDialog.checkLoginAndReply(dialog, view, comment, true)
    }

}
