/*
 * Response handler for the ticked-gift confirm request: on success it closes the dialog and posts
 * BusEvent(32) on the default EventBus; failure does nothing, so the dialog stays open.
 */
package com.zalmetra.mobileshop.dialog;

import com.zalmetra.framework.callback.ResponseCallback;
import com.zalmetra.mobileshop.BusEvent;
import com.zalmetra.mobileshop.protocol.net.NetError;

import de.greenrobot.event.EventBus;

final class SelectedGiftCallback implements ResponseCallback {

    private ConfirmClickListener owner;

    SelectedGiftCallback(ConfirmClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(String dataJson, Object response) {
        closeAndNotify();
    }

    @Override
    public final void onFailure(String dataJson, NetError netError) {
    }

    /**
     * Reached only from onSuccess; the dialog closes before the event is posted.
     */
    private void closeAndNotify() {
        owner.activity.finish();
        EventBus.getDefault().post(new BusEvent(32));
    }
}
