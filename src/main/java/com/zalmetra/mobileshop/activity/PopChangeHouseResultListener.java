/*
 * Receives the reply to the house change request; on success it shows a confirmation toast and
 * closes the popup, unless the popup is already finishing.
 */
package com.zalmetra.mobileshop.activity;

import com.zalmetra.framework.net.RequestListener;
import com.zalmetra.mobileshop.R;
import com.zalmetra.mobileshop.protocol.net.NetError;
import com.zalmetra.mobileshop.util.UiUtil;

final class PopChangeHouseResultListener implements RequestListener {
    private PopChangeHouseConfirmListener clickListener;

    PopChangeHouseResultListener(PopChangeHouseConfirmListener confirmListener) {
        this.clickListener = confirmListener;
    }

    @Override
    public final void onSuccess(String str, Object obj) {
        // Skips the toast and a second finish when the user has already closed the popup before
        // the reply arrives.
        if (!this.clickListener.activity.isFinishing()) {
            UiUtil.showToast(this.clickListener.activity.getActivity(), R.string.toast_change_house_success);
            this.clickListener.activity.finish();
        }
    }

    @Override
    public final void onError(NetError netError) {
    }
}
