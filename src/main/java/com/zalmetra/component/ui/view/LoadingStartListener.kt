/*
 * Clears the button's spinning flag as soon as the attached animation starts.
 */
package com.zalmetra.component.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class LoadingStartListener(private val button: LoadingButton) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        LoadingButton.setSpinning(button, false)
    }
}
