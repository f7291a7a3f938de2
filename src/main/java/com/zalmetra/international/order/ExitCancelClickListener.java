package com.zalmetra.international.order;

import android.app.Dialog;
import android.view.View;

/**
 * Staying from the exit popup: tracked as action 3, the page stays.
 */
class ExitCancelClickListener implements View.OnClickListener {
    final DmnCheckOutActivity activity;
    final Dialog dialog;

    ExitCancelClickListener(DmnCheckOutActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.trackPopup(3);
        dialog.dismiss();
    }
}
