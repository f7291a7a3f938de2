/*
 * Closes the integral receipt dialog when the view this listener is attached to is tapped.
 */
package app.popup;

import android.view.View;

class IntegralReceiptDismissClickListener implements View.OnClickListener {
    final IntegralReceiptDialog dialog;

    IntegralReceiptDismissClickListener(IntegralReceiptDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
