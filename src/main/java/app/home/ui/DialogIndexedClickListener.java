package app.home.ui;

import android.app.Dialog;
import android.view.View;

import app.popup.DialogFactory;

/**
 * One click listener for the buttons of the app's confirm dialogs: it closes the dialog and tells
 * the listener, the index saying which button it sits on (2, 4, 7, 9, 11: cancel; the others:
 * confirm, as DialogFactory hands them out).
 */
public final class DialogIndexedClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final DialogFactory.ConfirmCancelListener listener;
    private final int index;

    public DialogIndexedClickListener(Dialog dialog, DialogFactory.ConfirmCancelListener listener, int index) {
        this.dialog = dialog;
        this.listener = listener;
        this.index = index;
    }

    /** The image of an image dialog: a tap confirms. */
    public DialogIndexedClickListener(DialogFactory.ConfirmCancelListener listener, Dialog dialog) {
        this(dialog, listener, 0);
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        if (listener == null) {
            return;
        }
        switch (index) {
            case 2:
            case 4:
            case 7:
            case 9:
            case 11:
                listener.onCancel();
                break;
            default:
                listener.onConfirm();
                break;
        }
    }
}
