/*
 * Singleton handler for the SDK's staff-connection event. onEvent casts the event object to a
 * connection result entry and passes it, with the context and callback, to
 * CustomerService.INSTANCE.onStaffConnected. The deny case uses the SDK default.
 */
package app.unicorn.support;

import android.content.Context;

import com.qiyukf.unicorn.api.event.EventCallback;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.qiyukf.unicorn.api.event.entry.ConnectionStaffResultEntry;

public final class ConnectionStaffEventHandler implements UnicornEventBase {
    public static final ConnectionStaffEventHandler instance = new ConnectionStaffEventHandler();

    private ConnectionStaffEventHandler() {
    }

    @Override
    public boolean onDenyEvent(Context context, Object obj) {
        return com.qiyukf.unicorn.api.event.UnicornEventDefaults.onDenyEvent(this, context, obj);
    }

    @Override
    public final void onEvent(Object obj, Context context, EventCallback eventCallback) {
        CustomerService.INSTANCE.onStaffConnected((ConnectionStaffResultEntry) obj, context, eventCallback);
    }
}
