/*
 * When the watched animation ends, hides the ad image and its click area, starts MainActivity and
 * finishes StartActivity, which takes the splash off the back stack.
 */
package com.zalmetra.mobileshop.biz.splash;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

import com.zalmetra.mobileshop.biz.homepage.MainActivity;

class SkipToMainListener implements Animation.AnimationListener {
    final StartActivity activity;

    SkipToMainListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.adImage.setVisibility(View.GONE);
        this.activity.adClickArea.setVisibility(View.GONE);
        Intent intent = new Intent(this.activity, MainActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
