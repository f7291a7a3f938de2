/*
 * Routes a click to one of two static handlers on BindPhoneInputNumberActivity, chosen by the
 * integer given at construction: 0 selects the next-step handler and any other value selects the
 * back handler.
 */
package app.bindphone;

import android.view.View;

import com.zalmetra.mobileshop.biz.account.setting.bindphone.BindPhoneInputNumberActivity;

public final class BindPhoneInputClickListener implements android.view.View.OnClickListener {
    public final int id;
    public final BindPhoneInputNumberActivity activity;

    public BindPhoneInputClickListener(BindPhoneInputNumberActivity bindPhoneInputNumberActivity, int i) {
        this.id = i;
        this.activity = bindPhoneInputNumberActivity;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 is tested, so 1, a negative value or any other id reaches the back handler.
        switch (this.id) {
            case 0:
                BindPhoneInputNumberActivity.onNextClick(this.activity, view);
                return;
            default:
                BindPhoneInputNumberActivity.onBackClick(this.activity, view);
                return;
        }
    }
}
