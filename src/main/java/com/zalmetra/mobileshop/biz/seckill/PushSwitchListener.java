/*
 * Confirm handler for the dialog held by a TodaySaleSeckillFragment: it warns with a bottom toast
 * when the app's notifications are off, then dismisses that dialog; cancelling does nothing.
 */
package com.zalmetra.mobileshop.biz.seckill;

import com.zalmetra.mobileshop.R;

import app.popup.DialogFactory;

import app.util3.ContextUtils;
import app.util3.ViewUtils;

class PushSwitchListener implements DialogFactory.ConfirmCancelListener {
    final TodaySaleSeckillFragment fragment;

    PushSwitchListener(TodaySaleSeckillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        if (!ContextUtils.isNotificationEnabled(this.fragment.getContext())) {
            ViewUtils.showBottomToast(this.fragment.getActivity(), this.fragment.getString(R.string.message_center_push_switch_warn));
        }
        // Runs whether or not the warning was shown, so confirming closes the dialog either way.
        this.fragment.dialog.dismiss();
    }

    @Override
    public void onCancel() {
    }
}
