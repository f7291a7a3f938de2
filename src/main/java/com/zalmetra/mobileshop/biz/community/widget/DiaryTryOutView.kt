/*
 * Renders a try-out banner section and cycles its goods images and promotional texts in step,
 * using two animated switchers driven by a MessageHandler tick. setData resets both indexes,
 * flattens the goods images into goodsNames and their rolls into textItems, starts both switchers
 * and posts the first tick. handleMessage advances the text index on each tick, and advances the
 * goods index as well when the text reaches the current goods' last roll. Ticks are posted on
 * attach and cancelled on detach.
 */
package com.zalmetra.mobileshop.biz.community.widget

import android.content.Context
import android.graphics.Color
import android.os.Message
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.click.SchemeRouter
import app.community2.BannerSection
import app.util3.ViewUtils
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import message.MessageCallback
import message.MessageHandler

class DiaryTryOutView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), MessageCallback {
    companion object {
        fun onLinkClick(view: DiaryTryOutView, clickView: View) {
            // goodsIndex is read at click time, so the link follows the goods the loop has
            // reached; a null section, item list or action gives a null url.
            val url = view.tryOutInfo?.items?.get(view.goodsIndex)?.action
            SchemeRouter.openLink(clickView.context, url)
        }
    }

    /**
     * Each child view is resolved once, on first access, through LazyViewProvider and cast by its
     * getter; a wrong type throws ClassCastException there.
     */
    private val bgImageLazy = lazy(LazyViewProvider(this, 0))
    private val bgImageView: NetImageView
        get() = bgImageLazy.value as NetImageView

    private val circleContainerLazy = lazy(LazyViewProvider(this, 1))
    private val circleContainerView: LinearLayout
        get() = circleContainerLazy.value as LinearLayout

    private val titleLazy = lazy(LazyViewProvider(this, 5))
    private val titleView: TextView
        get() = titleLazy.value as TextView

    private val registerTagLazy = lazy(LazyViewProvider(this, 3))
    private val registerTagView: TextView
        get() = registerTagLazy.value as TextView

    private val goodsLoopLazy = lazy(LazyViewProvider(this, 2))
    private val goodsLoopView: DiaryMainTryOutGoodsLoopView
        get() = goodsLoopLazy.value as DiaryMainTryOutGoodsLoopView

    private val textLoopLazy = lazy(LazyViewProvider(this, 4))
    private val textLoopView: DiaryMainTryOutTextLoopView
        get() = textLoopLazy.value as DiaryMainTryOutTextLoopView

    private var goodsIndex = 0
    private var textIndex = 0

    private var tryOutInfo: BannerSection? = null

    private val handler = MessageHandler(this)

    /**
     * Gives the index in textItems of the last text that belongs to goodsIndex: the roll counts of
     * goods 0 through goodsIndex, summed, minus one. Example: roll sizes 2 and 3 give 1 for goods
     * 0 and 4 for goods 1.
     */
    private val curGoodsLastTextIndex
        get() = run {
            var res = 0
            if (goodsIndex >= 0) {
                for (i in 0..goodsIndex) {
                    res += tryOutInfo?.items?.get(i)?.rolls?.size ?: 0
                }
            }
            res - 1
        }

    init {
        inflate(context, R.layout.diary_main_try_out, this)
        setOnClickListener(DiaryTryOutClickListener(this))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        handler.sendEmptyMessageDelayed(1, 1500L)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeMessages(1)
    }

    override fun handleMessage(msg: Message?) {
        msg ?: return
        if (msg.what == 1) {
            // Pending ticks are cleared first so that only the one posted below stays queued, even
            // when both setData and onAttachedToWindow queued one.
            handler.removeMessages(1)
            // Advance the text loop; once the current goods' last text is shown, switch goods as well
            if (textIndex == curGoodsLastTextIndex) {
                if (goodsIndex == goodsNames.size - 1) {
                    // At most one goods and one text leaves nothing to cycle, so no further tick
                    // is posted and the loop stops.
                    if (goodsNames.size <= 1 && textItems.size <= 1) {
                        return
                    }
                    // Wrap-around example with a single goods holding three rolls: the last text
                    // index is 2, so after texts 0, 1 and 2 both indexes return to 0, and only the
                    // text switcher animates.
                    textIndex = 0
                    goodsIndex = 0
                    if (goodsNames.size > 1) {
                        goodsLoopView.animateSwitch(false)
                    }
                    textLoopView.animateSwitch(false)
                    // Waiting the animation's duration plus 1500ms keeps each item on screen for
                    // 1.5s after its switch finishes.
                    handler.sendEmptyMessageDelayed(1, textLoopView.loopAnimDuration + 1500L)
                } else {
                    // With several goods, each keeps one roll, so both indexes move together: for
                    // two goods the ticks go from (0,0) to (1,1) and then wrap to (0,0).
                    goodsIndex++
                    textIndex++
                    goodsLoopView.animateSwitch(false)
                    textLoopView.animateSwitch(false)
                    handler.sendEmptyMessageDelayed(1, textLoopView.loopAnimDuration + 1500L)
                }
            } else {
                textIndex++
                textLoopView.animateSwitch(false)
                handler.sendEmptyMessageDelayed(1, textLoopView.loopAnimDuration + 1500L)
            }
        }

    }

    private val goodsNames = ArrayList<String>()
    private val textItems = ArrayList<Triple<String, String, String>>()
    fun setData(info: BannerSection?) {
        info ?: return
        tryOutInfo = info
        bgImageView.setImageURI(info.bgImg)
        titleView.text = info.title1
        val workType = info.title2
        circleContainerView.removeAllViews()
        if (!workType.isNullOrBlank()) {
            for (i in 0 until workType.length) {
                val c = workType[i]
                val char = TextView(context)
                val lp = LinearLayout.LayoutParams(ViewUtils.dpToPxOrZero(context, 16), ViewUtils.dpToPxOrZero(context, 16))
                lp.leftMargin = if (i == 0) 0 else ViewUtils.dpToPxOrZero(context, 2)
                char.setBackgroundResource(R.drawable.bg_191919_circle)
                char.gravity = Gravity.CENTER
                char.setTextColor(Color.WHITE)
                char.textSize = 10F
                char.text = c.toString()
                circleContainerView.addView(char, lp)
            }
        }
        if (info.status.isNullOrBlank()) {
            registerTagView.visibility = View.INVISIBLE
        } else {
            registerTagView.visibility = View.VISIBLE
            registerTagView.text = info.status
        }

        goodsIndex = 0
        textIndex = 0
        goodsNames.clear()
        textItems.clear()
        info.items?.forEach {
            // With several goods, only the first roll of each one is kept
            if (info.items?.size ?: 0 > 1 && it.rolls.isNotEmpty()) {
                val firstRoll = it.rolls[0]
                it.rolls.clear()
                it.rolls.add(firstRoll)
            }
            goodsNames.add(it.goodsImg)
            textItems.addAll(it.rolls)
        }
        goodsLoopView.start(goodsNames, -1, false)
        textLoopView.start(textItems, -1, false)
        handler.sendEmptyMessageDelayed(1, 1500)
    }
}
