/*
 * Animation listener that acts only when the animation ends: it hides MessageCenterActivity's
 * settings container and records the current time in milliseconds under the
 * "message_center_push_switch_close" preference key. Start and repeat do nothing.
 */
package com.zalmetra.mobileshop.biz.message;

import android.view.View;
import android.view.animation.Animation;
import app.util3.DisplayOptionPrefs;

class PushSwitchAnimationListener implements Animation.AnimationListener {
    final MessageCenterActivity activity;

    PushSwitchAnimationListener(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.settingContainer.setVisibility(View.GONE);
        DisplayOptionPrefs.putLong("message_center_push_switch_close", System.currentTimeMillis());
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
