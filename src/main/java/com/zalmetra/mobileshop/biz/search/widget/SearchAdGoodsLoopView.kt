/*
 * Shows SearchAdGoods in a circular ViewPager that advances on its own every 2000 ms. The adapter
 * puts destroyed pages into a pool and reuses them. Each page gets the goods data, an exposure
 * item for tracking and a click dispatcher. A MessageHandler drives the timer with message 0,
 * calling back into handleMessage. setGoodsList swaps the data and restarts the timer, and a user
 * drag cancels the timer until the pager is idle again.
 */
package com.zalmetra.mobileshop.biz.search.widget

import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.zalmetra.component.ui.view.CircleViewPager
import com.zalmetra.component.ui.view.ViewInflater
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem
import com.zalmetra.mobileshop.biz.goods.goodsdetail.comment.DispatchClickListener
import com.zalmetra.mobileshop.biz.search.protocol.SearchAdGoods
import com.zalmetra.mobileshop.databinding.SearchGoodsAdLoopViewBinding

import java.util.LinkedList

import message.MessageCallback
import message.MessageHandler

/**
 * 搜索页广告商品循环播放控件
 */
class SearchAdGoodsLoopView(context: Context, set: AttributeSet?) : FrameLayout(context, set), MessageCallback {

    private val binding = SearchGoodsAdLoopViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Shared by the adapter and the timer; only setGoodsList replaces it.
     */
    private var goodsList = ArrayList<SearchAdGoods>()
    private val handler = MessageHandler(this)

    inner class MyPageAdapter : CircleViewPager.CirclePagerAdapter() {
        // Pages removed by destroyItem wait here; createView takes the most recently added one
        // first.
        private val recycledViews = LinkedList<View>()

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            val view = obj as View
            container.removeView(view)
            recycledViews.add(view)
        }

        override fun getRealCount() = goodsList.size

        override fun createView(container: ViewGroup, position: Int, realPosition: Int): View {
            // Inflates search_goods_ad only when no recycled page is available.
            val view = if (recycledViews.size == 0) {
                ViewInflater.inflate(container, R.layout.search_goods_ad, container, false)
            } else {
                recycledViews.removeLast()
            }

            // Assumes the layout root is a SearchAdGoodsView; any other root throws
            // ClassCastException.
            view as SearchAdGoodsView
            val item = goodsList[position]
            view.setData(item)

            // 统计
            val action = item.action
            val uuid = item.uuid
            val map = HashMap<String, String>()
            map["search_keyword"] = item.adSource
            // One exposure entry per page, carrying the item's action and uuid and its adSource
            // under search_keyword.
            val exposureItems = arrayOf(ExposureItem(action, "search_goods", uuid, map))
            view.setData(*exposureItems)

            view.setOnClickListener(DispatchClickListener(item, this@SearchAdGoodsLoopView))

            return view
        }

        // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so
        // setGoodsList rebinds the pages already on screen.
        override fun getItemPosition(`object`: Any) = PagerAdapter.POSITION_NONE
    }

    init {
        binding.viewpager.adapter = MyPageAdapter()
        binding.viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // While a page moves, the parent is asked not to take the touch stream, so
                // horizontal swipes stay with the pager.
                val parent = binding.viewpager.parent
                parent.requestDisallowInterceptTouchEvent(true)
            }

            override fun onPageSelected(position: Int) {

            }

            // Idle restarts the 2000 ms countdown. Dragging or settling cancels it, so
            // auto-advance never competes with the user.
            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    handler.removeMessages(0)
                    handler.sendEmptyMessageDelayed(0, 2000)
                } else {
                    handler.removeMessages(0)
                }
            }
        })
    }

    fun setGoodsList(goodsList: List<SearchAdGoods>) {
        // The caller must pass an ArrayList, or this cast throws ClassCastException.
        this.goodsList = goodsList as ArrayList<SearchAdGoods>
        binding.viewpager.setCircle(true)
        binding.viewpager.adapter?.run {
            notifyDataSetChanged()
        }
        // Any pending tick is removed first, so one timer runs at most. A list of 0 or 1 items is
        // never auto-advanced.
        handler.removeMessages(0)
        if (goodsList.size > 1) {
            handler.sendEmptyMessageDelayed(0, 2000)
        }
    }

    /**
     * Each tick schedules the next one while the list has more than one item. With 3 items, ticks
     * arrive every 2 s; the page only moves while the view is shown and not fake-dragging.
     */
    override fun handleMessage(message: Message?) {
        if (goodsList.size > 1) {
            if (!binding.viewpager.isFakeDragging && this@SearchAdGoodsLoopView.isShown) {
                binding.viewpager.scrollToNext()
            }
            handler.sendEmptyMessageDelayed(0, 2000)
        }
    }
}
