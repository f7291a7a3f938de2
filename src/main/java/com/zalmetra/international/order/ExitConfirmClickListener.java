package com.zalmetra.international.order;

import android.app.Dialog;
import android.view.View;

/**
 * Leaving from the exit popup: tracked as action 2, then the page closes.
 */
class ExitConfirmClickListener implements View.OnClickListener {
    final DmnCheckOutActivity activity;
    final Dialog dialog;

    ExitConfirmClickListener(DmnCheckOutActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.trackPopup(2);
        dialog.dismiss();
        activity.finish();
    }
}
