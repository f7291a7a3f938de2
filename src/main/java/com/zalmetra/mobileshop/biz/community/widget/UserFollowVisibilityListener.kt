/*
 * When an animation ends, hides followOn if isFollow is true and followOff otherwise. It then
 * fires the follow view's mCallBack if one is set.
 */
package com.zalmetra.mobileshop.biz.community.widget

import android.view.View
import android.view.animation.Animation

class UserFollowVisibilityListener internal constructor(internal val isFollow: Boolean, internal val followView: UserFollowView): Animation.AnimationListener{

        override fun onAnimationStart(animation: Animation) {

        }

        override fun onAnimationEnd(animation: Animation) {
            if (isFollow) {
                followView.followOn.visibility = View.GONE
            } else {
                followView.followOff.visibility = View.GONE
            }
            // The callback runs after the visibility change, so it sees the hidden state; a null
            // mCallBack is skipped.
            followView.mCallBack?.invoke()
        }

        override fun onAnimationRepeat(animation: Animation?) {

        }
    }
