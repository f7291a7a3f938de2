/*
 * Answers the warning dialog shown before opening a scanned link whose trust flag is false:
 * confirm closes the scan screen and opens info.url, and cancel only closes it.
 */
package com.zalmetra.mobileshop.biz.scan;

import com.zalmetra.component.ui.webview.ui.ShoppingWebActivity;
import com.zalmetra.mobileshop.biz.scan.protocol.ScanInfo;

import app.popup.DialogFactory;

class ScanWebRedirectListener implements DialogFactory.ConfirmCancelListener {
    final ScanTransferActivity activity;
    final ScanInfo info;

    ScanWebRedirectListener(ScanTransferActivity activity, ScanInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onConfirm() {
        activity.finish();
        // false is passed just as on the trusted path in handleScanInfo, so both routes open the
        // page the same way.
        ShoppingWebActivity.start2(activity.getActivity(), info.url, false);
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}
