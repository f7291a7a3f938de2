/*
 * Shows a follow toggle for a user, switching between followed and not-followed icons inflated
 * from its layout. bindUser stores the callback, sets visibility, picks the icon from
 * user.followed and installs a click handler. A logged-out click opens the login screen; any other
 * click runs 200 ms scale animations whose listeners get the followed flag as it was before the
 * click. The companion's onFollowClick rebinds and simulates a click, so an outside click takes
 * the same path.
 */
package com.zalmetra.mobileshop.biz.community.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.AttrRes
import app.login.listeners.UserSession
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.account.protocol.User
import com.zalmetra.mobileshop.biz.account.protocol.UserInfo

class UserFollowView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.view_user_follow, this)
    }

    constructor(context: Context, attrs: AttributeSet?, @AttrRes i: Int) : super(context, attrs, i) {
        View.inflate(context, R.layout.view_user_follow, this)
    }

    internal val followOff by lazy { findViewById<View>(R.id.follow_off) }
    internal val followOn by lazy { findViewById<ImageView>(R.id.follow_on) }
    /**
     * Kept so onFollowClick can rebind with the same callback.
     */
    var mCallBack: (() -> Unit)? = null
    fun bindUser(user: User, callback: () -> Unit) {
        mCallBack = callback
        // Hidden when UserInfo.isSameUser accepts the user.
        visibility = if (UserInfo.isSameUser(user)) View.GONE else View.VISIBLE
        if (user.followed) {
            followOn.visibility = View.VISIBLE
            followOff.visibility = View.GONE
        } else {
            followOn.visibility = View.GONE
            followOff.visibility = View.VISIBLE
        }

        // The handler captures this user, and a later bindUser replaces it.
        setOnClickListener {
            if (!UserSession.isLoggedIn()) {
                ActivityUtils.startUniversalLoginActivity(context, 16)
            } else {
                // Read at click time and handed to both animation listeners.
                val followed = user.followed
                val inAnimation = ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                val outAnimation = ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                val zoomIn = ScaleAnimation(0.0f, 1.1f, 0.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                zoomIn.duration = 200
                val zoomOut = ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                zoomOut.duration = 200
                inAnimation.duration = 200
                outAnimation.duration = 200
                zoomIn.setAnimationListener(UserFollowAnimationListener(followed, this, zoomOut))
                outAnimation.setAnimationListener(UserFollowVisibilityListener(followed, this))
                // Unfollow path: the off icon is made visible and scales in while the on icon
                // scales out. Follow path: the on icon is shown and grows to 110% through zoomIn,
                // whose listener is given zoomOut back to 100%, while the off icon scales out.
                if (followed) {
                    followOff.visibility = View.VISIBLE
                    followOff.startAnimation(inAnimation)
                    followOn.startAnimation(outAnimation)
                } else {
                    followOn.visibility = View.VISIBLE
                    followOn.startAnimation(zoomIn)
                    followOff.startAnimation(outAnimation)
                }
            }
        }
    }

    companion object {
        /** A click handed on by ClickDispatcher: handled as bindUser's click listener does. */
        @JvmStatic
        fun onFollowClick(view: UserFollowView, user: User, v: View?) {
            // Rebinding installs the click handler for this user, keeping the stored callback or a
            // no-op when none was set; performClick then runs that handler.
            view.bindUser(user, view.mCallBack ?: {})
            view.performClick()
        }
    }
}
