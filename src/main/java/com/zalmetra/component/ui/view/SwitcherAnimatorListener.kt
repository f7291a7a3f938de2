/*
 * Runs as each cross-fade starts: it reveals the incoming view if that view is GONE, advances the
 * switcher's index, and asks the update listener to fill the view.
 */
package com.zalmetra.component.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class SwitcherAnimatorListener(private val view: View?, private val switcher: ViewAlphaSwitcher) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        view?.let {
            if (it.visibility == View.GONE) it.visibility = View.VISIBLE
            ++switcher.index
            // The index wraps at the list size: with 3 items, index 2 becomes 3 and is reset to 0.
            if (switcher.index == switcher.dataList.size) switcher.index = 0
            switcher.mUpdateListener?.onViewUpdate(it, switcher.index)
        }
    }
}
