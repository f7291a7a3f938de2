/*
 * Dismisses its dialog when the attached view is clicked; the fragment passed in is not stored.
 */
package com.zalmetra.mobileshop.biz.address.airport;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final Dialog dialog;

    DismissDialogListener(final EditAirportInfoFragment fragment, final Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(final View view) {
        this.dialog.dismiss();
    }
}
