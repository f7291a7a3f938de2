package com.zalmetra.mobileshop.biz.community.dialog

import android.view.View
import com.zalmetra.mobileshop.biz.community.adapter.DiaryCommentAdapter
import com.zalmetra.mobileshop.biz.community.protocol.DiaryComment
import com.zalmetra.mobileshop.biz.community.protocol.DiaryCommentMore

internal class CommentAdapterListener constructor(
        private val dialog: DiaryCommentDialog,
) : DiaryCommentAdapter.CommentActionListener {
    override fun onLikeClick(comment: DiaryComment) {
        dialog.toggleCommentLike(comment)
    }

    override fun onMoreClick(commentMore: DiaryCommentMore) {
        dialog.expandMoreComments(commentMore)
    }

    override fun onCommentClick(view: View, comment: DiaryComment) {
        dialog.checkLoginAndReply(view, comment, false)
    }

    override fun onReplyClick(view: View, comment: DiaryComment) {
        dialog.checkLoginAndReply(view, comment, true)
    }

}
