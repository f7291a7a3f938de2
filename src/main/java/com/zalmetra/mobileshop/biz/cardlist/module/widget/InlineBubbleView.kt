/*
 * Shows a horizontally scrolling strip of GIF images, one per ImageAction, which can pop in and
 * then keep drifting up and down. bindData sizes the strip from the given width and adds one
 * NetImageView per item, alternating narrow and full slots, and tags each view with a ViewInfo.
 * startEntranceAnimation scales every image in and then hands it to startBounce, which stores its
 * endless animator in that ViewInfo so stopAnimations can end it. bindData only adds views, so
 * reset has to run before rebinding, and hasAnimations has to be set after reset because reset
 * clears it.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import com.facebook.drawee.drawable.ScalingUtils
import com.zalmetra.component.protocol.ImageAction
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.ZalmetraApp
import app.goods.view.MultiActionClickListener
import app.util3.ViewUtils
import java.util.ArrayDeque
import java.util.Random

class InlineBubbleView(context: Context, attributeSet: AttributeSet?) : HorizontalScrollView(context, attributeSet) {
    /**
     * When true, bindData creates each image at scale 0, so it stays invisible until
     * startEntranceAnimation scales it to 1.
     */
    var hasAnimations = false
    private var itemWidth = 0
    /**
     * Largest column index bindData has placed, or -1 when nothing is bound.
     */
    private var maxRowIndex = -1
    private var narrowHeight = 0
    private var narrowWidth = 0
    private var rowHeight = 0
    private val imageActions = ArrayList<ImageAction>()
    private val viewQueue = ArrayDeque<View>()

    init {
        // Clipping is turned off here and on the row so that overshooting and bouncing images are
        // not cut at the edges.
        clipChildren = false
        clipToPadding = false
        for (i in 0 until 1) {
            val frameLayout = FrameLayout(context)
            frameLayout.clipChildren = false
            frameLayout.clipToPadding = false
            // Full width and wrapping height; bindData later replaces the height with rowHeight.
            val layoutParams = LayoutParams(-1, -2)
            if (i == 0) {
                layoutParams.topMargin = VERTICAL_MARGIN
            } else {
                layoutParams.bottomMargin = VERTICAL_MARGIN
            }
            frameLayout.layoutParams = layoutParams
            addView(frameLayout)
        }
    }

    /**
     * The cast holds because init adds only FrameLayout rows as direct children.
     */
    private fun getRow(i: Int): ViewGroup {
        return getChildAt(i) as ViewGroup
    }

    /**
     * Narrow slots are the even columns of row 0 and the odd columns of row 1, so narrow and
     * full-size slots alternate.
     */
    private fun isNarrowSlot(row: Int, column: Int) = (row == 0 && column % 2 == 0) || (row == 1 && column % 2 != 0)

    fun startEntranceAnimation() {
        for (view in getAllViewList()) {
            val animatorSet = AnimatorSet()
            // Both scales grow from 0 to 1 together; the overshoot interpolator with tension 2
            // makes the image swell past full size before settling.
            val scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", *floatArrayOf(0.0f, 1.0f))
            val scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", *floatArrayOf(0.0f, 1.0f))
            animatorSet.interpolator = OvershootInterpolator(2.0f)
            animatorSet.duration = 500
            // Each image waits a random 0 to 199 ms, so the images do not pop in all at once.
            animatorSet.startDelay = Random().nextInt(200).toLong()
            animatorSet.playTogether(scaleXAnimator, scaleYAnimator)
            animatorSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // nextInt(5) returns 0 to 4; the values 0, 2 and 4 send the bounce upward and
                    // 1 and 3 send it downward.
                    startBounce(this@InlineBubbleView, view, Random().nextInt(5) % 2 == 0)
                }
            })
            animatorSet.start()
        }
    }

    fun reset() {
        // Clears the sizes and the bound state, and empties the row so the next bindData starts
        // with no views.
        itemWidth = 0
        narrowWidth = 0
        narrowHeight = 0
        maxRowIndex = -1
        viewQueue.clear()
        hasAnimations = false
        for (i in 0 until 1) {
            getRow(i).removeAllViews()
        }
    }

    fun bindData(dataList: List<ImageAction>, totalWidth: Int) {
        // With totalWidth 1000 and five items, itemWidth is 250. With four or fewer items,
        // ITEM_SPACING is subtracted from the width before dividing by 4.
        itemWidth = if (dataList.size > 4) totalWidth / 4 else (totalWidth - ITEM_SPACING) / 4
        // Rows are 1.1 times as tall as an item is wide, so an itemWidth of 250 gives a rowHeight
        // of 275.
        rowHeight = (itemWidth.toFloat() * 1.1f).toInt()
        for (rowIndex in 0 until 1) {
            getRow(rowIndex).layoutParams.height = rowHeight
        }
        requestLayout()
        // Narrow slots are 85% of the full size, truncated: 250 by 275 becomes 212 by 233.
        narrowWidth = (itemWidth.toFloat() * 0.85f).toInt()
        narrowHeight = (rowHeight.toFloat() * 0.85f).toInt()
        imageActions.clear()
        imageActions.addAll(dataList)
        val size = dataList.size
        for (index in 0 until size) {
            // With the single row built in init, childCount is 1, so index % childCount is always
            // 0. Every item therefore goes into row 0, and its column equals its index.
            val row = if (index % childCount != 0) 1 else 0
            val column = index / childCount
            maxRowIndex = Math.max(maxRowIndex, column)
            val netImageView = NetImageView(context, null)
            netImageView.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.CENTER_INSIDE
            netImageView.setGifUrl(dataList[index].image)
            netImageView.setOnClickListener(MultiActionClickListener(this, dataList, index))
            val viewInfo = ViewInfo()
            isNarrowSlot(row, column)
            netImageView.scaleX = if (hasAnimations) 0.0f else 1.0f
            netImageView.scaleY = if (hasAnimations) 0.0f else 1.0f
            // The ViewInfo tag is required because stopAnimations and startBounce cast every
            // child's tag to ViewInfo.
            netImageView.tag = viewInfo
            // Slots are placed by leftMargin in a FrameLayout, not by a linear layout. Column 2
            // starts at 2 × itemWidth, and narrow slots are shifted a further ITEM_SPACING. The
            // third LayoutParams argument is the gravity.
            val layoutParams = if (isNarrowSlot(row, column)) {
                LayoutParams(narrowWidth, narrowHeight, 16).apply { leftMargin = (itemWidth * column) + ITEM_SPACING }
            } else {
                LayoutParams(itemWidth, rowHeight, 16).apply { leftMargin = itemWidth * column }
            }
            if (dataList.size > 4) {
                // The right margin is added only when there are more than four items, which is
                // when the content is wider than the strip and scrolls.
                layoutParams.rightMargin = ITEM_SPACING
            }
            netImageView.layoutParams = layoutParams
            getRow(row).addView(netImageView)
        }
    }

    /**
     * Flattens the images row by row in child order.
     */
    private fun getAllViewList(): List<View> {
        val views = ArrayList<View>()
        val rowCount = childCount
        for (rowIndex in 0 until rowCount) {
            val itemCount = getRow(rowIndex).childCount
            for (itemIndex in 0 until itemCount) {
                views.add(getRow(rowIndex).getChildAt(itemIndex))
            }
        }
        return views
    }

    fun stopAnimations() {
        for (view in getAllViewList()) {
            // Only bounce animators are stored, so an entrance animation that is still running is
            // not ended here; when it finishes, it starts a new bounce.
            val viewInfo = view.tag as ViewInfo
            if (viewInfo.animator != null) {
                viewInfo.animator?.end()
            }
        }
    }

    inner class ViewInfo {
        var animator: ObjectAnimator? = null
    }

    companion object {
        private val VERTICAL_MARGIN = ViewUtils.dpToPxOrZero(ZalmetraApp.getApplication(), 10)
        private val ITEM_SPACING = ViewUtils.dpToPxOrZero(ZalmetraApp.getApplication(), 6)
        private val BOUNCE_DISTANCE = ViewUtils.dpToPxOrZero(ZalmetraApp.getApplication(), 3).toFloat()

        fun startBounce(bubbleView: InlineBubbleView, animatedView: View, upward: Boolean) {
            val animator: ObjectAnimator = if (upward) {
                // The image moves from 1 px down to BOUNCE_DISTANCE above its place, or below it
                // when upward is false.
                ObjectAnimator.ofFloat(animatedView, "translationY", *floatArrayOf(1.0f, -BOUNCE_DISTANCE))
            } else {
                ObjectAnimator.ofFloat(animatedView, "translationY", *floatArrayOf(1.0f, BOUNCE_DISTANCE))
            }
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.duration = 2000
            // REVERSE mode combined with an infinite repeat count makes the image swing back and
            // forth every 2 s until it is ended.
            animator.repeatMode = 2
            animator.repeatCount = -1
            // The animator is stored in the view's tag so that stopAnimations can reach it.
            val viewInfo = animatedView.tag as ViewInfo
            viewInfo.animator = animator
            animator.start()
        }
    }
}
