/*
 * Confirm and cancel listener for a dialog built from a DutyFreeNotice. Confirming opens the
 * notice's action link through SchemeRouter with the stored context; cancelling does nothing.
 */
package dialog;

import android.content.Context;

import app.click.SchemeRouter;
import app.popup.DialogFactory;
import notice.DutyFreeNotice;

final class OpenLinkCallback implements DialogFactory.ConfirmCancelListener {
    final Context context;
    final DutyFreeNotice params;

    OpenLinkCallback(Context context, DutyFreeNotice params) {
        this.context = context;
        this.params = params;
    }

    @Override
    public void onConfirm() {
        SchemeRouter.openLink(context, params.action);
    }

    @Override
    public void onCancel() {

    }
}
