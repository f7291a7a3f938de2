/*
 * Shows a floating ad image on the profile page that can be parked partly off-screen, brought
 * back, or dismissed for good. curStatus drives it: show() sets TranOut, the fully shown state;
 * slideIn() moves from there to TranIn, shifted and faded; slideOut() returns to TranOut; hide()
 * sets Close. setData() must run before a permanent dismissal, because it fills currAdMd5, which
 * hide(true) stores in preferences. Show, close and click events share one event name and differ
 * only in the act value.
 */
package com.zalmetra.mobileshop.biz.account.profile.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.zalmetra.component.network.security.encryt.MD5Tools
import com.zalmetra.component.protocol.ImageAction
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.analysis.AnalysisPage
import com.zalmetra.mobileshop.biz.analysis.ExposureAction
import app.util3.DisplayOptionPrefs
import app.click.SchemeRouter

class ProfileFloatAdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Hash of the current image URL; it is lateinit, so reading it before setData throws.
     */
    private lateinit var currAdMd5: String

    var curStatus = AdStatus.Close
        private set

    private val slideInAnimator: AnimatorSet
    private val slideOutAnimator: AnimatorSet

    enum class AdStatus {
        Close,
        TranIn,
        TranOut
    }

    init {
        View.inflate(getContext(), R.layout.profile_float_ad_view, this)
        // This button dismisses permanently, so it depends on setData having run first.
        findViewById<View>(R.id.float_ad_close).setOnClickListener { hide(true) }
        slideInAnimator = AnimatorSet()
        slideOutAnimator = AnimatorSet()
    }

    fun show() {
        visibility = View.VISIBLE
        curStatus = AdStatus.TranOut
        val prop: MutableMap<String, String> = HashMap()
        prop["ent"] = AnalysisPage.PROFILE.value
        prop["act"] = ExposureAction.SHOW.value
        Analysis.trackEvent("crabForumPost", prop)
        alpha = 1.0f
        translationX = 0.0f
    }

    fun hide(closeAds: Boolean) {
        // Resetting alpha and translation undoes any slide-in, so nothing stays shifted while the
        // view is gone.
        visibility = View.GONE
        alpha = 1.0f
        translationX = 0.0f
        curStatus = AdStatus.Close
        if (closeAds) {
            val prop: MutableMap<String, String> = HashMap()
            prop["ent"] = AnalysisPage.PROFILE.value
            prop["act"] = ExposureAction.CLOSE.value
            Analysis.trackEvent("crabForumPost", prop)
            // remember the closed ad so it is not shown again
            DisplayOptionPrefs.putString("profile_ad_url_float", currAdMd5)
        }
    }

    fun slideIn() {
        // Only TranOut passes this guard, so a hidden or already half-hidden ad ignores the call.
        if (curStatus != AdStatus.TranIn && curStatus != AdStatus.Close) {
            curStatus = AdStatus.TranIn
            slideInAnimator.start()
        }
    }

    fun slideOut() {
        if (curStatus != AdStatus.TranOut && curStatus != AdStatus.Close) {
            curStatus = AdStatus.TranOut
            slideOutAnimator.start()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // tranX is 60% of the container's declared layout width, not its measured width; for
        // example, a width of 200 px gives 120 px.
        val tranX = findViewById<View>(R.id.container).layoutParams.width * 0.6f
        // With a single value, the animator starts from whatever translationX the view has at
        // start time.
        val translationX = ObjectAnimator.ofFloat(this, "translationX", tranX)
        val alpha = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.5f)
        slideInAnimator.playTogether(alpha, translationX)
        slideInAnimator.duration = 250L
        val translationX2 = ObjectAnimator.ofFloat(this, "translationX", tranX, 0.0f)
        val alpha2 = ObjectAnimator.ofFloat(this, "alpha", 0.5f, 1.0f)
        slideOutAnimator.playTogether(alpha2, translationX2)
        slideOutAnimator.duration = 250L
    }

    fun setData(imageAction: ImageAction) {
        currAdMd5 = MD5Tools.toMD5(imageAction.image)
        val imageAdView = findViewById<NetImageView>(R.id.float_ad_image)
        imageAdView.setGifUrl(imageAction.image)
        imageAdView.setOnClickListener { onAdClick(imageAction) }
    }

    // Opens the ad when fully shown; a half-hidden ad slides back out first.
    internal fun onAdClick(imageAction: ImageAction) {
        if (curStatus == AdStatus.TranOut) {
            SchemeRouter.openLink(context, imageAction.action)
            val prop: MutableMap<String, String> = HashMap()
            prop["ent"] = AnalysisPage.PROFILE.value
            prop["act"] = ExposureAction.CLICK.value
            Analysis.trackEvent("crabForumPost", prop)
        } else if (curStatus == AdStatus.TranIn && curStatus != AdStatus.TranOut && curStatus != AdStatus.Close) {
            curStatus = AdStatus.TranOut
            slideOutAnimator.start()
        }
    }
}
