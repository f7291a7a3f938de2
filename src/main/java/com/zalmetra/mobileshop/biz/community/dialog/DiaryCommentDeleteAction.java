/*
 * Handles the two choices of an action dialog for one diary comment. The positive choice opens a
 * second confirm dialog and routes its answer to DiaryCommentDeleteConfirm. The negative choice
 * passes the same view, comment and isSelf flag to DiaryCommentDialog.showReplyInput.
 */
package com.zalmetra.mobileshop.biz.community.dialog;

import android.view.View;

import app.popup.DialogFactory;

import com.zalmetra.mobileshop.biz.community.protocol.DiaryComment;

public final class DiaryCommentDeleteAction implements DialogFactory.DialogChoiceListener {
    final DiaryComment comment;
    final DiaryCommentDialog dialog;
    final boolean isSelf;
    final View view;

    DiaryCommentDeleteAction(DiaryCommentDialog diaryCommentDialog, View view, DiaryComment diaryComment, boolean z) {
        this.dialog = diaryCommentDialog;
        this.view = view;
        this.comment = diaryComment;
        this.isSelf = z;
    }

    @Override
    public void onPositive() {
        DialogFactory.createConfirmDialog(this.dialog.getContext(), null, "确定要删除吗?", "确定", "取消", false, new DiaryCommentDeleteConfirm(this.dialog, this.comment));
    }

    @Override
    public void onNegative() {
        DiaryCommentDialog.showReplyInput(this.dialog, this.view, this.comment, this.isSelf);
    }
}
