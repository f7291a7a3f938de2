/*
 * After the animation ends, it resets the submit button and hides the code container. It uses
 * INVISIBLE, so the container keeps its layout space. Focus then returns to the phone number
 * field.
 */
package com.zalmetra.mobileshop.biz.account.session

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class HalfPanelExitListener internal constructor(private val activity: PhoneNumberLoginHalfPanelActivity) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        PhoneNumberLoginHalfPanelActivity.getBinding(activity).submitVerifyCode.reset()
        PhoneNumberLoginHalfPanelActivity.getBinding(activity).verifyCodeContainer.visibility = View.INVISIBLE
        PhoneNumberLoginHalfPanelActivity.getBinding(activity).phoneNumberView.requestFocus()
    }
}
