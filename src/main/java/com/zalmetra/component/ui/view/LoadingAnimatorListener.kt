package com.zalmetra.component.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class LoadingAnimatorListener(private val button: LoadingButton) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        button.spinning = true
    }

    /**
     * Hides the arc, switches to the ok state, then starts the fade if one exists.
     */
    override fun onAnimationEnd(animation: Animator) {
        button.arcPaint.alpha = 0
        button.showingOk = true
        val fade = button.fadeAnimator
        fade?.start()
    }
}
