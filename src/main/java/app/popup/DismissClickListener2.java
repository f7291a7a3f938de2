package app.popup;

import android.view.View;

/**
 * Closes the wrapped IntegralReceiptDialog when its view is clicked.
 */
class DismissClickListener2 implements View.OnClickListener {
    final IntegralReceiptDialog dialog;

    DismissClickListener2(IntegralReceiptDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
