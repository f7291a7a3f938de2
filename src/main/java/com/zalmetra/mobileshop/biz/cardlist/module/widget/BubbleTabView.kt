/*
 * Lays out image tabs in two horizontal rows with four visible columns, drawing alternate slots
 * smaller in a checkerboard, and lets a horizontal drag shift the whole grid by one column per
 * gesture. bindData builds the grid and splits the tabs into visible destination slots
 * (replaceableIndexList) and tabs from column 4 onward that wait off screen (pendingViews). Each
 * tab's ViewInfo tag holds its logical row and column, and findViewAt matches on those rather than
 * on child order. After scheduleShuffle, handleMessage moves one pending tab at a time into a
 * random visible slot, pushes that row's tabs right and bounces the neighbours through
 * playReorderAnimation, then re-posts itself every 2100 ms while tabs remain queued. Scrolling
 * updates offset and both lists and postpones a queued shuffle, and reset clears everything before
 * new data is bound.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.animation.PathInterpolatorCompat
import app.goods.view.MultiActionClickListener
import com.facebook.drawee.drawable.ScalingUtils
import com.zalmetra.component.protocol.ImageAction
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.ZalmetraApp
import message.MessageCallback
import message.MessageHandler
import app.click.SchemeRouter
import app.util3.ViewUtils
import java.util.ArrayDeque
import java.util.Collections
import java.util.Random
import kotlin.math.abs

class BubbleTabView : LinearLayout, MessageCallback {

    companion object {
        /**
         * Space above row 0 and below row 1, in pixels.
         */
        internal val ROW_MARGIN = ViewUtils.dpToPxOrZero(ZalmetraApp.getApplication(), 10)
        /**
         * Extra left margin that pushes a staggered, smaller tab inward within its column.
         */
        private val ITEM_MARGIN = ViewUtils.dpToPxOrZero(ZalmetraApp.getApplication(), 6)
        /**
         * The only message code handleMessage acts on; it is used to post, check and remove
         * pending shuffle steps.
         */
        private const val MESSAGE_WHAT = 255
        /**
         * Peak push distance for neighbours in playReorderAnimation; diagonal slots use a third or
         * a sixth of it.
         */
        private val JUMP_HEIGHT = ViewUtils.dpToPxOrZero(ZalmetraApp.getApplication(), 25).toFloat()
        /**
         * Vertical swing of the endless floating animation started by startFloating.
         */
        private val FLOAT_AMPLITUDE = ViewUtils.dpToPxOrZero(ZalmetraApp.getApplication(), 3).toFloat()
    }

    /**
     * One quarter of the width passed to bindData, so four columns fill the view; it is also the
     * distance every column shift moves a tab.
     */
    private var tabWidth: Int = 0
    private var tabHeight: Int = 0

    /**
     * 85% of the tab size, used as the layout size of staggered tabs.
     */
    private var scaledWidth: Int = 0
    private var scaledHeight: Int = 0

    /**
     * Raw screen coordinates of the last ACTION_DOWN, recorded in onInterceptTouchEvent and read
     * by both touch handlers.
     */
    private var touchDownX: Float = 0.toFloat()
    private var touchDownY: Float = 0.toFloat()
    /**
     * The running reorder animation from playReorderAnimation, or null once it ends or is
     * cancelled; onTouchEvent checks isStarted on it to block a scroll during a reorder.
     */
    private var animatorSet: AnimatorSet? = null
    /**
     * Index of the leftmost visible column; columns offset through offset + 3 are on screen.
     */
    private var offset: Int = 0
    /**
     * True while a scroll shift started through shiftColumns is running, set by
     * AnimationStateListener.
     */
    private var isAnimating: Boolean = false
    /**
     * Set once a gesture has moved far enough to shift, so each gesture shifts at most one column;
     * cleared on ACTION_UP or ACTION_CANCEL.
     */
    private var isDragging: Boolean = false
    /**
     * When true, bindData creates tabs at scale 0 so that startFloatingAnimations can pop them in.
     */
    var hasAnimations: Boolean = false
    /**
     * Tabs bound at column 4 or beyond, queued for handleMessage to insert one at a time; a tab
     * leaves this queue once scrolling reveals its column.
     */
    private val pendingViews = ArrayDeque<View>()
    /**
     * (row, column) slots that handleMessage may pick as the destination for a pending tab.
     */
    private val replaceableIndexList = ArrayList<Pair<Int, Int>>()
    /**
     * Posts the delayed shuffle messages that handleMessage acts on.
     */
    private val handler = MessageHandler(this)
    /**
     * Copy of the list given to bindData, reused by refreshImages to rebind images and click
     * targets.
     */
    private val imageActions = ArrayList<ImageAction>()
    /**
     * Highest column created by bindData, or -1 when nothing is bound; it bounds scrolling to the
     * right.
     */
    private var maxColumn: Int = -1

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = LinearLayout.VERTICAL
        // Children are not clipped, so scaled-up, bouncing or floating tabs can draw outside their
        // row.
        clipChildren = false
        clipToPadding = false
        for (i in 0..1) {
            val frameLayout = FrameLayout(context)
            frameLayout.clipChildren = false
            frameLayout.clipToPadding = false
            // The row height stays 0 until bindData sets it to tabHeight.
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
            if (i == 0) {
                lp.topMargin = ROW_MARGIN
            } else {
                lp.bottomMargin = ROW_MARGIN
            }
            frameLayout.layoutParams = lp
            addView(frameLayout)
        }
    }

    /**
     * Combines the caller's shift animators with a pop-in for targetView and a short push on each
     * occupied neighbouring slot, then runs them all together as animatorSet. Neighbours are
     * looked up from the target's ViewInfo row and column, so targetView must already carry its
     * new slot.
     */
    private fun playReorderAnimation(targetView: View, animators: MutableList<Animator>) {
        val animatorList = mutableListOf<Animator>()
        animatorList.addAll(animators)

        val spawnAnimator = AnimatorSet()
        // Grows from 0 to the scale the view already has, which handleMessage copied from the slot
        // it took.
        val scaleX = ObjectAnimator.ofFloat(targetView, "scaleX", 0f, targetView.scaleX)
        val scaleY = ObjectAnimator.ofFloat(targetView, "scaleY", 0f, targetView.scaleY)
        spawnAnimator.playTogether(scaleX, scaleY)
        animatorList.add(spawnAnimator)

        val info = getInfo(targetView)

        // Each SlotPosition maps to a fixed row and column offset from the target; findViewAt
        // returns null for empty or out-of-range slots, and those are skipped.
        SlotPosition.values().forEach { item ->

            val view = when (item) {
                SlotPosition.TOP_LEFT_LEFT -> findViewAt(info.row - 1, info.column - 2)
                SlotPosition.TOP_LEFT -> findViewAt(info.row - 1, info.column - 1)
                SlotPosition.TOP -> findViewAt(info.row - 1, info.column)
                SlotPosition.TOP_RIGHT -> findViewAt(info.row - 1, info.column + 1)
                SlotPosition.TOP_RIGHT_RIGHT -> findViewAt(info.row - 1, info.column + 2)
                SlotPosition.LEFT_LEFT -> findViewAt(info.row, info.column - 2)
                SlotPosition.LEFT -> findViewAt(info.row, info.column - 1)
                SlotPosition.BOTTOM_LEFT_LEFT -> findViewAt(info.row + 1, info.column - 2)
                SlotPosition.BOTTOM_LEFT -> findViewAt(info.row + 1, info.column - 1)
                SlotPosition.BOTTOM -> findViewAt(info.row + 1, info.column)
                SlotPosition.BOTTOM_RIGHT -> findViewAt(info.row + 1, info.column + 1)
                SlotPosition.BOTTOM_RIGHT_RIGHT -> findViewAt(info.row + 1, info.column + 2)
            }

            var animatorItem: Animator? = null
            if (view != null) {
                when (item) {
                    SlotPosition.TOP_LEFT_LEFT -> {
                        // Stops the neighbour's floating animator first so it does not compete
                        // with the translationY animation on the same property.
                        getInfo(view).bounceAnimator?.cancel()

                        // Keyframes run value, value + push, value, so the tab returns to where it
                        // was; for example, with JUMP_HEIGHT at 75px (25dp at density 3) the push
                        // here is 12.5px.
                        val keyframe = JUMP_HEIGHT / 6 + view.translationX
                        val value: Float = view.translationX

                        val translation = ObjectAnimator.ofFloat(view, "translationX", value, keyframe, value)
                        // Ends at 1f, the same base translationY that startFloating animates from;
                        // positive Y moves this upper-row tab downward.
                        val height = ObjectAnimator.ofFloat(view, "translationY", view.translationY, JUMP_HEIGHT / 6, 1f)
                        val set = AnimatorSet()
                        set.playTogether(translation, height)

                        set.addListener(SecondBubbleTabAnimEndStarter(this, view))

                        animatorItem = set
                    }
                    SlotPosition.TOP_LEFT -> {
                        getInfo(view).bounceAnimator?.cancel()

                        val keyframe = JUMP_HEIGHT / 3 + view.translationX
                        val value: Float = view.translationX

                        val translation = ObjectAnimator.ofFloat(view, "translationX", value, keyframe, value)
                        val height = ObjectAnimator.ofFloat(view, "translationY", view.translationY, JUMP_HEIGHT / 3, 1f)
                        val set = AnimatorSet()
                        set.playTogether(translation, height)

                        set.addListener(ThirdBubbleTabAnimEndStarter(this, view))

                        animatorItem = set
                    }
                    SlotPosition.TOP -> {
                        getInfo(view).bounceAnimator?.cancel()

                        val height = ObjectAnimator.ofFloat(view, "translationY", view.translationY, JUMP_HEIGHT, 1f)

                        height.addListener(FourthBubbleTabAnimEndStarter(this, view))

                        animatorItem = height
                    }
                    SlotPosition.TOP_RIGHT -> {
                        getInfo(view).bounceAnimator?.cancel()

                        // Right-side neighbours get a negative push so they move left, mirroring
                        // the left-side slots.
                        val keyframe = -JUMP_HEIGHT / 3 + view.translationX
                        val value: Float = view.translationX

                        val translation = ObjectAnimator.ofFloat(view, "translationX", value, keyframe, value)
                        val height = ObjectAnimator.ofFloat(view, "translationY", view.translationY, JUMP_HEIGHT / 3, 1f)
                        val set = AnimatorSet()
                        set.playTogether(translation, height)

                        set.addListener(FifthBubbleTabAnimEndStarter(this, view))

                        animatorItem = set
                    }
                    SlotPosition.TOP_RIGHT_RIGHT -> {
                        getInfo(view).bounceAnimator?.cancel()

                        val keyframe = -JUMP_HEIGHT / 6 + view.translationX
                        val value: Float = view.translationX

                        val translation = ObjectAnimator.ofFloat(view, "translationX", value, keyframe, value)
                        val height = ObjectAnimator.ofFloat(view, "translationY", view.translationY, JUMP_HEIGHT / 6, 1f)
                        val set = AnimatorSet()
                        set.playTogether(translation, height)

                        set.addListener(SixthBubbleTabAnimEndStarter(this, view))

                        animatorItem = set
                    }
                    // In the target's own row only the two slots to its left are animated, and
                    // only horizontally; their floating animators keep running.
                    SlotPosition.LEFT_LEFT -> {
                        val keyframe = JUMP_HEIGHT / 6 + view.translationX
                        val value: Float = view.translationX

                        val translation = ObjectAnimator.ofFloat(view, "translationX", value, keyframe, value)

                        animatorItem = translation
                    }
                    SlotPosition.LEFT -> {
                        // The adjacent left tab gets the full JUMP_HEIGHT push, the largest
                        // horizontal offset in this set.
                        val keyframe = JUMP_HEIGHT + view.translationX
                        val value: Float = view.translationX

                        val translation = ObjectAnimator.ofFloat(view, "translationX", value, keyframe, value)

                        animatorItem = translation
                    }
                    SlotPosition.BOTTOM_LEFT_LEFT -> {
                        getInfo(view).bounceAnimator?.cancel()

                        val keyframe = JUMP_HEIGHT / 6 + view.translationX
                        val value: Float = view.translationX

                        val translation = ObjectAnimator.ofFloat(view, "translationX", value, keyframe, value)
                        // Lower-row neighbours move in negative Y, which is upward.
                        val height = ObjectAnimator.ofFloat(view, "translationY", view.translationY, -JUMP_HEIGHT / 6, 1f)
                        val set = AnimatorSet()
                        set.playTogether(translation, height)

                        set.addListener(SeventhBubbleTabAnimEndStarter(this, view))

                        animatorItem = set
                    }
                    SlotPosition.BOTTOM_LEFT -> {
                        getInfo(view).bounceAnimator?.cancel()

                        val keyframe = JUMP_HEIGHT / 3 + view.translationX
                        val value: Float = view.translationX

                        val translation = ObjectAnimator.ofFloat(view, "translationX", value, keyframe, value)
                        val height = ObjectAnimator.ofFloat(view, "translationY", view.translationY, -JUMP_HEIGHT / 3, 1f)
                        val set = AnimatorSet()
                        set.playTogether(translation, height)

                        set.addListener(EighthBubbleTabAnimEndStarter(this, view))

                        animatorItem = set
                    }
                    SlotPosition.BOTTOM -> {
                        getInfo(view).bounceAnimator?.cancel()

                        val height = ObjectAnimator.ofFloat(view, "translationY", view.translationY, -JUMP_HEIGHT, 1f)
                        height.addListener(NinthBubbleTabAnimEndStarter(this, view))

                        animatorItem = height
                    }
                    SlotPosition.BOTTOM_RIGHT -> {
                        getInfo(view).bounceAnimator?.cancel()

                        val keyframe = -JUMP_HEIGHT / 3 + view.translationX
                        val value: Float = view.translationX

                        val translation = ObjectAnimator.ofFloat(view, "translationX", value, keyframe, value)
                        val height = ObjectAnimator.ofFloat(view, "translationY", view.translationY, -JUMP_HEIGHT / 3, 1f)
                        val set = AnimatorSet()
                        set.playTogether(translation, height)

                        set.addListener(TenthBubbleTabAnimEndStarter(this, view))

                        animatorItem = set
                    }
                    SlotPosition.BOTTOM_RIGHT_RIGHT -> {
                        getInfo(view).bounceAnimator?.cancel()

                        val keyframe = -JUMP_HEIGHT / 6 + view.translationX
                        val value = view.translationX

                        val translation = ObjectAnimator.ofFloat(view, "translationX", value, keyframe, value)
                        val height = ObjectAnimator.ofFloat(view, "translationY", view.translationY, -JUMP_HEIGHT / 6, 1f)
                        val set = AnimatorSet()
                        set.playTogether(translation, height)

                        set.addListener(FirstBubbleTabAnimEndStarter(this, view))

                        animatorItem = set
                    }
                }
            }

            animatorItem?.let {
                animatorList.add(it)
            }
        }

        // Setting the duration and interpolator on the set applies them to every child, so the
        // caller's 180 ms shift animators also run for 700 ms on this curve.
        animatorSet = AnimatorSet().apply {
            duration = 700
        }

        // Control points above 1 make the curve overshoot past the end value before it settles.
        animatorSet?.interpolator = PathInterpolatorCompat.create(0.52f, 2.05f, 0.51f, 0.81f)

        animatorSet?.playTogether(animatorList)
        // Clearing animatorSet here lets onTouchEvent and cancelShuffle see that no reorder is
        // running.
        animatorSet?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                animatorSet = null
            }

            override fun onAnimationEnd(animation: Animator) {
                animatorSet = null
            }
        })
        animatorSet?.start()
    }

    /**
     * Flattens both rows into one list in child order, with row 0 first.
     */
    private fun getAllViewList(): MutableList<View> {
        val allViewList = mutableListOf<View>()
        for (i in 0 until childCount) {
            for (ii in 0 until getRow(i).childCount) {
                allViewList.add(getRow(i).getChildAt(ii))
            }
        }
        return allViewList
    }

    /**
     * Moves the slot-defining state from source to target: horizontal offset, scale, margin, size
     * and the ViewInfo position and size flags. translationY, the floating animator and the image
     * stay with target. The layout params are changed in place, so the new size takes effect on
     * the next layout, such as the one a later addView requests.
     */
    private fun copyViewState(target: View, source: View) {
        target.translationX = source.translationX
        target.scaleX = source.scaleX
        target.scaleY = source.scaleY

        val targetLp = target.layoutParams as FrameLayout.LayoutParams
        val sourceLp = source.layoutParams as FrameLayout.LayoutParams

        targetLp.leftMargin = sourceLp.leftMargin
        targetLp.width = sourceLp.width
        targetLp.height = sourceLp.height

        val targetInfo = target.tag as ViewInfo
        val sourceInfo = source.tag as ViewInfo
        targetInfo.isShrunk = sourceInfo.isShrunk
        targetInfo.isStaggered = sourceInfo.isStaggered
        targetInfo.row = sourceInfo.row
        targetInfo.column = sourceInfo.column
    }

    private fun getRow(index: Int) = getChildAt(index) as ViewGroup

    /**
     * Finds a tab by its ViewInfo row and column, not by child index, because children sit in
     * whatever order they were inserted. A row outside the two rows gives null, and so does a
     * column that no tab holds.
     */
    private fun findViewAt(row: Int, column: Int): View? {
        val rowViewGroup = getChildAt(row) as? ViewGroup
        if (rowViewGroup != null) {
            for (index in 0 until rowViewGroup.childCount) {
                val childAt = rowViewGroup.getChildAt(index)
                // Every child of a row must carry a ViewInfo tag, or this cast throws.
                val info = childAt.tag as ViewInfo
                if (info.row == row && info.column == column) {
                    return childAt
                }
            }
        }
        return null
    }

    internal fun getInfo(view: View) = view.tag as ViewInfo

    /**
     * Reduced slots form a checkerboard: row 0 at even columns and row 1 at odd ones. For example,
     * (0,0) and (1,1) are staggered, while (0,1) and (1,0) are not.
     */
    private fun isOffsetSlot(row: Int, column: Int): Boolean = when {
        row == 0 && (column % 2) == 0 -> true
        row == 1 && (column % 2) != 0 -> true
        else -> false
    }

    /**
     * Builds a one-column shift for view. translationX moves by tabWidth, to the right when isLeft
     * and to the left otherwise, and the scale flips between full and reduced size according to
     * isShrunk. A staggered tab, laid out at reduced size, grows by tabHeight / scaledHeight, for
     * example 297 / 252 ≈ 1.18, while a full-size tab shrinks to 0.85. isShrunk toggles as soon as
     * the animator is built, even if it is not started here.
     */
    private fun animateTab(view: View, isLeft: Boolean, isActive: Boolean, animating: Boolean, noAnimation: Boolean = false): Animator {
        val info = view.tag as ViewInfo
        val orgTransValue = view.translationX
        return AnimatorSet().apply {

            val translationX: ObjectAnimator
            when {
                // The target is relative to the current translationX, so successive shifts
                // accumulate.
                isLeft -> translationX = ObjectAnimator.ofFloat(view, "translationX", orgTransValue + tabWidth.toFloat())
                else -> translationX = ObjectAnimator.ofFloat(view, "translationX", orgTransValue - tabWidth.toFloat())
            }
            val scaleX: ObjectAnimator
            val scaleY: ObjectAnimator

            when {
                info.isStaggered -> {
                    if (!info.isShrunk) {
                        scaleX = ObjectAnimator.ofFloat(view, "scaleX", tabHeight / scaledHeight.toFloat())
                        scaleY = ObjectAnimator.ofFloat(view, "scaleY", tabHeight / scaledHeight.toFloat())
                    } else {
                        scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f)
                        scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f)
                    }
                }
                else -> {
                    if (!info.isShrunk) {
                        scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.85f)
                        scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.85f)
                    } else {
                        scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f)
                        scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f)
                    }
                }
            }

            // A zero duration applies the shift at once, as refreshImages does.
            duration = if (noAnimation) 0 else 180
            interpolator = LinearInterpolator()
            playTogether(translationX, scaleX, scaleY)
            addListener(AnimationStateListener(animating, this@BubbleTabView, isActive, isLeft, info))
            if (animating) {
                start()
            }
        }.also {
            info.isShrunk = !info.isShrunk
        }
    }

    /**
     * Shifts every tab one column right (left = true) or left for a scroll without changing any
     * ViewInfo column; offset tracks the scroll instead. The second argument reaches animateTab as
     * noAnimation, so true makes the shift instant.
     */
    private fun shiftColumns(left: Boolean, isActive: Boolean) {
        // Finishes a running reorder first so its end values are in place before new relative
        // targets are read.
        animatorSet?.end()
        // A queued shuffle is pushed back to 2100 ms from now instead of firing during the scroll.
        if (handler.hasMessages(MESSAGE_WHAT)) {
            cancelShuffle()
            scheduleShuffle(2100L)
        }

        for (row in 0 until childCount) {
            val rowView = getRow(row)
            for (column in 0 until rowView.childCount) {
                val view = rowView.getChildAt(column)
                animateTab(view, left, false, true, isActive)
            }
        }
    }

    /**
     * The window shows columns offset to offset + 3. Right stays scrollable while a column exists
     * past it: with maxColumn 5, offset 1 passes (4 < 5) and offset 2 does not. With no data
     * maxColumn is -1, so neither direction scrolls while offset is 0.
     */
    override fun canScrollHorizontally(direction: Int): Boolean {
        val isMaxLeft = offset > 0 && direction < 0
        val isMaxRight = offset + 3 < maxColumn && direction > 0
        return isMaxRight || isMaxLeft
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            touchDownX = ev.rawX
            touchDownY = ev.rawY
        } else if (ev?.action == MotionEvent.ACTION_MOVE) {
            // The direction is positive when the finger has moved left, so interception happens
            // only if the grid can still scroll that way.
            if (canScrollHorizontally((touchDownX - ev.rawX).toInt())) {
                val dx = abs(ev.rawX - touchDownX)
                val dy = abs(ev.rawY - touchDownY)
                // Intercepts when horizontal travel exceeds half the vertical travel, so dx 30 and
                // dy 50 gives 30 > 25; parents are then asked not to take the gesture.
                val result = dx > dy * 0.5
                if (result) {
                    requestDisallowInterceptTouchEvent(true)
                }
                return result
            }
            return false
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Always returns true, so the view keeps receiving the gesture after ACTION_DOWN. touchDownX
     * comes from onInterceptTouchEvent, which the framework calls for every ACTION_DOWN.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {}
            MotionEvent.ACTION_MOVE -> {
                if (isDragging) {
                    return true
                }
                val diffX = event!!.rawX - touchDownX
                // 5dp of horizontal travel starts the single shift for this gesture.
                if (abs(diffX) > ViewUtils.dpToPxOrZero(context, 5)) {
                    isDragging = true
                    // prevent multiple swipe actions at the same time
                    if (isAnimating || animatorSet?.isStarted == true) {
                        return true
                    }
                    when {
                        // The finger is moving right and hidden columns exist on the left, so the
                        // content moves right.
                        diffX > 0 && offset > 0 -> {
                            // swiping right
                            shiftColumns(true, false)
                            // The column now at the left edge becomes a valid shuffle destination
                            // in every row; for example, offset 2 → 1 adds (0,1) and (1,1).
                            offset--
                            for (index in 0 until childCount) {
                                replaceableIndexList.add(Pair(index, offset))
                            }
                        }
                        // Allowed only while a column exists past the visible four, matching
                        // canScrollHorizontally.
                        diffX < 0 && offset + 3 < maxColumn -> {
                            // swiping left
                            shiftColumns(false, false)
                            offset++
                            val column = (offset + 3)
                            // column is the column that just came into view; for example, offset 0
                            // → 1 reveals column 4 and hides column 0.
                            for (index in 0 until childCount) {
                                // Tabs that are now visible in that column are no longer queued
                                // for insertion.
                                findViewAt(index, column)?.let {
                                    if (pendingViews.contains(it)) {
                                        pendingViews.remove(it)
                                    }
                                }
                                // The column that scrolled out on the left stops being a
                                // destination.
                                val pair = Pair(index, offset - 1)
                                if (replaceableIndexList.contains(pair)) {
                                    replaceableIndexList.remove(pair)
                                }
                            }
                        }
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                requestDisallowInterceptTouchEvent(false)
                isDragging = false
            }
        }
        return true
    }

    /**
     * Per-tab state kept in the view's tag. row and column give the tab's logical slot, which
     * findViewAt matches and handleMessage rewrites. isStaggered is the size class of the slot the
     * tab was bound or copied into, and isShrunk records which way the next animateTab scales.
     * bounceAnimator holds the floating animator so it can be cancelled, restarted or ended.
     */
    class ViewInfo {
        var isStaggered: Boolean = false
        var isShrunk: Boolean = false
        var row: Int = -1
        var column: Int = -1
        var bounceAnimator: ObjectAnimator? = null
    }

    /**
     * Relative neighbour slots animated by playReorderAnimation: up to two columns on either side
     * in the rows above and below, and the two slots to the left in the same row.
     */
    private enum class SlotPosition {
        TOP_LEFT_LEFT,
        TOP_LEFT,
        TOP,
        TOP_RIGHT,
        TOP_RIGHT_RIGHT,
        LEFT_LEFT,
        LEFT,
        BOTTOM_LEFT_LEFT,
        BOTTOM_LEFT,
        BOTTOM,
        BOTTOM_RIGHT,
        BOTTOM_RIGHT_RIGHT
    }

    // endless up/down bobbing of a single tab, kept on its ViewInfo so it can be paused and resumed
    private fun startFloating(view: View, floatUp: Boolean) {
        val animator = when (floatUp) {
            true -> ObjectAnimator.ofFloat(view, "translationY", 1f, -FLOAT_AMPLITUDE)
            false -> ObjectAnimator.ofFloat(view, "translationY", 1f, FLOAT_AMPLITUDE)
        }
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.duration = 2000
        // REVERSE with INFINITE repeats swings the tab between 1f and ±FLOAT_AMPLITUDE every 2 s
        // until it is cancelled or ended.
        animator.repeatMode = ValueAnimator.REVERSE
        animator.repeatCount = ValueAnimator.INFINITE
        // Stored so that reset, endAnimations, startAnimations and playReorderAnimation can reach
        // it.
        getInfo(view).bounceAnimator = animator
        animator.start()
    }

    /**
     * Pops every tab from scale 0 to 1 with an overshoot and a random start delay of 0–199 ms,
     * then starts it floating.
     */
    fun startFloatingAnimations() {
        getAllViewList().forEach { view ->
            val set = AnimatorSet()
            val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f)
            val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f)
            set.interpolator = OvershootInterpolator(2f)
            set.duration = 500
            set.startDelay = Random().nextInt(200).toLong()
            set.playTogether(scaleX, scaleY)
            set.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // nextInt(5) gives 0–4, and 0, 2 and 4 float up, so about three tabs in five
                    // start upward.
                    startFloating(view, Random().nextInt(5) % 2 == 0)
                }
            })
            set.start()
        }
    }

    /**
     * Performs one shuffle step per message: it takes the next pending tab, picks a random
     * destination slot and inserts the tab there, shifting that row right by one column from the
     * slot onward.
     */
    override fun handleMessage(msg: Message?) {
        if (msg?.what == MESSAGE_WHAT) {
            // With nothing bound, the method stops without re-posting.
            if (getAllViewList().isEmpty()) {
                return
            }
            if (!pendingViews.isEmpty()) {
                val targetView = pendingViews.poll()
                if (targetView != null && !replaceableIndexList.isEmpty()) {
                    // Shuffling the list and then taking the first element picks a random slot
                    // among the destinations.
                    Collections.shuffle(replaceableIndexList)
                    val pair = replaceableIndexList[0]
                    val row = pair.first
                    val column = pair.second

                    val sourceInfo = targetView.tag as ViewInfo
                    val animList = mutableListOf<Animator>()
                    // The pending tab lives in the other row, so one tab leaves the destination
                    // row for the source row and both rows keep their tab counts.
                    if (sourceInfo.row != row) {
                        // move the destination row's last view into the pending view's row
                        val lastView = findViewAt(row, (getChildAt(row) as ViewGroup).childCount - 1)
                        if (lastView != null) {
                            val lastViewInfo = lastView.tag as ViewInfo
                            // Snapshot of the destination slot, taken before anything moves,
                            // because the tab there may be lastView itself and its state is about
                            // to change.
                            val destinationState = View(context).apply {
                                layoutParams = FrameLayout.LayoutParams(0, 0)
                                tag = ViewInfo()
                            }
                            copyViewState(destinationState, findViewAt(row, column)!!)
                            (getChildAt(row) as ViewGroup).removeView(lastView)
                            // lastView takes the pending tab's old slot state before targetView is
                            // overwritten; its ViewInfo row now names the source row, which the
                            // next line uses.
                            copyViewState(lastView, targetView)
                            getRow(lastViewInfo.row).addView(lastView)

                            getRow(sourceInfo.row).removeView(targetView)
                            // targetView now carries the destination slot's position, size, row
                            // and column.
                            copyViewState(targetView, destinationState)

                            var position = 0
                            (0 until (getChildAt(row) as ViewGroup).childCount).forEach {
                                val infoDest = ((getChildAt(row) as ViewGroup).getChildAt(it).tag as ViewInfo)
                                // Every remaining tab at or after the destination column moves one
                                // column right, and with isActive each tab's ViewInfo column
                                // increases when its animation ends.
                                if (infoDest.column >= column) {
                                    position = it
                                    val view = (getChildAt(row) as ViewGroup).getChildAt(position)
                                    animList.add(animateTab(view, true, true, false))
                                }
                            }
                            (getChildAt(row) as ViewGroup).addView(targetView)
                            playReorderAnimation(targetView, animList)
                        }
                    } else {
                        // In the same row, the tabs from the destination column up to, but not
                        // including, the source column move right, and the source tab drops into
                        // the gap. For example, moving from column 5 to column 1 shifts columns
                        // 1–4 to 2–5.
                        val destinationView = findViewAt(row, column)
                        val sourceColumn = getInfo(targetView).column

                        (getChildAt(row) as ViewGroup).removeView(targetView)
                        // This runs before the loop, and targetView is already out of the row, so
                        // it is not among the shifted tabs.
                        copyViewState(targetView, destinationView!!)

                        (0 until (getChildAt(row) as ViewGroup).childCount).forEach {
                            val infoDest = (getChildAt(row) as ViewGroup).getChildAt(it)
                            val destColumn = getInfo(infoDest).column
                            if (column <= destColumn && destColumn < sourceColumn) {
                                val view = (getChildAt(row) as ViewGroup).getChildAt(it)
                                animList.add(animateTab(view, true, true, false))
                            }
                        }

                        (getChildAt(row) as ViewGroup).addView(targetView)
                        playReorderAnimation(targetView, animList)
                    }
                }
                // Stepping continues every 2100 ms until the queue is empty; a step with no
                // destination slots still consumes one pending tab.
                if (!pendingViews.isEmpty()) {
                    handler.sendEmptyMessageDelayed(MESSAGE_WHAT, 2100L)
                }
            }
        }
    }

    /**
     * Returns the view to its unbound state: it clears scroll and shuffle state, cancels floating
     * animators and removes every tab from both rows. Call it before binding new data, because
     * bindData only appends.
     */
    fun reset() {
        tabWidth = 0
        scaledWidth = 0
        scaledHeight = 0
        touchDownX = 0f
        animatorSet?.end()
        maxColumn = -1
        offset = 0
        isAnimating = false
        pendingViews.clear()
        replaceableIndexList.clear()
        cancelShuffle()
        hasAnimations = false
        // Animators are cancelled before removeAllViews, while the tabs can still be reached.
        getAllViewList().forEach { getInfo(it).bounceAnimator?.cancel() }
        for (i in 0..1) {
            getRow(i).removeAllViews()
        }
    }

    /**
     * Scrolls back to offset 0 instantly, makes all four visible columns of each row destinations
     * again, and gives each visible slot the image and link that bindData first assigned to it,
     * whatever tab now sits there.
     */
    fun refreshImages() {
        while (offset > 0) {
            // offset is lowered once per step, and each shiftColumns call moves every tab right by
            // one tabWidth with zero duration.
            offset--
            shiftColumns(true, true)
        }
        replaceableIndexList.clear()
        for (row in 0 until childCount) {
            for (i in 0..3) {
                replaceableIndexList.add(Pair(row, i))
            }
        }
        // Uses the same index-to-slot mapping as bindData; findViewAt gives null for slots with no
        // tab, and those are skipped.
        imageActions.forEachIndexed { index, item ->
            val view = findViewAt(if (index % childCount == 0) 0 else 1, (index / childCount))
            (view as? NetImageView)?.setGifUrl(item.image)
            (view as? NetImageView)?.setOnClickListener {
                // Reads imageActions when the tab is clicked, not when it is bound.
                SchemeRouter.openLink(context, imageActions[index].action)
            }
        }
    }

    /**
     * Builds tab views for dataList into the two rows: even indices go to row 0, odd indices go to
     * row 1, and the column is index / 2. For example, 10 items with totalWidth 1080 give tabWidth
     * 270, tabHeight 297, columns 0–4 and maxColumn 4. The 8 tabs in columns 0–3 become
     * destination slots and the 2 in column 4 are queued.
     */
    fun bindData(dataList: List<ImageAction>, totalWidth: Int) {
        tabWidth = totalWidth / 4
        // Tabs are 10% taller than they are wide.
        tabHeight = (tabWidth * 1.1f).toInt()
        for (i in 0..1) {
            getRow(i).layoutParams.height = tabHeight
        }
        requestLayout()

        scaledWidth = (tabWidth * 0.85f).toInt()
        scaledHeight = (tabHeight * 0.85f).toInt()

        imageActions.clear()
        imageActions.addAll(dataList)

        dataList.forEachIndexed { index, item ->
            val row = if (index % childCount == 0) 0 else 1
            val column = (index / childCount)

            // maxColumn only grows here, so it starts again from -1 after reset.
            maxColumn = maxOf(maxColumn, column)
            val imageView = NetImageView(context, null).apply {
                hierarchy.actualImageScaleType = ScalingUtils.ScaleType.CENTER_INSIDE
                setGifUrl(item.image)
                // Each tab receives the whole list plus its own index for click handling.
                setOnClickListener(MultiActionClickListener(this@BubbleTabView, dataList, index))
            }

            imageView.tag = ViewInfo().apply {
                isStaggered = isOffsetSlot(row, column)
                this.row = row
                this.column = column
            }

            imageView.scaleX = if (hasAnimations) 0f else 1f
            imageView.scaleY = if (hasAnimations) 0f else 1f
            // Staggered slots are laid out at 85% size and shifted right by ITEM_MARGIN, while
            // full slots start exactly at tabWidth × column; both are centred vertically.
            if (isOffsetSlot(row, column)) {
                val lp = FrameLayout.LayoutParams(scaledWidth, scaledHeight, Gravity.CENTER_VERTICAL)
                lp.leftMargin = ((tabWidth * column) + ITEM_MARGIN)
                imageView.layoutParams = lp
            } else {
                val lp = FrameLayout.LayoutParams(tabWidth, tabHeight, Gravity.CENTER_VERTICAL)
                lp.leftMargin = (tabWidth * column)
                imageView.layoutParams = lp
            }

            getRow(row).addView(imageView)

            // Columns 0–3 are the ones visible at offset 0.
            if (column >= 4) {
                pendingViews.add(imageView)
            } else {
                replaceableIndexList.add(Pair(row, column))
            }
        }
    }

    /**
     * Restarts each stored floating animator; tabs that never floated are skipped.
     */
    fun startAnimations() {
        getAllViewList().forEach {
            val bounceAnimator = getInfo(it).bounceAnimator
            if (bounceAnimator != null) {
                bounceAnimator.start()
            }
        }
    }

    /**
     * Posts one shuffle step after delay ms, and handleMessage re-posts the rest.
     */
    fun scheduleShuffle(delay: Long) {
        handler.sendEmptyMessageDelayed(MESSAGE_WHAT, delay)
    }

    /**
     * Ends each floating animator, whereas reset cancels them.
     */
    fun endAnimations() {
        getAllViewList().forEach {
            val bounceAnimator = getInfo(it).bounceAnimator
            if (bounceAnimator != null) {
                bounceAnimator.end()
            }
        }
    }

    /**
     * Drops queued shuffle steps and finishes any running reorder animation so its end state is
     * applied.
     */
    fun cancelShuffle() {
        handler.removeMessages(MESSAGE_WHAT)
        animatorSet?.end()
    }

    /**
     * Listener added by animateTab. trackAnimating mirrors the animator's run state into
     * isAnimating. updateIndex moves info.column one step when the animation ends: up when
     * forward, meaning a shift to the right, and down otherwise.
     */
    private class AnimationStateListener(
        private val trackAnimating: Boolean,
        private val tabView: BubbleTabView,
        private val updateIndex: Boolean,
        private val forward: Boolean,
        private val info: ViewInfo) : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            if (trackAnimating) {
                tabView.isAnimating = false
            }
            if (updateIndex) {
                if (forward) {
                    // A tab pushed right from column 2 reports column 3 only after its animation
                    // ends, so findViewAt sees the old column until then.
                    info.column++
                } else if (!forward) {
                    info.column--
                }
            }
        }

        override fun onAnimationStart(animation: Animator) {
            if (trackAnimating) {
                tabView.isAnimating = true
            }
        }
    }
}
