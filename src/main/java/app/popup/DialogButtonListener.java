/*
 * Click handler for a two-button dialog: action 0 reports onNegative and any other action reports
 * onPositive, after which the dialog is dismissed.
 */
package app.popup;

import android.app.Dialog;
import android.view.View;

public final class DialogButtonListener implements View.OnClickListener {

    public final DialogFactory.DialogChoiceListener callback;
    public final Dialog dialog;
    public final int action;

    public DialogButtonListener(DialogFactory.DialogChoiceListener callback, Dialog dialog, int action) {
        this.action = action;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View pxt) {
        // The callback runs before dismiss and is used without a null check, so it must be
        // supplied.
        switch(this.action) {
            case 0: {
                final DialogFactory.DialogChoiceListener callback = this.callback;
                final Dialog dialog= this.dialog;
                callback.onNegative();
                dialog.dismiss();
                return;
            }
            default: {
                final DialogFactory.DialogChoiceListener callback = this.callback;
                final Dialog dialog= this.dialog;
                callback.onPositive();
                dialog.dismiss();
                return;
            }
        }
    }
}
