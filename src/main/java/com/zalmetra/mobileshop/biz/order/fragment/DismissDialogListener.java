/*
 * Click listener that closes the AlertDialog it was built with whenever the view it is attached to
 * is clicked.
 */
package com.zalmetra.mobileshop.biz.order.fragment;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final AlertDialog dialog;

    DismissDialogListener(OrderModelFragment fragment, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
