/*
 * Routes clicks on the custom login view's buttons to one of three static handlers on that view,
 * chosen by the index given at construction; both fields are final, so one listener keeps one
 * target.
 */
package app.login.listeners;

import android.view.View;

import com.zalmetra.mobileshop.biz.account.session.ShanYanLoginCustomView;

/**
 * Click listener that forwards to a static handler of the captured ShanYanLoginCustomView, selected by index.
 */
public final class ShanYanClickListener implements View.OnClickListener {
    public final ShanYanLoginCustomView customView;
    public final int index;

    public ShanYanClickListener(ShanYanLoginCustomView customView, int index) {
        this.index = index;
        this.customView = customView;
    }

    @Override
    public final void onClick(View v) {
        // Indices 0 and 3 both open WeChat login, 1 and 4 phone login, and 2, 5 and any other
        // value, negatives included, password login.
        switch (index) {
            case 0:
                ShanYanLoginCustomView.onWechatLoginClicked(customView, v);
                return;
            case 1:
                ShanYanLoginCustomView.onPhoneLoginClicked(customView, v);
                return;
            case 2:
                ShanYanLoginCustomView.onPasswordLoginClicked(customView, v);
                return;
            case 3:
                ShanYanLoginCustomView.onWechatLoginClicked(customView, v);
                return;
            case 4:
                ShanYanLoginCustomView.onPhoneLoginClicked(customView, v);
                return;
            default:
                ShanYanLoginCustomView.onPasswordLoginClicked(customView, v);
                return;
        }
    }
}
