/*
 * Passes the scan lookup result to ScanTransferActivity: success hides the loading view and hands
 * the ScanInfo to handleScanInfo, and any error closes the screen.
 */
package com.zalmetra.mobileshop.biz.scan;

import androidx.annotation.Nullable;

import com.zalmetra.mobileshop.biz.scan.protocol.ScanInfo;

import app.net.callback.RequestCallback2;
import notice.RequestError;

class ScanTransferCallback extends RequestCallback2 {
    final ScanTransferActivity activity;

    ScanTransferCallback(ScanTransferActivity activity, Object refObj) {
        super(refObj);
        this.activity = activity;
    }

    @Override
    public void onError(@Nullable String tag, @Nullable RequestError requestError) {
        activity.finish();
    }

    @Override
    public void onSuccess(@Nullable String tag, boolean isSilent, Object resultObj) {
        // The result is cast to ScanInfo without a check; a null result reaches handleScanInfo,
        // which returns early.
        ScanInfo info = (ScanInfo) resultObj;
        activity.loadingView.hide();
        ScanTransferActivity.handleScanInfo(activity, info);
    }
}
