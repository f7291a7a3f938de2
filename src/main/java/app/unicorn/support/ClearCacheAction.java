package app.unicorn.support;

import android.content.Context;

import app.popup.ReqPermissionDialog;
import app.util3.ContextUtils;

/**
 * On confirm, opens this app's system settings page (to grant the denied permission), with the
 * context given at creation.
 */
class ClearCacheAction implements ReqPermissionDialog.PermissionCallback {
    final Context context;

    ClearCacheAction(Context context) {
        this.context = context;
    }

    @Override
    public void onConfirm() {
        ContextUtils.openSettings(this.context);
    }
}
