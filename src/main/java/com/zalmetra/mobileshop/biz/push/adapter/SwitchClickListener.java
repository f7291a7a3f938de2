/*
 * Handles taps on toggle rows of PushSettingListAdapter, with the mode chosen by
 * SwitchViewHolder.bindData. Mode 0 flips the service-voice preference between 0 and -1, copies
 * the new value into the item and refreshes that row. Any other mode hands the item to the
 * PushSettingActivity listener when system notifications are on, or else shows a confirm dialog
 * that leads to the notification settings.
 */
package com.zalmetra.mobileshop.biz.push.adapter;

import android.view.View;

import com.zalmetra.mobileshop.biz.push.activity.PushSettingActivity;

import app.popup.DialogFactory;
import app.util3.ContextUtils;
import app.util3.DisplayOptionPrefs;
import notice.NoticeItem;

public final class SwitchClickListener implements View.OnClickListener {
    /**
     * 0 for the locally stored service-voice toggle; bindData passes 1 for the other toggles, and
     * every non-zero value takes the default branch.
     */
    public final int mode;
    public final PushSettingListAdapter.SwitchViewHolder holder;
    public final NoticeItem item;

    public SwitchClickListener(PushSettingListAdapter.SwitchViewHolder switchViewHolder, NoticeItem noticeItem, int i) {
        this.mode = i;
        this.holder = switchViewHolder;
        this.item = noticeItem;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                PushSettingListAdapter.SwitchViewHolder switchViewHolder = this.holder;
                NoticeItem noticeItem = this.item;
                // The preference and the item get the same value, so a later loadSettings reads
                // back the state now on screen; for example, state 0 becomes -1 in both.
                if (noticeItem.state == 0) {
                    DisplayOptionPrefs.putInt("service_voice_opened", -1);
                    noticeItem.state = -1;
                } else {
                    DisplayOptionPrefs.putInt("service_voice_opened", 0);
                    noticeItem.state = 0;
                }
                // Rebinds only this row, which redraws its switch from the new state at the row's
                // current adapter position.
                switchViewHolder.getAdapter().notifyItemChanged(switchViewHolder.getAdapterPosition());
                return;
            }
            default: {
                PushSettingListAdapter.SwitchViewHolder switchViewHolder = this.holder;
                NoticeItem noticeItem = this.item;
                if (ContextUtils.isNotificationEnabled()) {
                    // With no listener set, the tap does nothing.
                    if (switchViewHolder.getAdapter().listener != null) {
                        ((PushSettingActivity) switchViewHolder.getAdapter().listener).onPushSwitchClick(noticeItem);
                    }
                } else {
                    // The dialog has no title; the confirm and cancel buttons are handled by
                    // PushPermissionDialogListener.
                    DialogFactory.showConfirmDialog(switchViewHolder.itemView.getContext(), null,
                            "你需要先开启系统通知，才能接收感兴趣的消息哦~",
                            "去开启", "取消", new PushPermissionDialogListener(switchViewHolder));
                }
                return;
            }
        }
    }
}
