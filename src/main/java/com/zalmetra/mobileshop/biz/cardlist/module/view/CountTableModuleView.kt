/*
 * Shows a counter that counts up or down over a background, and places the counter by ratios of
 * the module's width. renderModule keeps the DigitRollModule, styles the background and text, and
 * adds a layout listener once to place the counter. It then cancels any pending tick and calls
 * refreshNumber. Each tick posts message 0 one second later, and handleMessage calls refreshNumber
 * again. The loop runs until the value is clamped at 0 or 99999999. The value is recomputed every
 * second, but the shown text changes only when a random countdown of ticks reaches zero.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.home.block.DigitRollModule
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.ui.view.rollview.TickerView
import com.zalmetra.mobileshop.R
import app.config.AppConfig
import message.MessageCallback
import message.MessageHandler
import app.card.PageCard
import text.StringUtils
import dimen.DimenUtils

class CountTableModuleView(context: Context) : ModuleView(context, null), MessageCallback {

    /**
     * Ticks left before the shown text is next updated. When it is 0, the next refreshNumber call
     * draws a new countdown and shows the value. renderModule does not reset it.
     */
    private var countdown: Int = 0
    /**
     * Last computed counter value. It is recomputed on every tick, even when the text is not
     * updated.
     */
    private var currentValue: Long = 0

    private var digitRollModule: DigitRollModule? = null
    private val bgImg by lazy { findViewById<NetImageView>(R.id.bg_img) }
    private val root by lazy { findViewById<View>(R.id.root) }
    private val numRollView by lazy { findViewById<TickerView>(R.id.num_roll_view) }

    /**
     * Posts message 0 back to this view's handleMessage. Message 0 is the only one used here.
     */
    private var messageHandler = MessageHandler(this)
    /**
     * Keeps repeated renderModule calls on a recycled view from stacking more layout listeners on
     * numRollView.
     */
    private var positionListenerAdded = false

    override fun createContentView(layout: FrameLayout?) {
        FrameLayout.inflate(context, R.layout.module_count_table, layout)
    }

    // Estimates the counter from the elapsed time, clamps it to 0..99999999 and schedules the next tick
    private fun refreshNumber() {
        // Needs renderModule to have stored the module first. Ticks only start from renderModule,
        // so handleMessage never runs before that.
        val rollModule = digitRollModule!!
        val currSeconds = AppConfig.getServerElapsedSeconds() - rollModule.startTime - 1
        // The average step uses integer division before toLong, so a min of 3 and a max of 6 gives
        // 4, not 4.5.
        val stepAvg = ((rollModule.stepSizeMin + rollModule.stepSizeMax) / 2).toLong()
        // Example: startTime 100, server elapsed 111 gives currSeconds 10. With a step of 3..6 and
        // start point 100, increasing gives 100 + 10*4 + (3..6), which is 143 to 146.
        val randomAdd = (rollModule.stepSizeMin..rollModule.stepSizeMax).random()
        currentValue = if (rollModule.increase) {
            rollModule.startPointDigit + (currSeconds * stepAvg) + randomAdd
        } else {
            rollModule.startPointDigit - (currSeconds * stepAvg) - randomAdd
        }
        // When the value falls out of range, the clamped value is shown at once and pending ticks
        // are removed. No new tick is posted, so the counter stops for good until the next render.
        if (currentValue < 0) {
            currentValue = 0
            numRollView.text = currentValue.toString()
            messageHandler.removeMessages(0)
        } else if (currentValue > 99999999) {
            currentValue = 99999999
            numRollView.text = currentValue.toString()
            messageHandler.removeMessages(0)
        } else {
            // Example: a frequency of 2..4 that draws 3 shows the value now, counts 2, 1, 0 on the
            // next ticks, and shows again on the fourth tick. The value is visibly updated every 3
            // seconds.
            if (countdown == 0) {
                countdown = (rollModule.timeFrequencyMin..rollModule.timeFrequencyMax).random()
                numRollView.text = currentValue.toString()
            }
            countdown -= 1
            // Schedules the next tick in one second. handleMessage comes back into refreshNumber.
            messageHandler.sendEmptyMessageDelayed(0, 1000)
        }
    }

    override fun renderModule(module: PageCard) {
        // Hard cast: any PageCard that is not a DigitRollModule throws here.
        val digitRollModule = module as DigitRollModule
        this.digitRollModule = digitRollModule
        bgImg.visibility = if (StringUtils.isEmpty(digitRollModule.bgImg)) View.GONE else View.VISIBLE
        // A non-null bgImg sets the image and resets root to white. When bgImg is empty, the image
        // view is already GONE from the line above.
        digitRollModule.bgImg?.also {
            bgImg.setImageURI(it)
            root.setBackgroundColor(ContextCompat.getColor(context, R.color.BgColorWhite))
        }
        // bgColor is used only when there is no image, so an image always wins over a color.
        if (StringUtils.isEmpty(digitRollModule.bgImg) && digitRollModule.bgColor != null) {
            root.setBackgroundColor(digitRollModule.bgColor?.argb ?: ContextCompat.getColor(context, R.color.BgColorWhite))
        }
        numRollView.setTextSize(DimenUtils.toPixels(context, digitRollModule.fontSize).toFloat())
        digitRollModule.fontColor?.also {
            numRollView.setTextColor(it.argb)
        }
        if (!positionListenerAdded) {
            positionListenerAdded = true
            // Reads this.digitRollModule at layout time, so ratios from a later render are used
            // without adding a second listener.
            numRollView.viewTreeObserver.addOnGlobalLayoutListener {
                val rollModule = this.digitRollModule!!
                // Centers the counter at xRatio across the width. Example: width 1000, xRatio 0.5
                // and a counter 200 wide give a left margin of 400.
                val positionXPx = getModuleViewWidth() * rollModule.xRatio - numRollView.width / 2
                // The module height is taken as width / scale. The text area inside the padding is
                // centered at yRatio of it. Example: width 1000, scale 2, yRatio 0.4 gives 200. A
                // counter 60 tall with 10 padding on top and bottom has a text area of 40, so 200
                // - 20 - 10 = 170.
                val positionYPx = rollModule.yRatio * (getModuleViewWidth() / rollModule.scale) - (numRollView.height - numRollView.paddingBottom - numRollView.paddingTop) / 2 - numRollView.paddingTop
                val linearParams = numRollView.layoutParams as ViewGroup.MarginLayoutParams
                // Sets layoutParams only when a margin really changes. Setting them requests a new
                // layout, which fires this listener again, so an unconditional set would keep
                // relayouting.
                if (linearParams.leftMargin != positionXPx.toInt() || linearParams.topMargin != positionYPx.toInt()) {
                    linearParams.leftMargin = positionXPx.toInt()
                    linearParams.topMargin = positionYPx.toInt()
                    numRollView.layoutParams = linearParams
                }
            }
        }
        setOnClickListener(ModuleClickListener3(this, digitRollModule))
        // Cancels the tick posted by an earlier render, so a re-render does not run two loops side
        // by side.
        messageHandler.removeMessages(0)
        refreshNumber()
        applyRatio()
    }

    override fun handleMessage(msg: Message?) {
        refreshNumber()
    }
}
