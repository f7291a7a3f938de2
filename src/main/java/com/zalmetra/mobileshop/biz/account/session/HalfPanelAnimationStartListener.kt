/*
 * When the animation starts, it shows the verification code container, enables the submit view
 * only for a complete code, and focuses the code input.
 */
package com.zalmetra.mobileshop.biz.account.session

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class HalfPanelAnimationStartListener internal constructor(private val activity: PhoneNumberLoginHalfPanelActivity) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        PhoneNumberLoginHalfPanelActivity.getBinding(activity).verifyCodeContainer.visibility = View.VISIBLE
        val code = PhoneNumberLoginHalfPanelActivity.getBinding(activity).verifyCode.code
        val submitView = PhoneNumberLoginHalfPanelActivity.getBinding(activity).submitVerifyCode
        // The submit view is enabled only for a non-blank code whose length equals
        // validCodeLength. If that length is 6, "12345" leaves it disabled and "123456" enables
        // it.
        var enabled = false
        if (!code.isNullOrBlank()) {
            if (code.length == PhoneNumberLoginHalfPanelActivity.getBinding(activity).verifyCode.validCodeLength) {
                enabled = true
            }
        }

        submitView.isEnabled = enabled
        PhoneNumberLoginHalfPanelActivity.getBinding(activity).verifyCode.requestFocus()
    }
}
