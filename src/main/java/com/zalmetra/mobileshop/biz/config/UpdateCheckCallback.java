package com.zalmetra.mobileshop.biz.config;

import app.dialog.UpdateHelper;
import app.net.callback.TaskCallback;
import app.notice.AppNotice;
import app.security.ToastUtils2;

import com.zalmetra.mobileshop.R;

import notice.RequestError;

/**
 * The update check's answer on the about screen: a notice with a download address opens the
 * update dialog, anything else says there is no update.
 */
public class UpdateCheckCallback implements TaskCallback<AppNotice> {
    private final AppInfoAct activity;

    public UpdateCheckCallback(AppInfoAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String method, boolean isCache, AppNotice notice) {
        if (activity.isFinishing()) {
            return;
        }
        if (notice == null || !UpdateHelper.showUpdateDialog(activity, notice)) {
            ToastUtils2.show(activity, R.string.no_update);
        }
    }

    @Override
    public void onMessage(String method, RequestError error) {
    }
}
