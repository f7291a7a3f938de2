/*
 * One dismiss listener class serves two DiaryCommentDialog hooks, chosen by the type given at
 * construction: 0 calls unregisterLayoutListener, and any other value calls resetScrollState, each
 * with the dialog and the dismissed interface.
 */
package app.community.listener;

import android.content.DialogInterface;

import com.zalmetra.mobileshop.biz.community.dialog.DiaryCommentDialog;

public final class DiaryCommentDismissListener implements DialogInterface.OnDismissListener {
    public final int type;
    public final DiaryCommentDialog dialog;
    public DiaryCommentDismissListener(DiaryCommentDialog dialog, int i) {
        this.type = i;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.type) {
            case 0:
                DiaryCommentDialog.unregisterLayoutListener(dialog, dialogInterface);
                return;
            default:
                DiaryCommentDialog.resetScrollState(dialog, dialogInterface);
                return;
        }
    }
}
