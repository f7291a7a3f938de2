/*
 * Handles the two buttons of the verify-code login screen, choosing the handler by the index given
 * at construction and passing the captured activity to a static method on it.
 */
package app.login.listeners;

import android.view.View;

import com.zalmetra.mobileshop.biz.account.session.PhoneNumberLoginVerifyCodeActivity;

/**
 * Click listener that forwards to a static handler of the captured activity, selected by index.
 */
public final class PhoneVerifyCodeClickListener implements View.OnClickListener {
    public final PhoneNumberLoginVerifyCodeActivity activity;
    public final int index;

    public PhoneVerifyCodeClickListener(PhoneNumberLoginVerifyCodeActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Only 0 resends the code; every other index, negatives included, starts voice
        // verification.
        switch (index) {
            case 0:
                PhoneNumberLoginVerifyCodeActivity.onResendClick(activity, v);
                return;
            default:
                PhoneNumberLoginVerifyCodeActivity.voiceVerify(activity, v);
                return;
        }
    }
}
