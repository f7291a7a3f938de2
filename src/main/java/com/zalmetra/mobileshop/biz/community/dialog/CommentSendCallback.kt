package com.zalmetra.mobileshop.biz.community.dialog

import com.zalmetra.mobileshop.biz.community.protocol.DiaryComment
import app.net.callback.RequestCallback2

internal class CommentSendCallback constructor(
        tag: String,
        private val dialog: DiaryCommentDialog,
        private val text: String,
) : RequestCallback2<Any>(tag) {
    override fun onSuccess(action: String, isSuccess: Boolean, data: Any) {
        data as DiaryComment
        dialog.reloadComments(true)
        if (text.isEmpty()) {
            dialog.binding.commentRecyclerView.smoothScrollToPosition(0)
        }
    }
}
