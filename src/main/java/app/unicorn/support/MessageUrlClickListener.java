/*
 * Singleton click handler that opens any URL tapped in a chat message in the app's shopping web
 * activity, passing false as the third argument to start2.
 */
package app.unicorn.support;

import android.content.Context;

import com.qiyukf.unicorn.api.OnMessageItemClickListener;
import com.zalmetra.component.ui.webview.ui.ShoppingWebActivity;

public final class MessageUrlClickListener implements OnMessageItemClickListener {
    public static final MessageUrlClickListener instance = new MessageUrlClickListener();

    private MessageUrlClickListener() {
    }

    @Override
    public final void onURLClicked(Context context, String str) {
        CustomerService customerService = CustomerService.INSTANCE;
        ShoppingWebActivity.start2(context, str, false);
    }
}
