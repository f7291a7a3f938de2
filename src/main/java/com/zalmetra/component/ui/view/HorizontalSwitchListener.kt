/*
 * Drives one step of a switch animation: when it starts, it makes the switcher's second item view
 * visible if it is not, then binds the switcher's current item into the given view; the end
 * callback does nothing.
 */
package com.zalmetra.component.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class HorizontalSwitchListener(private val switcher: HorizontalTranslateAniView<Any>, private val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        if (switcher.itemViewB.visibility != View.VISIBLE) {
            switcher.itemViewB.visibility = View.VISIBLE
        }
        switcher.bindItem(switcher.items[switcher.currentIndex], view, switcher.currentIndex)
    }

    override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {

    }
}
