/*
 * Drives a loading button through its animation phases: at the start it sets the button spinning,
 * and at the end it hides the arc, shows the OK state and starts the fade animator.
 */
package com.zalmetra.component.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class LoadingAnimatorListener(private val button: LoadingButton) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        LoadingButton.setSpinning(button, true)
    }

    override fun onAnimationEnd(animation: Animator) {
        // The arc's paint alpha is set to 0 so it is no longer drawn while the OK state shows.
        LoadingButton.getArcPaint(button).alpha = 0
        LoadingButton.setShowingOk(button, true)
        val fade = LoadingButton.getFadeAnimator(button)
        fade?.start()
    }
}
