/*
 * When the logo animation ends, removes the splash logo from layout and then asks StartActivity to
 * decide the next screen; the logo is hidden before that call.
 */
package com.zalmetra.mobileshop.biz.splash;

import android.view.View;
import android.view.animation.Animation;

class LogoEndListener implements Animation.AnimationListener {
    final StartActivity activity;

    LogoEndListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.splashLogo.setVisibility(View.GONE);
        this.activity.decideNextScreen();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
