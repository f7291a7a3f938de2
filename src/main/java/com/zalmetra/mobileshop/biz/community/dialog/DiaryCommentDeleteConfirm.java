/*
 * Receives the answer of the delete confirm dialog: confirming asks
 * DiaryCommentDialog.deleteComment to remove the held comment through the held dialog.
 */
package com.zalmetra.mobileshop.biz.community.dialog;

import app.popup.DialogFactory;

import com.zalmetra.mobileshop.biz.community.protocol.DiaryComment;

public final class DiaryCommentDeleteConfirm implements DialogFactory.ConfirmCancelListener {
    final DiaryComment comment;
    final DiaryCommentDialog dialog;

    DiaryCommentDeleteConfirm(DiaryCommentDialog diaryCommentDialog, DiaryComment diaryComment) {
        this.dialog = diaryCommentDialog;
        this.comment = diaryComment;
    }

    @Override
    public void onConfirm() {
        DiaryCommentDialog.deleteComment(this.dialog, this.comment);
    }

    /**
     * Cancelling takes no action, so the comment is kept.
     */
    @Override
    public void onCancel() {
    }
}
