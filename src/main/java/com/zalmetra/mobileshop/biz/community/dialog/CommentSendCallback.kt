/*
 * Handles the reply to a comment send request: on success it reloads the dialog's comments, and
 * when the captured text is empty it smooth-scrolls the comment list to the top.
 */
package com.zalmetra.mobileshop.biz.community.dialog

import com.zalmetra.mobileshop.biz.community.protocol.DiaryComment
import app.net.callback.RequestCallback2

internal class CommentSendCallback constructor(
        tag: String,
        private val dialog: DiaryCommentDialog,
        private val text: String,
) : RequestCallback2<DiaryComment>(tag) {
    override fun onSuccess(action: String, isSuccess: Boolean, data: DiaryComment) {
        data as DiaryComment
        DiaryCommentDialog.reloadComments(dialog, true)
        if (text.isEmpty()) {
            DiaryCommentDialog.getBinding(dialog).commentRecyclerView.smoothScrollToPosition(0)
        }
    }
}
