/*
 * Dialog confirm action for a permission request. On confirm it tells the SDK callback that the
 * event given at creation was processed successfully, passing the same entry back.
 */
package app.unicorn.support;

import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.entry.RequestPermissionEventEntry;

import app.popup.ReqPermissionDialog;

class PermissionGrantAction implements ReqPermissionDialog.PermissionCallback {
    final EventCallback callback;
    final RequestPermissionEventEntry entry;

    PermissionGrantAction(EventCallback eventCallback, RequestPermissionEventEntry requestPermissionEventEntry) {
        this.callback = eventCallback;
        this.entry = requestPermissionEventEntry;
    }

    @Override
    public void onConfirm() {
        this.callback.onProcessEventSuccess(this.entry);
    }
}
