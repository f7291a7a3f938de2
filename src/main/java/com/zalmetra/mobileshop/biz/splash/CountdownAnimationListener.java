/*
 * When the watched animation starts, shows the ad countdown label with the activity's current
 * countdown in seconds and posts message 0 to its handler one second later; the end and repeat
 * callbacks do nothing.
 */
package com.zalmetra.mobileshop.biz.splash;

import android.view.View;
import android.view.animation.Animation;

import java.util.Locale;

class CountdownAnimationListener implements Animation.AnimationListener {
    final StartActivity activity;

    CountdownAnimationListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.activity.adTimeLayout.setVisibility(View.VISIBLE);
        this.activity.adTimeText.setText(String.format(Locale.CHINA, "%ds", this.activity.countdown));
        this.activity.handler.sendEmptyMessageDelayed(0, 1000L);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
