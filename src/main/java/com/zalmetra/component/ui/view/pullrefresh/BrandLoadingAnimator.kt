/*
 * Flies brand logos from random corners into the refresh spinner's position while a
 * pull-to-refresh header is refreshing, and can show a brand-count toast afterwards. startRefresh
 * loads up to 12 disk-cached logo URLs and, if at least 7 exist, plays one logo; handleMessage
 * then plays another every 150 ms until stopAnimations ends the loop and cancels every tracked
 * set. Each logo's AnimatorSet is kept in animators, and its view is added and removed by
 * LogoAddListener and LogoRemoveListener. The companion object handles logo prefetching and
 * refresh analytics.
 */
package com.zalmetra.component.ui.view.pullrefresh

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.TextView

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.Priority
import com.facebook.imagepipeline.request.ImageRequest
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.ui.view.pullrefresh.swipe.RefreshHeaderCallback
import com.zalmetra.component.ui.view.pullrefresh.swipe.PullToRefreshLayout
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.Analysis
import app.config.AppConfig
import app.util3.ViewUtils
import message.MessageCallback
import message.MessageHandler
import ui.animation.AnimatorUpdateHandler
import strings.TextBuilder

import java.util.Random

import kotlin.math.roundToInt

class BrandLoadingAnimator(private val pullRefreshView: WDPullRefreshView) : MessageCallback {

    private val context: Context
    private val progressView: View
    private val headerHeight: Int
    private val shadowSize: Int
    /**
     * Includes the shadow on both sides: a 40 px logo with a 4 px shadow gives 48.
     */
    private val logoSize: Int
    val animContainer: ViewGroup

    private val handler: MessageHandler

    private val headerLayout: RefreshHeaderCallback
    /**
     * Running logo sequences; LogoRemoveListener drops each entry when its sequence ends, so only
     * live animations stay here.
     */
    val animators: ArrayList<Animator> = ArrayList()
    /**
     * Gates the 150 ms handler loop: handleMessage stops rescheduling once this is false.
     */
    private var running: Boolean = false

    private val iconList: ArrayList<String> = ArrayList()
    /**
     * Next position in iconList, wrapped by modulo so logos repeat round-robin.
     */
    private var iconIndex: Int = 0

    init {
        this.context = pullRefreshView.context
        // The header view must implement RefreshHeaderCallback, or this cast throws during
        // construction.
        this.headerLayout = pullRefreshView.headerView as RefreshHeaderCallback

        this.progressView = pullRefreshView.headerView.findViewById<View>(R.id.progressView)
        val parent = this.progressView.parent
        val progressContainer = parent as ViewGroup

        this.headerHeight = context.resources.getDimensionPixelOffset(R.dimen.brand_icon_anim_refresh_header_height)
        this.shadowSize = context.resources.getDimensionPixelSize(R.dimen.refresh_header_logo_shadow_size)
        this.logoSize = context.resources.getDimensionPixelOffset(R.dimen.refresh_header_logo_size) + (shadowSize * 2)
        (logoSize * 1.2f).roundToInt()
        // Holds the flying logo views; its height locates the header band in playLogoAnimation.
        this.animContainer = pullRefreshView.headerView.findViewById(R.id.loading_default_container_id)
        this.handler = MessageHandler(this)
        // Keeps the refreshing header at the same height as the logo band.
        this.pullRefreshView.setRefreshingHeadHeight(context.resources.getDimensionPixelOffset(R.dimen.brand_icon_anim_refresh_header_height))
    }

    /**
     * Needs a non-empty iconList, because the index wraps by modulo of its size; startRefresh only
     * starts this with at least 7 logos.
     */
    private fun playLogoAnimation() {
        val singleIconList = iconList
        val index = iconIndex
        val service = singleIconList[index]
        iconIndex = (iconIndex + 1) % iconList.size

        // Cycle the start position through the four corners: left/right and top/bottom
        var showAnimation = true
        var insertTop = true
        // Chooses the corner from the already advanced index: on the first call iconIndex becomes
        // 1, so the first logo starts at the right and top.
        when (iconIndex % 4) {
            0 -> {
                showAnimation = true
                insertTop = true
            }
            1 -> {
                showAnimation = false
                insertTop = true
            }
            2 -> {
                showAnimation = true
                insertTop = false

            }
            3 -> {
                showAnimation = false
                insertTop = false
            }
        }

        // The header band sits at the bottom of the container, so its top edge is the container
        // height minus headerHeight.
        val logoDefaultY = animContainer.height - headerHeight
        val progressMarginLeft = (pullRefreshView.width - progressView.width) / 2f

        // Shifts the end x left by the shadow so the visible logo lines up with the centred
        // progress view; the end y centres the logo vertically in the band.
        val finalStartX = (progressMarginLeft - shadowSize).toFloat()
        val finalStartY = logoDefaultY + (headerHeight - logoSize).toFloat() / 2

        val marginTopOffset = logoSize * 2f
        val marginBottomOffset = logoSize * 1f

        // From the top the offset lies in [-2·logoSize, logoSize): with logoSize 48 that is -96 up
        // to just under 48, relative to the band top.
        val fromStartY: Float = if (insertTop) {
            -marginTopOffset + (marginTopOffset + logoSize) * random.nextFloat()
        } else {
            progressView.height + marginBottomOffset + (headerHeight - progressView.height) / 2f - marginBottomOffset * random.nextFloat()
        }

        // From the left, start x is in [-logoSize, -1], so the logo is partly or fully past the
        // left edge; from the right it is in [width - logoSize + 1, width].
        val fromStartX: Int = if (showAnimation) {
            random.nextInt(logoSize) - logoSize
        } else {
            pullRefreshView.width - random.nextInt(logoSize)

        }

        // Inflated unattached; LogoAddListener adds it to animContainer when the fly-in starts.
        val itemView = LayoutInflater.from(context).inflate(R.layout.brand_loading_anim_item_view, animContainer, false)
        val logoView = itemView.findViewById<NetImageView>(R.id.logoView)
        logoView.setImageURI(service)
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val scaleX = ObjectAnimator.ofFloat(itemView, "scaleX", 1.2f, 0.8f)
        val scaleY = ObjectAnimator.ofFloat(itemView, "scaleY", 1.2f, 0.8f)

        val startPoint = PointF(fromStartX.toFloat(), fromStartY + logoDefaultY)
        val endPoint = PointF(finalStartX, finalStartY)
        val deltaX = Math.abs(finalStartX - fromStartX.toFloat())
        var ctrlePoint: PointF? = null
        // The control point bends the path. Left starts put it at three quarters of the horizontal
        // distance, and right starts a fifth of that distance past the end x. Its y is the band
        // top for top starts, or the lowest logo position in the band for bottom starts.
        if (showAnimation && insertTop) {
            ctrlePoint = PointF(deltaX * 3f / 4, logoDefaultY.toFloat())
        } else if ((!showAnimation && insertTop)) {
            ctrlePoint = PointF(finalStartX + deltaX / 5, logoDefaultY.toFloat())
        } else if ((showAnimation && !insertTop)) {
            ctrlePoint = PointF(deltaX * 3f / 4, logoDefaultY + (headerHeight - logoSize).toFloat())
        } else if (!showAnimation && !insertTop) {
            ctrlePoint = PointF(finalStartX + deltaX / 5, logoDefaultY + (headerHeight - logoSize).toFloat())
        }
        // Every one of the four flag combinations assigns a control point, so this is never null.
        val evaluator = BezierEvaluator(ctrlePoint!!)
        val animator = ValueAnimator.ofObject(evaluator, startPoint, endPoint)
        val updater = AnimatorUpdateHandler(itemView)
        animator.addUpdateListener(updater)

        // Fly-in: the curved path and the shrink from 1.2 to 0.8 run together for 400 ms.
        var set = AnimatorSet()
        set.playTogether(animator, scaleX, scaleY)
        set.duration = 400
        set.addListener(LogoAddListener(this, itemView, layoutParams, set))

        // The exit shrinks the logo to nothing and fades it out in 200 ms after the fly-in, so
        // each logo lives about 600 ms. With a new logo every 150 ms, about four are on screen at
        // once.
        var animatorSet2 = AnimatorSet()
        animatorSet2.duration = 200
        val animatorX = ObjectAnimator.ofFloat(itemView, "scaleX", 0.8f, 0f)
        val animatorY = ObjectAnimator.ofFloat(itemView, "scaleY", 0.8f, 0f)
        val animatorAlpha = ObjectAnimator.ofFloat(itemView, "alpha", 1f, 0f)
        animatorSet2.playTogether(animatorX, animatorY, animatorAlpha)

        val animatorSet3 = AnimatorSet()
        animatorSet3.playSequentially(set, animatorSet2)
        // Ending, including through cancel, removes the view, the listeners and this set's entry
        // in animators.
        animatorSet3.addListener(LogoRemoveListener(this, itemView, animatorSet3))

        animatorSet3.interpolator = LinearInterpolator()
        animators.add(animatorSet3)
        animatorSet3.start()

    }

    /**
     * Copies first, because cancelling ends each set and LogoRemoveListener then removes it from
     * animators, which would disturb iteration over the live list.
     */
    fun stopAnimations() {
        running = false
        // Drops any queued loop message so no new logo starts after stopping.
        handler.removeMessages(1)
        val copyAnimators = ArrayList<Animator>()
        copyAnimators.addAll(animators)

        for (animator in copyAnimators) {
            animator.cancel()
        }

        animators.clear()
    }

    /**
     * Seven cached logos is the minimum for both the logo animation and the brand toast.
     */
    fun hasEnoughLogos(): Boolean {
        return iconList.size >= 7
    }

    fun isRunning(): Boolean {
        return running
    }

    /**
     * Returns true when the logo animation started. With fewer than 7 cached logos, the header is
     * switched to its default animation and false is returned, though running is still set.
     */
    fun startRefresh(): Boolean {
        stopAnimations()
        iconList.clear()
        iconList.addAll(loadLogoUrls())
        iconIndex = 0
        running = true
        if (!hasEnoughLogos()) {
            headerLayout.setUserDefaultAnim(true)
            return false
        } else {
            headerLayout.setUserDefaultAnim(false)
            playLogoAnimation()
            // The first logo plays at once; the next comes from handleMessage 150 ms later.
            handler.sendEmptyMessageDelayed(1, 150L)
            return true
        }

    }


    // Quadratic Bezier curve from start to end through the control point
    private class BezierEvaluator(private val controlPoint: PointF) : TypeEvaluator<PointF> {

        /**
         * Quadratic Bezier: at fraction 0.5, each coordinate is 0.25·start + 0.5·control +
         * 0.25·end.
         */
        override fun evaluate(fraction: Float, startValue: PointF, endValue: PointF): PointF {
            val x = (1 - fraction) * (1 - fraction) * startValue.x + 2 * fraction * (1 - fraction) * controlPoint.x + fraction * fraction * endValue.x

            val y = (1 - fraction) * (1 - fraction) * startValue.y + 2 * fraction * (1 - fraction) * controlPoint.y + fraction * fraction * endValue.y
            return PointF(x, y)
        }
    }

    /**
     * Each message with what 1 plays one logo and schedules the next, forming a loop that ends
     * when running is cleared or stopAnimations removes pending messages.
     */
    override fun handleMessage(msg: Message?) {
        if (msg == null) {
            return
        }

        if (msg.what != 1 || !this.running) {
            return
        }
        this.playLogoAnimation()
        this.handler.sendEmptyMessageDelayed(1, 150)

    }

    /**
     * Set by callers and consumed by showBrandToast, so each request shows at most one toast.
     */
    private var pendingToast = false

    fun setPendingToast(pending: Boolean) {
        pendingToast = pending
    }

    /**
     * Runs only when a toast is pending and at least 7 logos are cached; clears the flag before
     * showing.
     */
    fun showBrandToast() {
        if (!pendingToast || !hasEnoughLogos()) {
            return
        }
        pendingToast = false
        val toastView = LayoutInflater.from(context).inflate(R.layout.loading_brand_toast_view, pullRefreshView, false)
        val toastTxtView = toastView.findViewById<TextView>(R.id.brandToastTextView)
        // The text is built around the brand count from AppConfig.
        toastTxtView.text = TextBuilder.startWith("为您连接到")
                .append(AppConfig.getInstance().brandCount)
                .append("个品牌")
                .toString()
        // Slides in from one text-height above to 9 dp with overshoot over 700 ms. After a 2000 ms
        // hold it fades out in 200 ms, about 2.9 s in total.
        var transAnimSet2 = ObjectAnimator.ofFloat(toastView, "translationY", -toastTxtView.layoutParams.height.toFloat(), ViewUtils.dpToPxOrZero(context, 9).toFloat())
        transAnimSet2.interpolator = OvershootInterpolator()
        transAnimSet2.duration = 700
        transAnimSet2.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // Removes any view with the toast container id before adding, so a new toast
                // replaces one still on screen.
                val viewContainer = pullRefreshView.findViewById<View>(R.id.loading_brand_toast_container)
                if (viewContainer != null) {
                    pullRefreshView.removeView(viewContainer)
                }
                pullRefreshView.addViewDirect(toastView, PullToRefreshLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }

            override fun onAnimationEnd(animation: Animator) {
                transAnimSet2.removeAllListeners()
            }
        })
        val alphaAnim = ObjectAnimator.ofFloat(toastView, "alpha", 1f, 0f)
        alphaAnim.duration = 200
        alphaAnim.startDelay = 2000

        val finalAnim = AnimatorSet()
        finalAnim.playSequentially(transAnimSet2, alphaAnim)
        // ToastAnimListener detaches the toast once the whole sequence ends.
        finalAnim.addListener(ToastAnimListener(finalAnim, this, toastView))
        finalAnim.start()

    }

    companion object {
        private val random = Random()

        @JvmStatic
        fun reportRefreshEvent(event: RefreshEvent) {
            val brandLogos = AppConfig.getInstance().brandLogos
            if (brandLogos != null && brandLogos.isNotEmpty()) {
                val params = HashMap<String, String>()
                params["mt"] = if (event.mainTab) "1" else "0"
                params["ent"] = if (event.entered) "1" else "0"
                val ta = if (event.mainTab) {
                    (event.endTime - event.startTime).toString()
                } else {
                    "0"
                }
                params["tai"] = ta
                params.toString()
                Analysis.trackEvent("home_refresh", params)
            }
        }


        // Cached logos only: up to 6 selected ones first, then unselected ones up to 12 in total
        fun loadLogoUrls(): List<String> {
            // Follows the iteration order of brandLogos. Uncached logos are skipped and prefetched
            // so later refreshes may find them. Example: 4 selected and 10 unselected cached logos
            // give 4 + 8 = 12 URLs, and fewer than 7 makes startRefresh fall back.
            val urlList = ArrayList<String>()
            for (pair in AppConfig.getInstance().brandLogos.toList()) {
                val url = pair.first
                val isSelected = pair.second
                val imageRequest = ImageRequest.fromUri(url)
                // A URL that yields no ImageRequest counts as uncached.
                val isInDiskCache = imageRequest != null && Fresco.getImagePipeline().isInDiskCacheSync(imageRequest)
                if (!isInDiskCache) {
                    prefetchLogo(url)
                    continue
                }
                if (isSelected && urlList.size < 6) {
                    urlList.add(url)
                }
                if (urlList.size == 6) {
                    break
                }
            }

            for (pair in AppConfig.getInstance().brandLogos.toList()) {
                val url = pair.first
                val isSelected = pair.second
                val imageRequest = ImageRequest.fromUri(url)
                val isInDiskCache = imageRequest != null && Fresco.getImagePipeline().isInDiskCacheSync(imageRequest)
                if (!isInDiskCache) {
                    prefetchLogo(url)
                    continue
                }
                if (!isSelected && urlList.size < 12) {
                    urlList.add(url)
                }
                if (urlList.size == 12) {
                    break
                }
            }
            return urlList
        }

        /**
         * Starts a high-priority download into Fresco's disk cache; a null request is ignored.
         */
        private fun prefetchLogo(url: String) {
            val imageRequest = ImageRequest.fromUri(url)
            if (imageRequest != null) {
                Fresco.getImagePipeline().prefetchToDiskCache(imageRequest, null, Priority.HIGH)
            }
        }

        @JvmStatic
        fun prefetchAllLogos() {
            for (pair in AppConfig.getInstance().brandLogos) {
                prefetchLogo(pair.first)
            }
        }

    }

    /**
     * Detaches the toast view from the refresh view when the sequence ends; its pullRefreshView
     * field is the animator, whose own pullRefreshView holds the toast.
     */
    class ToastAnimListener(val set: AnimatorSet, val pullRefreshView: BrandLoadingAnimator, private val view: View) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            set.removeAllListeners()
            pullRefreshView.pullRefreshView.removeView(view)
        }

        override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
            super.onAnimationStart(animation, isReverse)
        }
    }

    /**
     * Input for reportRefreshEvent; the two times are only subtracted, and only for the main tab.
     */
    class RefreshEvent {
        var mainTab: Boolean = false
        var entered: Boolean = false
        var startTime: Long = 0
        var endTime: Long = 0
    }
}
