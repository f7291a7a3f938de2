package app.unicorn.support;

import android.content.Context;

import app.popup.ReqPermissionDialog;
import app.util3.PostcodeWatcher;

/**
 * On confirm, calls PostcodeWatcher.start with the context given at creation.
 */
class ClearCacheAction implements ReqPermissionDialog.PermissionCallback {
    final Context context;

    ClearCacheAction(Context context) {
        this.context = context;
    }

    @Override // app.popup.ReqPermissionDialog.PermissionCallback
    public void onConfirm() {
        PostcodeWatcher.start(this.context);
    }
}
