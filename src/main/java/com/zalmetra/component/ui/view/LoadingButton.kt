/*
 * Draws a rounded button, red when enabled and grey when disabled, with centred text, and animates
 * it into a spinner. start() plays startAnimator and then spinAnimator. The companion's update
 * functions write an animated value into progress, sweepAngle or a paint's alpha and then call
 * invalidate, and onDraw repaints only from those fields. initAnimators rebuilds every animator on
 * each size change and each reset(), because their ranges come from the measured size. So
 * setOkCallback must be called after layout and after any reset, or its settings are lost with the
 * old animators.
 */
package com.zalmetra.component.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.util3.ViewUtils
import com.zalmetra.mobileshop.R

/**
 * loading 按钮
 */
class LoadingButton : View {
    /**
     * Reused on every draw so onDraw allocates no rectangles.
     */
    private val buttonRect: RectF = RectF()

    private val textBounds: Rect = Rect()

    private val arcBounds: RectF = RectF()

    /**
     * Decoded once when the view is built, and drawn only while showingOk is set.
     */
    private val okBitmap: Bitmap = BitmapFactory.decodeResource(this.resources, R.drawable.ic_ok)

    private var text: String = ""

    private var cornerRadius: Float = 0.0f

    /**
     * Inset each side travels to turn the w-by-h pill into an h-by-h circle, set in onSizeChanged
     * as (w - h) / 2.
     */
    private var travelDistance: Int = 0

    /**
     * Current inset from both the left and right edges, from 0 up to travelDistance.
     */
    private var progress: Int = 0

    /**
     * Degrees the canvas is rotated before the arc is drawn.
     */
    private var sweepAngle: Float = 0.0f

    private val fillPaint: Paint = Paint()

    private val arcPaint: Paint = Paint()

    private val textPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val bitmapPaint: Paint = Paint()

    /**
     * Set only through the companion setter or reset(), and gates the arc drawing in onDraw.
     */
    private var spinning: Boolean = false

    /**
     * Set only through the companion setter or reset(), and gates the check-mark bitmap in onDraw.
     */
    private var showingOk: Boolean = false

    private var startAnimator: ValueAnimator? = null

    private var spinAnimator: ValueAnimator? = null

    private var endAnimator: ValueAnimator? = null

    private var fadeAnimator: ValueAnimator? = null

    /**
     * Plays startAnimator before spinAnimator; it is null until the first onSizeChanged, so
     * start() before layout does nothing.
     */
    private var animatorSet: AnimatorSet? = null

    /**
     * This is the only constructor, so the view can only be built with an AttributeSet.
     */
    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        this.fillPaint.strokeWidth = 4f
        this.fillPaint.style = Paint.Style.FILL
        this.fillPaint.isAntiAlias = true
        this.textPaint.textSize = ViewUtils.dpToPxOrZero(this.context, 15).toFloat()
        this.textPaint.color = Color.WHITE
        this.textPaint.textAlign = Paint.Align.CENTER
        this.textPaint.isAntiAlias = true
        this.arcPaint.isAntiAlias = true
        this.arcPaint.color = Color.WHITE
        this.arcPaint.strokeWidth = 8f
        this.arcPaint.strokeCap = Paint.Cap.ROUND
        this.arcPaint.style = Paint.Style.STROKE
        this.bitmapPaint.strokeWidth = 8f
        this.bitmapPaint.color = Color.WHITE
        this.bitmapPaint.style = Paint.Style.STROKE
        this.bitmapPaint.strokeCap = Paint.Cap.ROUND
        this.bitmapPaint.isAntiAlias = true
        val array = context.obtainStyledAttributes(attr, R.styleable.LoadingButton)
        // Reads index 0 of the LoadingButton styleable; a missing value becomes an empty string,
        // so drawText never gets null.
        this.text = array.getString(0) ?: ""
        array.recycle()
    }

    /**
     * Builds fresh animators from the current travelDistance each time. Earlier instances are only
     * replaced here, not cancelled.
     */
    private fun initAnimators(): Unit {
        animatorSet = AnimatorSet()
        this.startAnimator = ValueAnimator.ofInt(0, this.travelDistance)
        if (this.startAnimator != null) {
            this.startAnimator!!.duration = 350L
            this.startAnimator!!.addUpdateListener(LoadingAnimatorUpdateListener(this, 0))
        }
        // Runs 0 to 180 to 360 degrees in 800 ms; a repeatCount of -1 is ValueAnimator.INFINITE,
        // so the spin loops until stopped.
        this.spinAnimator = ValueAnimator.ofFloat(0.0f, 180.0f, 360.0f)
        if (this.spinAnimator != null) {
            this.spinAnimator!!.duration = 800L
            this.spinAnimator!!.repeatCount = -1
            this.spinAnimator!!.addUpdateListener(LoadingAnimatorUpdateListener(this, 1))
            this.spinAnimator!!.addListener(LoadingAnimatorListener(this))
        }
        // Takes progress back from travelDistance to 0, widening the circle into the full button
        // again.
        this.endAnimator = ValueAnimator.ofInt(this.travelDistance, 0)
        if (this.endAnimator != null) {
            this.endAnimator!!.duration = 350L
            this.endAnimator!!.addUpdateListener(LoadingAnimatorUpdateListener(this, 2))
            this.endAnimator!!.addListener(LoadingStartListener(this))
        }
        // Covers the full 0 to 255 alpha range of a Paint.
        this.fadeAnimator = ValueAnimator.ofInt(0, 255)
        if (this.fadeAnimator != null) {
            this.fadeAnimator!!.duration = 350L
            this.fadeAnimator!!.addUpdateListener(LoadingAnimatorUpdateListener(this, 3))
        }
        // Only the start and spin animators are sequenced; end and fade are started elsewhere.
        this.animatorSet?.play(this.startAnimator)?.before(this.spinAnimator)
    }


    /**
     * Lowering repeatCount to 1 stops the spin from looping forever, and okCallback runs when
     * fadeAnimator ends. Both settings live on the current animator objects, so a later resize or
     * reset() discards them.
     */
    fun setOkCallback(okCallback: () -> Unit) {
        if (this.spinAnimator != null) {
            this.spinAnimator!!.repeatCount = 1
        }
        if (this.fadeAnimator != null) {
            this.fadeAnimator!!.addListener(AnimationEndCallback(okCallback))
        }
    }

    fun reset(): Unit {
        if (this.animatorSet != null) {
            this.animatorSet!!.cancel()
        }
        if (this.startAnimator != null) {
            this.startAnimator!!.cancel()
        }
        if (this.endAnimator != null) {
            // The old endAnimator is started before initAnimators replaces the reference, so that
            // instance keeps running and brings progress back to 0.
            this.endAnimator!!.start()
        }
        this.startAnimator = null
        this.spinAnimator = null
        this.showingOk = false
        this.spinning = false
        // Re-enables taps that start() turned off.
        this.isClickable = true
        this.arcPaint.alpha = 255
        initAnimators()
    }

    /**
     * Clicks are turned off so taps during the animation cannot start it again; reset() turns them
     * back on.
     */
    fun start(): Unit {
        this.isClickable = false
        if (this.animatorSet != null) {
            this.animatorSet!!.start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Example: with w=300 and h=100, travelDistance is 100, so at full progress the rect spans
        // 100 to 200, a 100-by-100 square whose corner radius of 50 makes it a circle.
        this.buttonRect.left = this.progress.toFloat()
        this.buttonRect.top = 0f
        this.buttonRect.right = (this.width - this.progress).toFloat()
        this.buttonRect.bottom = this.height.toFloat()
        this.fillPaint.color =
                if (this.isEnabled) ContextCompat.getColor(this.context, R.color.Red)
                else Color.parseColor("#D7D7D9")
        canvas.drawRoundRect(
            this.buttonRect,
            this.cornerRadius,
            this.cornerRadius,
            this.fillPaint
        )
        this.textBounds.left = 0
        this.textBounds.top = 0
        this.textBounds.right = this.width
        this.textBounds.bottom = this.height
        val fontMetrics = this.textPaint.fontMetricsInt
        // Centres the text vertically. Example: with height 100, fm.top -20 and fm.bottom 5, (100
        // - 5 + 20) / 2 gives a baseline of 57.
        val baseline = (this.textBounds.bottom + this.textBounds.top - fontMetrics.bottom - fontMetrics.top) / 2
        canvas.drawText(this.text, this.textBounds.centerX().toFloat(), baseline.toFloat(), this.textPaint)
        if (this.spinning) {
            // Integer division: with a height of 100, 100 / 16 is 6, times 3 gives an arc radius
            // of 18 around the centre.
            this.arcBounds.left = (-this.height / 16 * 3).toFloat()
            this.arcBounds.top = (-this.height / 16 * 3).toFloat()
            this.arcBounds.right = (this.height / 16 * 3).toFloat()
            this.arcBounds.bottom = (this.height / 16 * 3).toFloat()
            // Translate and rotate are not undone, so they also move the bitmap drawn below. The
            // 300-degree arc leaves a 60-degree gap that shows the rotation.
            canvas.translate(this.width / 2.0f, this.height / 2.0f)
            canvas.rotate(this.sweepAngle)
            canvas.drawArc(this.arcBounds, 0.0f, 300.0f, false, this.arcPaint)
        }
        if (this.showingOk) {
            // The negative offsets are measured from the origin left by the spinning block, so the
            // check mark sits near the centre only when spinning is also set in the same draw.
            canvas.drawBitmap(
                this.okBitmap,
                -this.height / 5.0f,
                -this.height / 8.0f,
                this.bitmapPaint
            )
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        this.animatorSet?.resume()
    }

    override fun onDetachedFromWindow() {
        this.animatorSet?.pause()
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, ow: Int, oh: Int): Unit {
        super.onSizeChanged(w, h, ow, oh)
        this.travelDistance = (w - h) / 2
        // A radius of half the height makes both ends semicircular.
        this.cornerRadius = (h / 2).toFloat()
        // The animator ranges depend on travelDistance, so the animators are rebuilt for the new
        // size.
        initAnimators()
    }

    companion object {
        @JvmStatic
        fun onSweepUpdate(button: LoadingButton, animation: ValueAnimator): Unit {
            // Casts to Float, so this only suits a float animator such as spinAnimator.
            button.sweepAngle = animation.animatedValue as Float
            button.invalidate()
        }

        @JvmStatic
        fun onAlphaUpdate(button: LoadingButton, animation: ValueAnimator): Unit {
            // Casts to Int, which fits the 0 to 255 values of fadeAnimator.
            button.bitmapPaint.alpha = animation.animatedValue as Int
            button.invalidate()
        }

        @JvmStatic
        fun onProgressUpdate(button: LoadingButton, animation: ValueAnimator): Unit {
            button.progress = animation.animatedValue as Int
            // Fades the text as the button narrows, using integer maths. Example: progress 50 of
            // 100 gives 255 - 12750 / 100 = 128. A travelDistance of 0 keeps full opacity and
            // avoids dividing by zero.
            val alpha = if (button.travelDistance == 0) 255 else (255 - button.progress * 255 / button.travelDistance)
            button.textPaint.alpha = alpha
            button.invalidate()
        }

        @JvmStatic
        fun onFadeUpdate(button: LoadingButton, animation: ValueAnimator): Unit {
            // Uses the same computation as onProgressUpdate.
            button.progress = animation.animatedValue as Int
            val alpha = if (button.travelDistance == 0) 255 else (255 - button.progress * 255 / button.travelDistance)
            button.textPaint.alpha = alpha
            button.invalidate()
        }

        /**
         * Accessors give code outside the class access to private state.
         */
        fun getFadeAnimator(button: LoadingButton) = button.fadeAnimator

        fun getArcPaint(button: LoadingButton) = button.arcPaint

        fun setShowingOk(button: LoadingButton, showingOk: Boolean): Unit {
            button.showingOk = showingOk
        }

        fun setSpinning(button: LoadingButton, spinning: Boolean): Unit {
            button.spinning = spinning
        }
    }

    /**
     * Android also calls onAnimationEnd when an animator is cancelled, so okCallback runs on
     * cancel as well.
     */
    private class AnimationEndCallback(private val okCallback: () -> Unit) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            okCallback()
        }
    }
}
