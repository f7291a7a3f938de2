/*
 * Dismisses the dialog it was built with when clicked; the fragment parameter is not stored.
 */
package com.zalmetra.mobileshop.biz.address.airport;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {
    final Dialog dialog;

    CancelDialogListener(final EditAirportInfoFragment fragment, final Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(final View view) {
        this.dialog.dismiss();
    }
}
