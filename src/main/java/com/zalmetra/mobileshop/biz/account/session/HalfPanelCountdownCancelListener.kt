/*
 * When an animation starts, it cancels the activity's default timer unconditionally, and cancels
 * the resend timer only if getResendTimer returns one.
 */
package com.zalmetra.mobileshop.biz.account.session

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class HalfPanelCountdownCancelListener internal constructor(private val activity: PhoneNumberLoginHalfPanelActivity) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        PhoneNumberLoginHalfPanelActivity.getDefaultTimer(activity).cancel()
        val resendTimer = PhoneNumberLoginHalfPanelActivity.getResendTimer(activity)
        // getResendTimer can return null, so the result is checked before cancel.
        if (resendTimer != null) {
            resendTimer.cancel()
        }
    }
}
