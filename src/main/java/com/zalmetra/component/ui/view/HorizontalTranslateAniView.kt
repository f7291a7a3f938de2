/*
 * Rotates through a list of items by sliding two copies of one layout leftwards in turn, driven by
 * delayed MSG_UPDATE_ITEM messages handled in handleMessage. Each message slides the visible view
 * off to the left while the other slides in from the right edge. The incoming view is bound to the
 * next item as the animation starts, and the next message is scheduled after switchDelay.
 * Subclasses supply the layout ID and the binding.
 */
package com.zalmetra.component.ui.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import message.MessageCallback
import message.MessageHandler

/**
 * 水平轮播View，目前只提供两个View交互轮播
 */
abstract class HorizontalTranslateAniView<T>(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), MessageCallback {
    protected val itemViewA: View
    /**
     * Both views sit at translationX 0 until the first switch; handleMessage tells them apart by
     * their translation.
     */
    internal val itemViewB: View
    /**
     * 当前设置显示内容的ItemView的index，从0开始
     */
    internal var currentIndex = 0
    /**
     * 数据集
     */
    internal val items = ArrayList<T>()
    /**
     * 自动切换延迟
     */
    private var switchDelay = 1000L
    /**
     * Built with this view as its MessageCallback; the switch loop reschedules itself through it.
     */
    private val handler: MessageHandler = MessageHandler(this)
    /**
     * 轮播Item的Item切入切出动画时长
     */
    var loopAnimDuration = 600L

    init {
        // Both views are inflated from the same layout and added as children, so it serves as two
        // alternating slots.
        itemViewA = LayoutInflater.from(context).inflate(loopItemLayoutID, this, false)
        itemViewB = LayoutInflater.from(context).inflate(loopItemLayoutID, this, false)
        addView(itemViewA)
        addView(itemViewB)
    }

    /**
     * 获取轮播置Item的LayoutID
     *
     * @return 轮播置Item的LayoutID
     */
    protected abstract val loopItemLayoutID: Int

    /**
     * 设置ItemView的数据的具体方法
     *
     * @param item     指定数据
     * @param itemView 数据容器
     */
    internal abstract fun bindItem(item: T, itemView: View, currentIndex: Int)

    /**
     * Item切换计时器的触发函数
     *
     * @param msg 消息
     */
    override fun handleMessage(msg: Message?) {
        msg?.let { msgWithContent ->
            when (msgWithContent.what) {
                MSG_UPDATE_ITEM -> {
                    // The view at translationX 0 is taken as the visible one; the other was left
                    // at -width by the previous switch, and before the first switch both are at 0,
                    // so A is chosen.
                    val switchInAnimator: AnimatorSet
                    // 执行动画置的Item
                    var toAnimationView: View = if (itemViewA.translationX == 0f) itemViewA else itemViewB
                    // 另一个Item为将要切入显示的Item
                    var toRestoreView: View = if (toAnimationView == itemViewA) itemViewB else itemViewA
                    // 切换到下一个数据的index
                    currentIndex = if (items.isEmpty()) 0 else (currentIndex + 1) % items.size

                    // currentIndex already points at the next item; e.g. 3 items go 0→1→2→0, and
                    // an empty list stays at 0.
                    switchInAnimator = AnimatorSet()
                    val colChangeAnimator: ObjectAnimator
                    colChangeAnimator = ObjectAnimator.ofFloat(toAnimationView, "translationX", 0f, -width.toFloat())
                    val rowChangeAnimator: ObjectAnimator
                    // The incoming view starts one full width to the right, so it fills the space
                    // the outgoing view leaves.
                    rowChangeAnimator = ObjectAnimator.ofFloat(toRestoreView, "translationX", width.toFloat(), 0f)


                    // Animator动画集，属性动画集合
                    switchInAnimator.playTogether(colChangeAnimator, rowChangeAnimator)
                    switchInAnimator.duration = loopAnimDuration
                    switchInAnimator.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            // 为切入的Item设置数据
                            if (items.isNotEmpty()) {
                                // Skipped for an empty list, where the view still slides in but
                                // keeps its old content.
                                bindItem(items[currentIndex], toRestoreView, currentIndex)
                            }
                        }

                        override fun onAnimationEnd(animation: Animator) {}
                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                    })
                    switchInAnimator.interpolator = LinearInterpolator()
                    // 开始动画，下一个Item切入，上一个Item切出
                    switchInAnimator.start()
                    // Each switch posts the next one switchDelay after this animation starts; e.g.
                    // a 1000 ms delay with a 600 ms slide leaves 400 ms at rest.
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_ITEM, switchDelay)
                }
            }
        }
    }

    companion object {
        /**
         * 触发Item切换的Msg
         */
        private const val MSG_UPDATE_ITEM = 10
    }


}
