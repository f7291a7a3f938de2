/*
 * Forwards a click to an instance method of BindPhoneVerifyCodeActivity, chosen by the integer
 * fixed at construction: 0 calls the resend handler and every other value calls the verify
 * handler.
 */
package app.bindphone;

import android.view.View;

import com.zalmetra.mobileshop.biz.account.setting.bindphone.BindPhoneVerifyCodeActivity;

public final class BindPhoneVerifyClickListener implements android.view.View.OnClickListener {
    public final int id;
    public final BindPhoneVerifyCodeActivity activity;

    public BindPhoneVerifyClickListener(BindPhoneVerifyCodeActivity bindPhoneVerifyCodeActivity, int i) {
        this.id = i;
        this.activity = bindPhoneVerifyCodeActivity;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 maps to resend, so 1 or any other id triggers verification.
        switch (this.id) {
            case 0:
                this.activity.onResendClick(view);
                return;
            default:
                this.activity.onVerifyClick(view);
                return;
        }
    }
}
