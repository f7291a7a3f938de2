/*
 * Confirm/cancel handler for the dialog SwitchClickListener shows when system notifications are
 * off: confirming opens the system notification settings from the row's context, and cancelling
 * does nothing.
 */
package com.zalmetra.mobileshop.biz.push.adapter;

import app.popup.DialogFactory;
import app.util3.ContextUtils;

class PushPermissionDialogListener implements DialogFactory.ConfirmCancelListener {
    final PushSettingListAdapter.SwitchViewHolder holder;

    PushPermissionDialogListener(PushSettingListAdapter.SwitchViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onConfirm() {
        ContextUtils.openNotificationSettings(this.holder.getItemContext());
    }

    @Override
    public void onCancel() {
    }
}
