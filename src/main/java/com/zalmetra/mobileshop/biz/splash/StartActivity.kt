/*
 * Runs the launch screen. Once the user protocol is accepted, it may play a welcome fade and a
 * logo lift, then picks one path: the tutorial video, a full-screen ad screen, an in-place ad, or
 * straight to the main screen. Control moves through chained animations, and each end listener
 * starts the next step: splash slide-out, bottom image slide-in, countdown with ad zoom, then ad
 * fade-out and a jump to main. The handler drives a per-second countdown in the skip label. Stored
 * preferences decide which path runs on each launch: first-run flag, version code, last ad time
 * and protocol choice.
 */
package com.zalmetra.mobileshop.biz.splash

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zalmetra.component.ui.view.NetPagImageView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.activity.SplashVideoActivity
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.config.ConfigRequester
import com.zalmetra.mobileshop.biz.homepage.MainActivity
import app.config.AppConfig
import app.splash.SplashCache
import app.popup.ProtocolDialogs
import app.util3.ContextUtils
import app.util3.DisplayOptionPrefs
import app.util3.StatusBarUtils
import app.util3.ViewUtils
import message.MessageCallback
import message.MessageHandler

import java.util.Locale

/**
 * Implements MessageCallback so the handler created below delivers its countdown ticks to
 * handleMessage.
 */
class StartActivity() : Activity(), MessageCallback {

    private lateinit var welcomeImage: ImageView
    private lateinit var splashImage: ImageView
    internal lateinit var adClickArea: View
    internal lateinit var adTimeText: TextView
    internal lateinit var adImage: NetPagImageView
    internal lateinit var adTimeLayout: View
    internal lateinit var adBottomImage: ImageView
    internal lateinit var splashLogo: ImageView
    /**
     * These animation fields are assigned only when their own step starts; being lateinit, reading
     * one before that throws.
     */
    private lateinit var adZoomAnimation: ScaleAnimation
    private lateinit var adScaleAnimation: ScaleAnimation
    private lateinit var adAlphaAnimation: AlphaAnimation
    private lateinit var bottomSlideAnimation: TranslateAnimation
    private lateinit var bottomSweepAnimation: TranslateAnimation

    /**
     * Seconds left on the skip label; reset from AppConfig.getFlashDelay() when the bottom
     * image slides in
     */
    @JvmField
    internal var countdown: Int = 2
    /**
     * Only message 0 is used; each tick in handleMessage reschedules the next one a second later.
     */
    @JvmField
    internal val handler = MessageHandler(this)

    private fun startWelcomeAnimation(animation: AlphaAnimation) {
        this.welcomeImage.startAnimation(animation)
    }

    /**
     * Ends the logo step by hiding the skip label and calling decideNextScreen; the catch also
     * calls decideNextScreen, so it runs whether or not hiding succeeds.
     */
    private class LogoEndListener(private val activity: StartActivity) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
            try {
                activity.adTimeLayout.visibility = View.GONE
                activity.decideNextScreen()
            } catch (e2: Exception) {
                activity.decideNextScreen()
            }
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }

    }

    /**
     * Routes clicks from the skip label and the ad area by view id; any other id is ignored.
     */
    private class ClickListener(private val activity: StartActivity) : View.OnClickListener {

        override fun onClick(v: View) {
            when (v.id) {
                R.id.ad_time_layout -> {
                    activity.onSkipClick(v)
                }

                R.id.ad_click_area -> {
                    activity.onAdClick(v)
                }
            }
        }
    }

    /**
     * Opens MainActivity with the configured ad action as the "action" extra; when that action is
     * null or empty the tap does nothing and the ad keeps playing. Animations and pending
     * countdown ticks are cleared before leaving.
     */
    fun onAdClick(view: View) {
        val action = AppConfig.getLaunchConfig().action
        if (!TextUtils.isEmpty(action)) {
            splashImage.clearAnimation()
            adImage.clearAnimation()
            adBottomImage.clearAnimation()
            handler.removeMessages(0)
            val targetActivity = Intent(applicationContext, MainActivity::class.java)
            targetActivity.action = ("main.action.action")
            targetActivity.putExtra("action", action)
            startActivity(targetActivity)
            finish()
        }
    }

    /**
     * Same teardown as onAdClick, but always opens MainActivity with no action.
     */
    fun onSkipClick(view: View) {
        splashImage.clearAnimation()
        adImage.clearAnimation()
        adBottomImage.clearAnimation()
        handler.removeMessages(0)
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    private fun showLogoAnimation() {
        // Skips the logo step when there is no cached splash bitmap, or when the first-run flag is
        // still set (it defaults to true when never stored).
        if (SplashCache.getSplashBitmap() == null || DisplayOptionPrefs.getBoolean("is_first_tutorial", true)) {
            decideNextScreen()
            return
        }
        if (SplashCache.getSplashBitmap() != null && AppConfig.getInstance().bootScreenLogoShow) {
            this.splashLogo.setImageResource(R.drawable.ic_splash_logo_title)
        }

        // Type 1 is relative-to-self and 0 is absolute, so the logo keeps its horizontal place and
        // rises 20 dp over 1.5 s before LogoEndListener continues.
        val logoAnimation =
            TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 0, -ViewUtils.dpToPxOrZero(this, 20).toFloat())
        logoAnimation.duration = 1500
        logoAnimation.setAnimationListener(LogoEndListener(this))
        this.splashLogo.startAnimation(logoAnimation)
    }

    // Slides the bottom ad image up into view and resets the countdown
    private fun startBottomSlideAnimation() {
        countdown = AppConfig.getFlashDelay()
        // Moves up by its own full height. Since initAdLayout sets the bottom margin to minus that
        // height, it ends exactly at the screen bottom and fillAfter holds it there. When it ends,
        // CountdownAnimationListener starts the countdown and the ad zoom.
        bottomSlideAnimation = TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, -1.0f)
        bottomSlideAnimation.fillAfter = true
        bottomSlideAnimation.setAnimationListener(CountdownAnimationListener(this))
        bottomSlideAnimation.duration = 1000L
        bottomSlideAnimation.fillAfter = true
        adBottomImage.startAnimation(bottomSlideAnimation)
    }

    private fun startBottomSweepAnimation() {
        // Runs from the shown position (-1 own height) down by two heights over 2 s, taking it
        // back below the screen, after which HideViewOnEndListener sets it GONE.
        bottomSweepAnimation = TranslateAnimation(1, 0.0f, 1, 0.0f, 1, -1.0f, 1, 1.0f)
        bottomSweepAnimation.setAnimationListener(HideViewOnEndListener(this))
        bottomSweepAnimation.duration = 2000L
        adBottomImage.startAnimation(bottomSweepAnimation)
    }

    private fun startAdFadeOut() {
        // Fades to 20% while zooming around the center from 1.2, where startAdScale ends, up to 4.
        // The set gives both one 1 s duration and a strongly accelerating curve, and its listener
        // opens MainActivity at the end.
        adAlphaAnimation = AlphaAnimation(1.0f, 0.2f)
        adAlphaAnimation.fillAfter = true
        adZoomAnimation = ScaleAnimation(1.2f, 4.0f, 1.2f, 4.0f, 1, 0.5f, 1, 0.5f)
        val set = AnimationSet(true)
        set.addAnimation(adAlphaAnimation)
        set.addAnimation(adZoomAnimation)
        set.duration = 1000L
        set.interpolator = AccelerateInterpolator(3.0f)
        set.setAnimationListener(SkipToMainListener(this))
        adImage.startAnimation(set)
    }

    // Slowly enlarges the ad image for as long as the ad is shown
    private fun startAdScale() {
        adScaleAnimation = ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, 1, 0.5f, 1, 0.5f)
        // The duration follows the flash delay, e.g. 3 gives 3000 ms, so the zoom ends near the
        // time the countdown reaches 0; AnimationPhaseListener then starts the fade-out and the
        // bottom sweep.
        adScaleAnimation.duration = (AppConfig.getFlashDelay() * 1000).toLong()
        adScaleAnimation.setAnimationListener(AnimationPhaseListener(this))
        adImage.startAnimation(adScaleAnimation)
    }

    fun decideNextScreen() {
        val isFirstTutorial = DisplayOptionPrefs.getBoolean("is_first_tutorial", true)
        var showTutorial = false
        // A failed lookup yields 0, which is never greater than a stored code of 0 or more, so the
        // upgrade check is skipped.
        val versionCode: Int = try {
            packageManager.getPackageInfo(packageName, 0).versionCode
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
        val lastVersionCode = DisplayOptionPrefs.getInt("version_code", 0)
        // First launch: clears the flag and records the version so the next launch is not seen as
        // an upgrade, then fades the content and opens main.
        if (isFirstTutorial) {
            DisplayOptionPrefs.putBoolean("is_first_tutorial", false)
            DisplayOptionPrefs.putInt("version_code", versionCode)
            fadeOutSplashContent()
            goToMain()
        } else {
            // After an upgrade, the SHOW_TUTORIAL manifest meta-data decides whether to play the
            // tutorial; the version is stored only when it plays, so an upgrade without it is
            // checked again next launch.
            if (versionCode > lastVersionCode) {
                try {
                    showTutorial = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData
                        .getBoolean("SHOW_TUTORIAL")
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }
                if (showTutorial) {
                    DisplayOptionPrefs.putInt("version_code", versionCode)
                    fadeOutSplashContent()
                    // The tutorial video plays; its entry button leads on to main
                    startActivity(Intent(this, SplashVideoActivity::class.java))
                    finish()
                    return
                }
            }
            // The in-place ad needs both an available ad and a bottom image. The show time is
            // recorded for the one-day check in initAdLayout. Sliding the splash image down by its
            // own height starts the chain in StartPanelListener.
            if (AppConfig.getLaunchConfig().isAdAvailable() && AppConfig.getLaunchConfig().hasBottomImage()) {
                DisplayOptionPrefs.putLong("last_show_splash_ad_time", System.currentTimeMillis())
                adImage.setUrls(AppConfig.getLaunchConfig().imageUrl, AppConfig.getLaunchConfig().pagUrl)
                val bitmap = BitmapFactory.decodeFile(SplashCache.getBottomImagePath())
                // A missing or undecodable file leaves the bottom image as it was.
                if (bitmap != null) {
                    adBottomImage.setImageBitmap(bitmap)
                }
                val animation = TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f)
                animation.setAnimationListener(StartPanelListener(this))
                animation.duration = 1000L
                animation.fillAfter = true
                splashImage.startAnimation(animation)
            } else if (AppConfig.getLaunchConfig().isAdAvailable()) {
                DisplayOptionPrefs.putLong("last_show_splash_ad_time", System.currentTimeMillis())
                startActivity(Intent(this, SplashAdActivity::class.java))
                finish()
            } else {
                // With no ad, the time is still recorded when a splash bitmap exists, which also
                // suppresses the welcome fade for the next day.
                if (SplashCache.getSplashBitmap() != null) {
                    DisplayOptionPrefs.putLong("last_show_splash_ad_time", System.currentTimeMillis())
                }
                goToMain()
            }
        }
    }

    private fun fadeOutSplashContent() {
        val animation = AlphaAnimation(1.0f, 0.0f)
        animation.duration = 1000L
        animation.fillAfter = true
        // Fades the whole content container out over 1 s; fillAfter keeps it invisible.
        findViewById<View>(R.id.splash_content).startAnimation(animation)
    }

    fun initAdLayout() {
        ConfigRequester.requestAppConfig()
        ConfigRequester.requestBaseConfig()
        val screenWidth = ViewUtils.getScreenWidth(this)
        val layoutParams = adBottomImage.layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = screenWidth
        // The bottom image keeps a 1.9:1 width to height; e.g. a 1080 px width gives height 568
        // and bottom margin -568.
        val height = screenWidth / 1.9
        layoutParams.height = height.toInt()
        // Keeps the bottom image just below the screen until it slides in
        layoutParams.bottomMargin = (-height).toInt()
        val bitmap = SplashCache.getSplashBitmap()
        if (bitmap != null && !DisplayOptionPrefs.getBoolean("is_first_tutorial", true)) {
            this.splashImage.setImageBitmap(bitmap)
        }
        Analysis.trackNotifyOpen(if (ContextUtils.isNotificationEnabled()) 1 else 0)
        // Reads 0 when never stored, so the first check falls through to the welcome fade.
        val lastShowTime = DisplayOptionPrefs.getLong("last_show_splash_ad_time", 0L)
        // The welcome animation is shown at most once a day
        if (System.currentTimeMillis() - lastShowTime < 86400000L) {
            decideNextScreen()
        } else {
            val animation = AlphaAnimation(1.0f, 0.0f)
            animation.fillAfter = true
            animation.setAnimationListener(WelcomeFadeListener(this))
            animation.duration = 500L
            // The 500 ms fade starts after a further 500 ms delay; WelcomeFadeListener then runs
            // showLogoAnimation.
            welcomeImage.postDelayed({ startWelcomeAnimation(animation) }, 500L)
        }
    }

    private fun goToMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    /**
     * Chooses the exit transition with the same ad test as decideNextScreen: none when the
     * in-place ad applies, otherwise the push transition. This applies to every finish call on
     * this class, including those from the listeners.
     */
    override fun finish() {
        super.finish()
        if (AppConfig.getLaunchConfig().isAdAvailable() && AppConfig.getLaunchConfig().hasBottomImage()) {
            overridePendingTransition(0, 0)
        } else {
            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the launch only brought an existing task to the front, the screen closes at once;
        // super.finish bypasses the transition choice above.
        if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            super.finish()
            return
        }
        StatusBarUtils.setFullscreen(this)
        window.decorView.setBackgroundColor(ContextCompat.getColor(this, R.color.black))
        setContentView(R.layout.splash)
        splashLogo = findViewById(R.id.splash_logo)
        welcomeImage = findViewById(R.id.welcome_image)
        splashImage = findViewById(R.id.splash_image)
        adTimeText = findViewById(R.id.ad_time)
        adClickArea = findViewById(R.id.ad_click_area)
        adImage = findViewById(R.id.ad_image)
        adTimeLayout = findViewById(R.id.ad_time_layout)
        adBottomImage = findViewById(R.id.ad_bottom_img)
        adTimeLayout.setOnClickListener(ClickListener(this))
        adClickArea.setOnClickListener(ClickListener(this))
        // An accepted protocol continues into initAdLayout. A stored refusal requests only the
        // base config and goes to main. Otherwise the protocol dialog is shown and its listener
        // continues the flow.
        if (DisplayOptionPrefs.isProtocolShown()) {
            initAdLayout()
        } else if (DisplayOptionPrefs.getBoolean("refused_user_protocol", false)) {
            ConfigRequester.requestBaseConfig()
            goToMain()
        } else {
            ProtocolDialogs.createProtocolDialog(this, com.zalmetra.mobileshop.biz.splash.ProtocolDecisionListener(this))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Re-applies fullscreen on every focus change, since the system bars can reappear while
        // focus is elsewhere.
        StatusBarUtils.setFullscreen(this)
    }

    /**
     * Decrements once per tick and reschedules until 0, then stops. E.g. countdown 3 shows 2s, 1s,
     * 0s, and the next tick finds 0, removes pending messages and shows 0s again.
     */
    override fun handleMessage(message: Message) {
        val current = countdown
        if (current <= 0) {
            countdown = 0
            handler.removeMessages(0)
        } else {
            countdown = current - 1
            handler.sendEmptyMessageDelayed(0, 1000L)
        }
        adTimeText.text = String.format(Locale.CHINA, "%ds", countdown)
    }

    private class WelcomeFadeListener(private val activity: StartActivity) : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
            activity.showLogoAnimation()
        }

        override fun onAnimationStart(animation: Animation?) {
        }

    }

    /**
     * Runs when the slow ad zoom ends; an exception while starting either follow-up is only
     * printed.
     */
    private class AnimationPhaseListener(private val activity: StartActivity) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
            try {
                activity.startAdFadeOut()
                activity.startBottomSweepAnimation()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }
    }

    private class SkipToMainListener(private val activity: StartActivity) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
            activity.startActivity(Intent(activity, MainActivity::class.java))
            activity.finish()
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }
    }

    /**
     * Runs once the splash image has slid away: shows the skip label and slides in the bottom
     * image.
     */
    private class StartPanelListener(private val activity: StartActivity) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
            activity.adTimeLayout.visibility = View.VISIBLE
            activity.startBottomSlideAnimation()
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }

    }


    /**
     * Sends the first countdown tick at once; handleMessage schedules the rest.
     */
    private class CountdownAnimationListener(private val activity: StartActivity) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
            activity.handler.sendEmptyMessage(0)
            activity.startAdScale()
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }

    }

    private class HideViewOnEndListener(private val activity: StartActivity) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
            activity.adBottomImage.visibility = View.GONE
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }
    }

    /**
     * The left button refuses, goes to main and records the refusal so later launches skip the
     * dialog. The right button records acceptance and continues into initAdLayout. The dialog is
     * dismissed only while the activity is not finishing.
     */
    private class ProtocolDecisionListener(private val activity: StartActivity) :
        com.zalmetra.mobileshop.app.impl.DoubleEventListener {
        override fun onLeftListener(dialog: Dialog) {
            if (!activity.isFinishing) {
                dialog.dismiss()
            }
            DisplayOptionPrefs.putBoolean("refused_user_protocol", true)
            activity.goToMain()
        }

        override fun onRightListener(dialog: Dialog) {
            if (!activity.isFinishing) {
                dialog.dismiss()
            }
            DisplayOptionPrefs.setProtocolShown(true)
            activity.initAdLayout()
        }

    }

    companion object {
        /** The logo step in the form StartAnimationStartListener calls. */
        @JvmStatic
        fun showLogoAnimation(activity: StartActivity) = activity.showLogoAnimation()
    }
}
