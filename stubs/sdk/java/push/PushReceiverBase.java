// Stand-in for the vivo push SDK's message receiver (com.vivo.push, not served), under the R8 name
// the app's VivoPushReceiver extends. Own code. No vivo push service exists here, so no broadcast
// reaches it.
package push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushReceiverBase extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
