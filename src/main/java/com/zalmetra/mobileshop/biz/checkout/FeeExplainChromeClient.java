/*
 * Copies each title that the fee-explanation WebView reports into the activity's top bar, so the
 * header follows whichever page is currently loaded.
 */
package com.zalmetra.mobileshop.biz.checkout;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class FeeExplainChromeClient extends WebChromeClient {
    final CheckOrderFeeExplainActivity activity;

    FeeExplainChromeClient(CheckOrderFeeExplainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.topView.setTitle(title);
    }
}
