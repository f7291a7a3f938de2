/*
 * Click handler for the protocol dialogs: every click first dismisses the dialog, then reports to
 * the optional ProtocolCallback. Actions 0 and 2 both report onAgree, while action 1 and any other
 * value report onDisagree. ProtocolDialogs passes 0 and 1 for the agree-again dialog and 2 and 3
 * for the first protocol dialog.
 */
package app.popup;

import android.app.Dialog;
import android.view.View;

public final class DialogClickListener implements View.OnClickListener {

    public final Dialog dialog;
    public final ProtocolDialogs.ProtocolCallback callback;
    public final int action;

    public DialogClickListener(Dialog dialog, ProtocolDialogs.ProtocolCallback callback, int action) {
        this.action = action;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View pxt) {
        switch (this.action) {
            case 0: {
                this.dialog.dismiss();
                ProtocolDialogs.ProtocolCallback callback = this.callback;
                // A null callback turns the click into a plain dismiss.
                if (callback != null) {
                    callback.onAgree();
                    return;
                }
                return;
            }
            case 1: {
                this.dialog.dismiss();
                ProtocolDialogs.ProtocolCallback callback = this.callback;
                if (callback != null) {
                    callback.onDisagree();
                    return;
                }
                return;
            }
            case 2: {
                this.dialog.dismiss();
                ProtocolDialogs.ProtocolCallback callback = this.callback;
                if (callback != null) {
                    callback.onAgree();
                    return;
                }
                return;
            }
            default: {
                this.dialog.dismiss();
                ProtocolDialogs.ProtocolCallback callback = this.callback;
                if (callback != null) {
                    callback.onDisagree();
                    return;
                }
                return;
            }
        }
    }
}
