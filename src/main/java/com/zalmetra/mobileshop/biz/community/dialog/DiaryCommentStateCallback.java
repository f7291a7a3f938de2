/*
 * Request callback that, on success, calls DiaryCommentDialog.reloadComments(dialog, true). Errors
 * are left to the RequestCallback2 default, since onError is not overridden.
 */
package com.zalmetra.mobileshop.biz.community.dialog;

import app.net.callback.RequestCallback2;

public final class DiaryCommentStateCallback extends RequestCallback2<Boolean> {
    final DiaryCommentDialog dialog;

    DiaryCommentStateCallback(DiaryCommentDialog diaryCommentDialog) {
        super(diaryCommentDialog);
        this.dialog = diaryCommentDialog;
    }

    @Override
    public void onSuccess(String str, boolean z, Boolean obj) {
        obj.booleanValue();
        DiaryCommentDialog.reloadComments(this.dialog, true);
    }
}
