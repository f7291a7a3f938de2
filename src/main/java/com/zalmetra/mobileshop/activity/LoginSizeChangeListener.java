/*
 * Reacts to size changes of the login screen's root layout by toggling the activity's logo and
 * setting the pager's top margin, reading both views directly from the owning
 * LoginRegisterActivity.
 */
package com.zalmetra.mobileshop.activity;

import android.widget.RelativeLayout;

import com.zalmetra.mobileshop.AppConfig;
import com.zalmetra.mobileshop.util.UiUtil;
import com.zalmetra.mobileshop.view.CustomRelativeLayout;

final class LoginSizeChangeListener implements CustomRelativeLayout.OnSizeChangeListener {
    final LoginRegisterActivity activity;

    LoginSizeChangeListener(LoginRegisterActivity loginRegisterActivity) {
        this.activity = loginRegisterActivity;
    }

    @Override
    public final void onSizeChange(final int i, final int i2) {
        // The layout change is posted to logoView's message queue rather than applied inside the
        // size callback, so it runs afterwards on the UI thread.
        this.activity.logoView.post(new Runnable() {
            @Override
            public final void run() {
                int topMargin;
                // When the second argument exceeds the first, the logo goes GONE and the pager
                // moves up to a 35 dp top margin for overseas users or 50 dp otherwise; for
                // example, onSizeChange(800, 1200) takes this branch.
                if (i2 > i) {
                    LoginSizeChangeListener.this.activity.logoView.setVisibility(8);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) LoginSizeChangeListener.this.activity.viewPager.getLayoutParams();
                    if (AppConfig.isOverseasUser()) {
                        topMargin = UiUtil.dp2px(LoginSizeChangeListener.this.activity.getActivity(), 35);
                    } else {
                        topMargin = UiUtil.dp2px(LoginSizeChangeListener.this.activity.getActivity(), 50);
                    }
                    layoutParams.topMargin = topMargin;
                    LoginSizeChangeListener.this.activity.viewPager.setLayoutParams(layoutParams);
                } else if (i2 > 0 && i > i2) {
                    LoginSizeChangeListener.this.activity.logoView.setVisibility(0);
                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) LoginSizeChangeListener.this.activity.viewPager.getLayoutParams();
                    layoutParams2.topMargin = UiUtil.dp2px(LoginSizeChangeListener.this.activity.getActivity(), 260);
                    LoginSizeChangeListener.this.activity.viewPager.setLayoutParams(layoutParams2);
                }
            }
        });
    }
}
