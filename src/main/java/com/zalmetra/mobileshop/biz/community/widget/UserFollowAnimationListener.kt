/*
 * Chains two animations on a follow view. When the first animation ends and isFollow is false,
 * this listener starts the given scale animation on the followOn child.
 */
package com.zalmetra.mobileshop.biz.community.widget

import android.view.animation.Animation
import android.view.animation.ScaleAnimation

class UserFollowAnimationListener internal constructor(internal val isFollow: Boolean, internal val followView: UserFollowView, internal val scaleAnimation: ScaleAnimation): Animation.AnimationListener{

        override fun onAnimationStart(animation: Animation) {

        }

        /**
         * When isFollow is true, the end event does nothing.
         */
        override fun onAnimationEnd(animation: Animation) {
            if (!isFollow) {
                followView.followOn.startAnimation(scaleAnimation)
            }
        }

        override fun onAnimationRepeat(animation: Animation?) {

        }
    }
