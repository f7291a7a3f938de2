/*
 * Shows a block's goods as a looping pager that advances itself every 5 seconds. createContentView
 * inflates the layout, wires the pager listener and installs the adapter; it must run before
 * renderModule, which stores the block, updates the title and counter, refreshes the adapter and
 * restarts the timer. The timer is one WHAT_SCROLL message on scrollHandler: handleMessage
 * advances a page and posts the next tick, attach and idle-scroll restart the countdown, and drags
 * and detach remove it. The inner adapter reads the stored block, pools destroyed page views and
 * rebinds them in createView.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Message
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import app.card.PageCard
import app.home.block.GoodsRowBlock
import app.security.TextSpans
import app.security.ToastUtils2
import app.text.SumTextHelper
import app.text2.LinkSpan
import app.ui.drawable.ImageDrawableLoader
import com.zalmetra.component.ui.view.CircleViewPager
import com.zalmetra.component.ui.view.tagview.Tag
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import com.zalmetra.mobileshop.databinding.ModuleGoodsOneRoundBinding
import com.zalmetra.mobileshop.databinding.ModuleGoodsOneRoundItemBinding
import span.DrawableSpan
import message.MessageCallback
import message.MessageHandler
import text.StringUtils

import java.util.LinkedList

/**
 * 通用轮播商品模块
 */

class GoodsOneRoundModuleView(context: Context?) : ModuleView(context, null), MessageCallback {
    private val scrollHandler: MessageHandler = MessageHandler(this)
    /**
     * Assigned only in createContentView; reading it earlier throws.
     */
    private lateinit var binding: ModuleGoodsOneRoundBinding
    /**
     * Shared with the adapter, which reports zero pages while this is null.
     */
    private var module: GoodsRowBlock? = null
    private var pagerAdapter: GoodsOnePagerAdapter? = null

    companion object {
        const val WHAT_SCROLL: Int = 0
    }

    /**
     * The cast throws if the card is not a GoodsRowBlock. With three goods the title row shows and
     * the total reads "3".
     */
    override fun renderModule(module: PageCard) {
        this.module = module as GoodsRowBlock
        // Hidden for zero or one item.
        binding.titleContainer.visibility = if (module.goodsList.size > 1) View.VISIBLE else View.GONE
        binding.totalPager.text = this.module!!.goodsList.size.toString()
        binding.title.text = this.module!!.label
        // Since getItemPosition returns POSITION_NONE, this makes the pager drop and recreate
        // every page.
        pagerAdapter?.notifyDataSetChanged()
        // Returns to the first page without animation, only when there is more than one item.
        if (this.module!!.goodsList.size > 1)
            binding.viewPager.setCurrentItem(0, false)
        // Removing before sending keeps at most one tick pending and restarts the 5000 ms
        // countdown.
        scrollHandler.removeMessages(WHAT_SCROLL)
        scrollHandler.sendEmptyMessageDelayed(WHAT_SCROLL, 5 * 1000)
    }

    override fun createContentView(parent: FrameLayout) {
        binding = ModuleGoodsOneRoundBinding.inflate(LayoutInflater.from(parent.context), parent, true)
        binding.viewPager.setCircle(true)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Stops the enclosing view from taking over the touch while the pager moves.
                binding.viewPager.parent.requestDisallowInterceptTouchEvent(true)
            }

            override fun onPageSelected(position: Int) {
                SumTextHelper.showSum(position, 1, binding.currentPager)
                dispatchVisibilityChanged(binding.viewPager, View.VISIBLE)
            }

            // Idle restarts the countdown; dragging or settling cancels it, so no auto-advance
            // happens during a gesture.
            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager.SCROLL_STATE_IDLE)
                    scrollHandler.run { removeMessages(WHAT_SCROLL); sendEmptyMessageDelayed(WHAT_SCROLL, 5 * 1000) }
                else
                    scrollHandler.removeMessages(WHAT_SCROLL)
            }
        })
        pagerAdapter = GoodsOnePagerAdapter()
        binding.viewPager.adapter = pagerAdapter
    }

    /**
     * Restarts the countdown whenever the view returns to a window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scrollHandler.removeMessages(WHAT_SCROLL)
        scrollHandler.sendEmptyMessageDelayed(WHAT_SCROLL, 5 * 1000)
    }

    /**
     * Cancels the pending tick so nothing runs while detached.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scrollHandler.removeMessages(WHAT_SCROLL)
    }

    /**
     * The advance is skipped during a fake drag or when the view is not shown, but the next tick
     * is posted anyway, so the loop continues until a removal.
     */
    override fun handleMessage(msg: Message) {
        if (!binding.viewPager.isFakeDragging && isShown)
            binding.viewPager.scrollToNext()
        scrollHandler.sendEmptyMessageDelayed(WHAT_SCROLL, 5 * 1000)
    }

    inner class GoodsOnePagerAdapter : CircleViewPager.CirclePagerAdapter() {
        /**
         * Pool of page views handed back by destroyItem, reused by createView.
         */
        private val recycledViews = LinkedList<View>()
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            val removed: View = obj as View
            container.removeView(removed)
            recycledViews.add(removed)
        }

        override fun getRealCount(): Int {
            return if (module == null) 0 else module!!.goodsList.size
        }

        /**
         * A reused view must carry its item binding in its tag, which is set only when a view is
         * first inflated.
         */
        override fun createView(container: ViewGroup, position: Int, realPosition: Int): View {
            val goods: SimpleGoods = module!!.goodsList[position]
            val view: View
            if (recycledViews.size == 0) {
                val binding: ModuleGoodsOneRoundItemBinding = ModuleGoodsOneRoundItemBinding.inflate(LayoutInflater.from(container.context), container, false)
                binding.root.tag = binding
                view = binding.root
            } else view = recycledViews.removeLast()
            val binding: ModuleGoodsOneRoundItemBinding = view.tag as ModuleGoodsOneRoundItemBinding
            // Tag list styling is applied again on every bind, including reused views.
            binding.tagListView.setMaxLines(1)
            binding.tagListView.setTagTextSize(11)
            binding.tagListView.setTagPadding(5, 2, 5, 2)
            binding.tagListView.setTagBdWidth(0)
            binding.goodsImage.setImageURI(goods.photo.url)
            binding.goodsBrandImage.setImageURI(goods.rightCornerImg)
            binding.goodsActImage.setImageURI(goods.actIcon)
            // Corner images are hidden when their URL is empty.
            binding.goodsBrandImage.visibility = if (StringUtils.isEmpty(goods.rightCornerImg)) View.GONE else View.VISIBLE
            binding.goodsActImage.visibility = if (StringUtils.isEmpty(goods.actIcon)) View.GONE else View.VISIBLE

//        不可售
            if (!goods.isOnsell) {
                binding.status.visibility = View.VISIBLE
                binding.status.setText(R.string.not_on_sale_tips)
            } else if (goods.residueCount <= 0) {
//            售罄
                binding.status.visibility = View.VISIBLE
                binding.status.setText(R.string.sale_all_tips)
            } else {
//            可售
                binding.status.visibility = View.GONE
            }

            // INVISIBLE, not GONE, so the line keeps its space when empty.
            if (!StringUtils.isEmpty(goods.imgBottomDesc)) {
                binding.warnDesc.text = goods.imgBottomDesc
                binding.warnDesc.visibility = View.VISIBLE
            } else binding.warnDesc.visibility = View.INVISIBLE

            // A feature-tag description gives red text plus an icon from its title; otherwise the
            // slogan is shown in gray and the icon is hidden.
            if (!StringUtils.isEmpty(goods.featureTagImg?.description)) {
                binding.goodsDesc.text = goods.featureTagImg?.description
                binding.goodsDesc.setTextColor(ContextCompat.getColor(context, R.color.TextColorPeachRed))
                binding.featureTagImg.setImageURI(goods.featureTagImg?.title)
                binding.featureTagImg.visibility = if (StringUtils.isEmpty(goods.featureTagImg?.title)) View.GONE else View.VISIBLE
            } else {
                binding.goodsDesc.text = goods.slogan
                binding.goodsDesc.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayDark))
                binding.featureTagImg.visibility = View.GONE
            }

            // The name gets an optional prefix, either an icon or colored text, followed by a
            // space.
            val builder: SpannableStringBuilder = SpannableStringBuilder()
            if (goods.popInfo != null && StringUtils.isNotEmpty(goods.popInfo!!.iconUrl)) {
                // A one-character placeholder is covered by the DrawableSpan over indices 0 to 1.
                // If dp2px returns 42 and iconScale is 2.5, the icon is 105 by 42 px.
                builder.append("图")
                val height: Int = ToastUtils2.dp2px(context, 14)
                val width: Int = (height * goods.popInfo!!.iconScale).toInt()
                val drawable: Drawable = ImageDrawableLoader(context, binding.goodsName).loadDrawable(goods.popInfo!!.iconUrl, width, height)
                builder.setSpan(DrawableSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.append(" ")
            } else if (goods.popInfo != null && StringUtils.isNotEmpty(goods.popInfo!!.desc)) {
                builder.append(goods.popInfo!!.desc)
                // The color spans exactly the desc text, before the space is added.
                builder.setSpan(LinkSpan(goods.popInfo!!.textColor, ""), 0, goods.popInfo!!.desc.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                builder.append(" ")
            }
            builder.append(goods.goodsName)
            binding.goodsName.text = builder

            // The same listener class handles both targets; 0 marks the add-to-cart button and 1
            // the whole card.
            binding.goodsAddCart.setOnClickListener(GoodsOneRoundClickListener(this@GoodsOneRoundModuleView, goods, 0))
            binding.root.setOnClickListener(GoodsOneRoundClickListener(this@GoodsOneRoundModuleView, goods, 1))

            // A non-empty versionName is shown in place of finalPrice.
            val price: String? = if (!StringUtils.isEmpty(goods.versionExt.versionName)) goods.versionExt.versionName else goods.finalPrice
            // Without a version color, the price, prefix and tag all use dark gray; otherwise all
            // three use the given argb.
            if (goods.versionExt.versionColor == null) {
                binding.price.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayDark))
                binding.pricePrefix.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayDark))
                binding.priceTag.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayDark))
                binding.price.text = TextSpans.colorDecimalPart(context, price, 10, ContextCompat.getColor(context, R.color.TextColorGrayDark))
            } else {
                binding.price.setTextColor(goods.versionExt.versionColor.argb)
                binding.pricePrefix.setTextColor(goods.versionExt.versionColor.argb)
                binding.priceTag.setTextColor(goods.versionExt.versionColor.argb)
                binding.price.text = TextSpans.colorDecimalPart(context, price, 10, goods.versionExt.versionColor.argb)
            }
            // Cleared explicitly so a recycled view does not keep the previous item's text.
            if (goods.versionExt.versionDesc != null) binding.priceTag.text = goods.versionExt.versionDesc
            else binding.priceTag.text = ""
            // The tag row shows only when tags exist; saleTag takes the first sub-tag's text, or
            // is cleared.
            if (goods.versionExt.tags.isEmpty()) binding.tagContainer.visibility = View.GONE
            else {
                binding.tagContainer.visibility = View.VISIBLE
                binding.tagListView.setTags(Tag.fromGoodsTags(goods.versionExt.tags))
                if (goods.versionExt.subTags.isNotEmpty()) binding.saleTag.text = goods.versionExt.subTags[0].text
                else binding.saleTag.text = ""
            }
            return binding.root
        }

        /**
         * Every page counts as changed, so notifyDataSetChanged rebuilds all of them.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }
    }
}
