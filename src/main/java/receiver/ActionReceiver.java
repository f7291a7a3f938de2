/*
 * Answers every broadcast delivered to it, whatever its action, by calling
 * ConfigRequester.requestLaunchConfig().
 */
package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalmetra.mobileshop.biz.config.ConfigRequester;

public class ActionReceiver extends BroadcastReceiver {
	public ActionReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		ConfigRequester.requestLaunchConfig();
	}
}
