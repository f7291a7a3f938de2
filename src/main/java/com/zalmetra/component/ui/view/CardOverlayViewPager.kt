/*
 * Shows pages as a stack of overlapping cards. A page transformer pulls each following page back
 * over the current one and shrinks it by a power of 0.9, while subclasses supply page content
 * through the inner CardAdapter. The adapter wraps each item view in a FrameLayout with margins
 * and left padding and binds data by position modulo the real count. It can also multiply the
 * count to fake an infinite loop, jumping to the middle after each data change.
 */
package com.zalmetra.component.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.util3.ViewUtils
import java.util.HashMap
import java.util.LinkedList
import kotlin.math.pow

/**
 * 展示样式的ViewPager
 */
abstract class CardOverlayViewPager : ViewPager {
    protected var firstItemRightMargin = 0
    protected var firstItemLeftMargin: Int
    protected var itemViewBottomMargin: Int = 0
    private val cardScale = 0.9f
    protected var cardCountInScreen = 3
    /**
     * When true, getCount adds extra copies of the real items and notifyDataSetChanged moves to
     * the middle copy.
     */
    var isFakeInfiniteLoop = false
    /**
     * 在伪无限无限轮播时，有多少组图片
     */
    var fakeInfiniteLoopRatio: Int = 5

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        firstItemRightMargin = ViewUtils.dpToPxOrZero(context, 11)
        firstItemLeftMargin = ViewUtils.dpToPxOrZero(context, 12)
        // Keeps the stacked cards behind the current page attached, plus two spare pages, so
        // transformPage can place each visible card.
        offscreenPageLimit = cardCountInScreen + 2
        setPageTransformer(true, CardPageTransformer())
    }

    protected open fun onTransformPage(page: View, position: Float) {

    }

    private inner class CardPageTransformer : PageTransformer {
        override fun transformPage(page: View, position: Float) {
            // With zero or one page, no stacking is applied.
            if ((adapter?.count ?: 0) <= 1) {
                page.translationX = 0f
                return
            }
            page.hashCode()
            page.left
            page.x
            page.translationX
            page.width

            if ((position <= 0)) {
                // 卡片的中心线x = 卡框左x  +  自定义的translationX  + 视图本身width一半、
                // 正常情况下，卡片左x为0，x为0（translationY会影响），translationX为0，width为卡框整个width （后两个getter与translationX有关联）
                // 这种情况下，卡片中心线x为ViewPager中心，即设计要求的显示效果
                // 在进行缩放后，卡片变小，于是卡片左x会向右移动，需要减去移动量；于是卡片中心线x的基准值，也就是为外部通过translationX间接设置的值就相应的减小了
                page.translationX = 0f
                // 首个卡贴置顶
                page.isClickable = true
                page.scaleX = 1f
                page.scaleY = 1f
            } else if (position < cardCountInScreen) {
                page.isClickable = false
                // 获取指数n，这里通过cardScale指定一个值，比如为0.9
                // 实现第n个卡片缩小到cardScale的n次方
                val nWithFloat = if (position <= 0) 0.0 else position.toDouble()
                // E.g. position 2 gives 0.9^2 = 0.81.
                val scaleXY = cardScale.toDouble().pow(nWithFloat).toFloat()
                page.scaleX = scaleXY
                page.scaleY = scaleXY
                // The first term moves the page back over the current one, the second re-centres
                // it after scaling, and the last spreads the stack by a share of the right margin;
                // e.g. width 1000, position 1, scale 0.9, margin 11 and 3 cards give -1000 + 50 +
                // 5.5 = -944.5.
                page.translationX = -page.width * position + (1 - scaleXY) * page.width / 2f + firstItemRightMargin.toFloat() / (cardCountInScreen - 1) * position
            } else {
                // Pages at or beyond cardCountInScreen are left untransformed.
                page.isClickable = false
                page.translationX = 0f
                page.scaleX = 1f
                page.scaleY = 1f
            }
            onTransformPage(page, position)
        }
    }


    /**
     * CardOverlayViewPager的Adapter，通过instantiateItem生成一个中间层FrameLayout，
     * 中间层的具体内容，交给实现的createItemView来生成
     */
    abstract inner class CardAdapter : PagerAdapter() {
        /**
         * 回收的View
         */
        private val recycledViews = HashMap<Int, LinkedList<View>>()
        /**
         * 返回有多少组卡贴，不包括需要复制的Card
         *
         * @return 卡贴数量
         */
        abstract fun getRealCount(): Int
        /**
         * 获取页视图的唯一标识，应尽可能保证唯一
         *
         * @param position 页视图位置
         * @return 页视图唯一标识码
         */
        open fun getCacheKey(position: Int): Int {
            return 0
        }

        /**
         * 在回收利用这个pager时，去刷新各个属性的值
         *
         * @param view     createItemView创建的View
         * @param position 刷新到的位置
         */
        abstract fun bindItemView(view: View, position: Int)

        /**
         * 假无限循环数量的数量，返回的count，会展示场景轮播形式
         */
        override fun getCount(): Int {
            // E.g. 4 real items with ratio 5 give 4*5*2 + 4 = 44 pages in loop mode, and 4
            // otherwise.
            return (if (isFakeInfiniteLoop) getRealCount() * fakeInfiniteLoopRatio * 2 else 0) + getRealCount()
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        /**
         * 创建一个CardOverlayViewPager内部实际的页
         * 这个页应该是template，在bindItemView会进行刷新
         *
         * @param parent 父childPager
         * @return CardOverlayViewPager中每个页面内部应该展示的View
         */
        abstract fun createItemView(parent: ViewGroup, position: Int): View


        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // With the default key 0, all pages share one recycle list.
            val key = getCacheKey(position)
            var cardView: View
            val cache = recycledViews[key]
            if (cache == null || cache.isEmpty()) {
                // Creation gets the real position, so getRealCount must not be zero or the modulo
                // throws.
                val wrappedItemView = createItemView(container, position % getRealCount())
                val card = FrameLayout(container.context)
                cardView = card
                val lps = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                // 在有多个item的时候，才有右margin （用于露出下一个item）
                lps.rightMargin = if (count > 1) firstItemRightMargin else 0
                lps.bottomMargin = itemViewBottomMargin
                card.clipToPadding = false
                card.addView(wrappedItemView, lps)
            } else {
                cardView = cache.removeLast()
                // restore translation from animator
                cardView.scaleX = 1f
                cardView.scaleY = 1f
                cardView.isClickable = false
                cardView.translationX = 0f
                cardView.translationY = 0f
                // Layout params are reset so a reused card is laid out like a fresh pager child.
                cardView.layoutParams = generateDefaultLayoutParams()
            }

            val r = cardView as ViewGroup
            r.hashCode()
            r.x
            r.left
            r.right
            // The left padding insets every card, whether new or reused, by firstItemLeftMargin.
            r.setPadding(firstItemLeftMargin, 0, 0, 0)

            // cur的第一个child才是真正的cell
            val item = r.getChildAt(0)
            // position会无限增大，要求adapter实现取余原生count
            bindItemView(item, (position % getRealCount()))
            container.addView(r)
            return r
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        override fun notifyDataSetChanged() {
            super.notifyDataSetChanged()
            if (isFakeInfiniteLoop) {
                // Jumps without animation to the first item of the middle copy; e.g. 4 items with
                // ratio 5 land on page 20 of 44, leaving room to scroll both ways.
                this@CardOverlayViewPager.setCurrentItem(getRealCount() * fakeInfiniteLoopRatio, false)
            }
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE makes the pager destroy and re-instantiate every page on each
            // notifyDataSetChanged.
            return POSITION_NONE
        }

    }
}
