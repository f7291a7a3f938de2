/*
 * Handles the two buttons of the confirm dialog shown for an "alert" scan result: both close the
 * scan screen, and cancel also opens main tab 0 with an empty intent.
 */
package com.zalmetra.mobileshop.biz.scan;

import android.content.Intent;

import com.zalmetra.component.util.ActivityUtils;

import app.popup.DialogFactory;

class ScanAlertListener implements DialogFactory.ConfirmCancelListener {
    final ScanTransferActivity activity;

    ScanAlertListener(ScanTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }

    @Override
    public void onCancel() {
        activity.finish();
        Intent intent = new Intent();
        ActivityUtils.openMainTab(intent, activity.getActivity(), 0);
    }
}
