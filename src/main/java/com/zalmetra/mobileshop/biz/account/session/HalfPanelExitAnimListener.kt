/*
 * Closes the half-panel login screen when its exit animation ends, then swaps the system
 * transition for no_anim so no second animation plays.
 */
package com.zalmetra.mobileshop.biz.account.session

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

import com.zalmetra.mobileshop.R

class HalfPanelExitAnimListener internal constructor(
        private val activity: PhoneNumberLoginHalfPanelActivity
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        activity.finishPanel()
        activity.overridePendingTransition(R.anim.no_anim, R.anim.no_anim)
    }
}
