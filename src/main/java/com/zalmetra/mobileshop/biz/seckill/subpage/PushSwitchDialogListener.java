/*
 * Handles the two buttons of the push-switch dialog that SeckillTimeLimitSubFragment shows. On
 * confirm, it shows a bottom toast warning when notifications are off for the fragment's context,
 * then dismisses the fragment's push dialog if there is one. Cancel does nothing.
 */
package com.zalmetra.mobileshop.biz.seckill.subpage;

import android.app.Dialog;

import com.zalmetra.mobileshop.R;

import app.popup.DialogFactory;

import app.util3.ContextUtils;
import app.util3.ViewUtils;

public final class PushSwitchDialogListener implements DialogFactory.ConfirmCancelListener {
    final SeckillTimeLimitSubFragment fragment;

    PushSwitchDialogListener(SeckillTimeLimitSubFragment seckillTimeLimitSubFragment) {
        this.fragment = seckillTimeLimitSubFragment;
    }

    @Override
    public void onConfirm() {
        if (!ContextUtils.isNotificationEnabled(this.fragment.getContext())) {
            ViewUtils.showBottomToast(this.fragment.getActivity(), this.fragment.getString(R.string.message_center_push_switch_warn));
        }
        // Dismissal runs whether or not the warning was shown.
        Dialog dialog = SeckillTimeLimitSubFragment.getPushDialog(this.fragment);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onCancel() {
    }
}
