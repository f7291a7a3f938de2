/*
 * Shows a goods list module as a horizontally auto-scrolling carousel with three pages visible at
 * once, or a placeholder when there are no goods. renderModule fills the background, attaches the
 * scale transformer and rebuilds the pages. MyPageAdapter reports an effectively endless page
 * count, maps each page index onto the goods list with a modulo, and reuses detached item views. A
 * MessageHandler drives auto-scroll: each message advances currentPosition by one and queues the
 * next one 3 seconds later. Dragging, detaching from the window or a new render removes the
 * pending message before anything new is queued, so one tick stays pending.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.card.PageCard
import app.home.block.GoodsListModule
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import text.StringUtils
import app.security.TextSpans
import com.zalmetra.mobileshop.databinding.ModuleHighlightGoodsNBinding
import message.MessageCallback
import message.MessageHandler
import java.util.LinkedList

class HighlightGoodsNModuleView(context: Context) : ModuleView(context, null), MessageCallback {
    private lateinit var binding: ModuleHighlightGoodsNBinding

    /**
     * Set by renderModule and read by the adapter on every instantiateItem; while it is null,
     * pages are bound with no goods data.
     */
    internal var moduleData: GoodsListModule? = null

    private val handler2 = MessageHandler(this)

    /**
     * Index of the page in the endless pager, not of the goods item. onPageSelected keeps it in
     * sync with user swipes and handleMessage advances it. Zero means no start page has been
     * chosen yet.
     */
    private var currentPosition = 0
    private val autoScrollDelay = 3000L

    override fun renderModule(card: PageCard?) {
        // The cast throws for any card that is not a GoodsListModule, so this view must only be
        // given such cards.
        this.moduleData = card as GoodsListModule
        // True when goods is null or empty; the placeholder is shown and the pager and timer are
        // left untouched.
        if ((moduleData?.goods?.isEmpty() != false)) {
            contentView.visibility = INVISIBLE
            placeholderContainer.visibility = VISIBLE
            return
        }
        contentView.visibility = VISIBLE
        placeholderContainer.visibility = GONE
        if (!StringUtils.isEmpty(moduleData?.bgImg)) {
            binding.backgroundView.setGifUrl(moduleData?.bgImg)
        } else {
            // Without an image the background falls back to bgColor, or to -1, which as ARGB is
            // opaque white.
            binding.backgroundView.setPlaceHolderImage(ColorDrawable(moduleData?.bgColor?.argb ?: -1))
        }
        binding.viewPager.setPageTransformer(false, Scalltransformer())
        // Because getItemPosition returns POSITION_NONE, this drops and rebuilds every live page,
        // so new goods data appears on pages already on screen.
        binding.viewPager.adapter?.notifyDataSetChanged()
        // Only the first render picks a start page; later renders keep the current one. Example
        // with 4 goods: 2147483647 / 2 = 1073741823, minus 1073741823 % 4 = 3, gives 1073741820,
        // which maps to goods index 0.
        if (currentPosition == 0) {
            // start in the middle of the endless pager, aligned to the first goods item
            currentPosition = Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % (moduleData?.goods?.size ?: 1)
            binding.viewPager.currentItem = currentPosition
        }

        // Clearing any pending tick before queuing a new one keeps a single timer; otherwise each
        // render would add another and speed up the scrolling.
        handler2.removeMessages(0)
        handler2.sendEmptyMessageDelayed(0, autoScrollDelay)
    }

    override fun createContentView(parent: FrameLayout) {
        binding = ModuleHighlightGoodsNBinding.inflate(LayoutInflater.from(context), parent, true)
        binding.viewPager.adapter = MyPageAdapter()
        // Keeps two pages alive on each side, which matters because each page takes only a third
        // of the width.
        binding.viewPager.offscreenPageLimit = 2
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Auto-scroll pauses while the user drags or the pager settles, and restarts with a
            // full 3 second delay once the pager is idle.
            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager.SCROLL_STATE_IDLE -> {
                        handler2.removeMessages(0)
                        handler2.sendEmptyMessageDelayed(0, autoScrollDelay)
                    }

                    else -> {
                        handler2.removeMessages(0)
                    }
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Syncing here lets the next auto-scroll step continue from the page the user swiped
            // to instead of jumping back.
            override fun onPageSelected(position: Int) {
                currentPosition = position
            }
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        handler2.removeMessages(0)
        handler2.sendEmptyMessageDelayed(0, autoScrollDelay)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler2.removeMessages(0)
    }

    /**
     * Every message advances one page and queues the next, whatever its what value, so the loop
     * runs until a removeMessages call stops it.
     */
    override fun handleMessage(message: Message?) {
        binding.viewPager.currentItem = ++currentPosition
        handler2.sendEmptyMessageDelayed(0, autoScrollDelay)
    }
    inner class MyPageAdapter : PagerAdapter() {
        /**
         * Int.MAX_VALUE makes the pager effectively endless in both directions from the middle
         * start page.
         */
        override fun getCount(): Int {
            return Int.MAX_VALUE
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        /**
         * Pool of page views handed back by destroyItem; instantiateItem takes the most recently
         * returned one before inflating a new view.
         */
        private val recyclerViewList = LinkedList<View>()

        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        /**
         * Each page takes a third of the pager width, so three goods show at once.
         */
        override fun getPageWidth(position: Int): Float {
            return 0.3333F
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {

            // Example with 4 goods: position 1073741821 maps to 1. The fallback of 1 avoids a
            // division by zero when goods is null or empty.
            val real_position = position % (moduleData?.goods?.size?.takeIf { it > 0 } ?: 1)

            val itemView = if (recyclerViewList.isEmpty())
                LayoutInflater.from(container.context).inflate(
                    R.layout.module_highlight_goods_item,
                    container,
                    false
                )
            else
                recyclerViewList.removeLast()

            val goods_imageView = itemView.findViewById<NetImageView>(R.id.goods_img)
            val corner_imgContainer = itemView.findViewById<View>(R.id.corner_container)
            val corner_imageView = itemView.findViewById<NetImageView>(R.id.corner_img)
            val progress_imageView = itemView.findViewById<NetImageView>(R.id.goods_progress)
            val title_textView = itemView.findViewById<TextView>(R.id.goods_title)
            val symbol_textView = itemView.findViewById<TextView>(R.id.price_symbol)
            val price_textView = itemView.findViewById<TextView>(R.id.goods_price)
            val subsidy_textView = itemView.findViewById<TextView>(R.id.subsidy_title)
            val subsidy_money_textView = itemView.findViewById<TextView>(R.id.subsidy_money)
            val goodsData = moduleData?.goods?.getOrNull(real_position)

            goods_imageView.setGifUrl(goodsData?.photo?.imgMiddle)

            // The module-wide corner image wins over the per-goods subsidy badge. The subsidy
            // texts are blanked because a reused view may still hold them from an earlier binding.
            if (StringUtils.isNotEmpty(moduleData?.upperRightImg)) {
                subsidy_textView.text = ""
                subsidy_money_textView.text = ""
                corner_imgContainer.visibility = VISIBLE
                corner_imageView.setGifUrl(moduleData?.upperRightImg)
            } else if (StringUtils.isValidAmount(goodsData?.subsidyPrice)) {
                corner_imgContainer.visibility = VISIBLE
                subsidy_textView.text = "已补贴"
                corner_imageView.setActualImageResource(R.drawable.ic_subsidy_price_red_bg)
                subsidy_money_textView.text = TextSpans.toPlainText(goodsData?.subsidyPrice)
            } else {
                corner_imgContainer.visibility = GONE
            }

            if (moduleData?.atmosphereImg.isNullOrEmpty()) {
                progress_imageView.visibility = GONE
            } else {
                progress_imageView.visibility = VISIBLE
            }
            progress_imageView.setGifUrl(moduleData?.atmosphereImg)
            // The slogan is used when it is non-empty, otherwise the goods name.
            title_textView.text =
                (if (StringUtils.isNotEmpty(goodsData?.slogan)) goodsData?.slogan else null)
                    ?: goodsData?.goodsName

            val vipInfo = goodsData?.vipInfo
            // When vipInfo is present and enabled, the price comes from originFinalPrice;
            // otherwise it comes from finalPrice.
            if (vipInfo != null && vipInfo.isVipEnabled()) {
                price_textView.text = vipInfo.originFinalPrice
            } else {
                price_textView.text = goodsData?.finalPrice
            }
            symbol_textView.typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-B.ttf")
            price_textView.typeface = Typeface.createFromAsset(context.assets, "fonts/OPPOSans-B.ttf")
            itemView.setOnClickListener(ModuleClickListener3(this@HighlightGoodsNModuleView, goodsData))

            // The view is both added here and returned as the page key, and isViewFromObject
            // compares that key against the view itself.
            container.addView(itemView)
            return itemView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            val itemView = `object` as View
            container.removeView(itemView)
            recyclerViewList.add(itemView)
        }
    }

    /**
     * Scales each page by its offset from the left edge, measured in pager widths. The scale is
     * 0.85 at 0, rises to 1.0 at one third (the centre slot) and falls back to 0.85 at two thirds
     * and beyond. Example: offset 0.1665 gives 0.85 + 0.15 × 0.5 = 0.925.
     */
    inner class Scalltransformer : ViewPager.PageTransformer {
        override fun transformPage(page: View, position: Float) {
            val a =
                if (position > 0) {
                    if (position <= 0.333F) {
                        //  放大
                        0.85F + (1 - 0.85F) * (position / 0.333F)
                    } else {
                        if (position <= 0.666F) {
                            //  缩小
                            1 - (1 - 0.85F) * ((position - 0.333F) / 0.333F)
                        } else {
                            0.85F
                        }
                    }
                } else {
                    0.85F
                }
            val itemView = page.findViewById<View>(R.id.container)

            itemView.scaleY = a
            itemView.scaleX = a
            // Scaling happens around the view's centre, so the view shrinks by (1 - a) * height /
            // 2 at top and bottom. Shifting it down by that amount keeps the bottom edges of all
            // pages aligned.
            itemView.translationY = (1 - a) * itemView.height / 2
        }
    }
}
