/*
 * Once a report submission succeeds, shows a success toast and closes the report dialog; the
 * context is the owner, so a finishing or destroyed Activity gets neither.
 */
package app.popup;

import android.content.Context;

import app.net.callback.RequestCallback2;
import app.security.ToastUtils2;

public final class ReportSubmitCallback extends RequestCallback2<Boolean> {
    final CommentReportDialog dialog;

    ReportSubmitCallback(CommentReportDialog commentDialog, Context context) {
        super(context);
        this.dialog = commentDialog;
    }

    @Override
    public void onSuccess(String s, boolean z, Boolean val) {
        ToastUtils2.showToast(this.dialog.getContext(), "举报成功");
        this.dialog.dismiss();
    }
}
