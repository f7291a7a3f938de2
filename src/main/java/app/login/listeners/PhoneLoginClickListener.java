package app.login.listeners;

import android.view.View;

import com.zalmetra.mobileshop.biz.account.session.PhoneNumberLoginActivity;

/**
 * Click listener that forwards to a static handler of the captured activity, selected by index.
 */
public final class PhoneLoginClickListener implements View.OnClickListener {
    public final PhoneNumberLoginActivity activity;
    public final int index;

    /**
     * index selects the handler in onClick and is never range-checked.
     */
    public PhoneLoginClickListener(PhoneNumberLoginActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // 0 (the OK button) sends the verify code and 1 opens password login. Every other value,
        // negatives included, opens the other (WeChat) login.
        switch (index) {
            case 0:
                PhoneNumberLoginActivity.onSubmitClick(activity, v);
                return;
            case 1:
                PhoneNumberLoginActivity.onPasswordLoginClick(activity, v);
                return;
            default:
                PhoneNumberLoginActivity.onWeChatLoginClick(activity, v);
                return;
        }
    }
}
