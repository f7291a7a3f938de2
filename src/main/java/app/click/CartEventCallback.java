/*
 * Handles the reply to an add-to-cart request by showing the returned event popup in the holder's
 * context, using the event type id looked up for "add_cart".
 */
package app.click;

import app.event.popup.EventPopupDialog;
import app.event.popup.EventTypeCodes;
import app.net.callback.RequestCallback2;

import com.zalmetra.mobileshop.biz.event.EventPopupInfo;

import org.jetbrains.annotations.Nullable;

class CartEventCallback extends RequestCallback2 {
    final ClickHolder holder;

    CartEventCallback(ClickHolder holder, Object cookie) {
        super(cookie);
        this.holder = holder;
    }

    @Override
    public void onResult(@Nullable String msg, boolean cached, Object response) {
        // The cast assumes this callback was paired with a request producing EventPopupInfo; any
        // other response type throws ClassCastException.
        EventPopupInfo info = (EventPopupInfo)response;
        EventPopupDialog.createWithDefault(this.holder.context, EventTypeCodes.getEventTypeId("add_cart"), info, null);
    }
}
