/*
 * Feeds a pull-refresh list that mixes ad images, section titles and brand rows, each brand row
 * showing up to three goods. All rows live in one list; getContentItemViewType maps each item's
 * class to a code from 0 to 3 and createContentViewHolder inflates the matching holder, while any
 * other item gets an EmptyViewHolder that bindContentViewHolder leaves unbound. addItems appends
 * and replaceItems swaps the whole list, both followed by a full refresh. The time-end listener
 * has to be set before brand rows are created, because each brand holder reads it only once when
 * it is built.
 */
package com.zalmetra.mobileshop.biz.seckill.subpage

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config.AppConfig
import app.security.TextSpans
import app.ui.ColorHighlighter
import com.heytap.mcssdk.ShopUtils
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.ui.view.TimeCountDownView
import com.zalmetra.component.ui.view.TimeCountDownViewV2
import com.zalmetra.component.ui.view.pullrefresh.BaseViewHolder
import com.zalmetra.component.ui.view.pullrefresh.EmptyViewHolder
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import seckilldata.AdItem
import seckilldata.BrandGoodsItem
import seckilldata.ListItem
import seckilldata.TitleItem

class SeckillSubPageFlashAdapter(private var context: Context) : WDPullRefreshRecyclerView.PullRefreshAdapter() {

    /**
     * Read once per BrandGoodsViewHolder in its init block, so setting a new listener later does
     * not reach holders that already exist.
     */
    private var timeEndListener: TimeCountDownView.OnTimeEndListener? = null
    private val items = ArrayList<ListItem>()

    override fun getContentCount(): Int {
        return items.size
    }

    /**
     * These codes must match the branches in createContentViewHolder; for example, a TitleItem
     * gives 1, which inflates seckill_flash_title_item.
     */
    override fun getContentItemViewType(position: Int): Int {
        return when {
            items[position] is AdItem -> 0
            items[position] is TitleItem -> 1
            items[position] is BrandGoodsItem -> 2
            else -> 3
        }
    }

    /**
     * The holder type follows from the view type of the same position, so each cast matches its
     * item; holders of any other type, such as EmptyViewHolder, are not bound.
     */
    override fun bindContentViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        when (holder) {
            is AdImageViewHolder -> {
                holder.bindData(items[position] as AdItem)
            }
            is TitleViewHolder -> {
                holder.bindData(items[position] as TitleItem)
            }
            is BrandGoodsViewHolder -> {
                holder.bindData(items[position] as BrandGoodsItem)
            }
        }
    }

    override fun createContentViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        return when (viewType) {
            0 -> {
                layoutInflater.inflate(R.layout.seckill_flash_image_item, parent, false).let {
                    AdImageViewHolder(it)
                }
            }
            1 -> {
                layoutInflater.inflate(R.layout.seckill_flash_title_item, parent, false).let {
                    TitleViewHolder(it)
                }
            }
            2 -> {
                layoutInflater.inflate(R.layout.seckill_flash_brand_goods_item, parent, false).let {
                    BrandGoodsViewHolder(it)
                }
            }
            else -> {
                EmptyViewHolder(context)
            }
        }
    }

    /**
     * Appends after the rows already shown and then rebinds the whole list rather than notifying
     * only the inserted range.
     */
    fun addItems(dataList: ArrayList<ListItem>) {
        this.items.addAll(dataList)
        notifyDataSetChanged()
    }

    fun getTimeEndListener(): TimeCountDownView.OnTimeEndListener? {
        return timeEndListener
    }

    fun replaceItems(dataList: ArrayList<ListItem>) {
        this.items.clear()
        this.items.addAll(dataList)
        notifyDataSetChanged()
    }

    fun setTimeEndListener(timeEndListener: TimeCountDownView.OnTimeEndListener?) {
        this.timeEndListener = timeEndListener
    }

    private class AdImageViewHolder(itemView: View) : BaseViewHolder<AdItem>(itemView) {

        private val adImage = findViewFromItemViewById<NetImageView>(R.id.ad_image)

        /**
         * A null item leaves the view as it was. A missing image gives a null URI, and a missing
         * scale factor gives an aspect ratio of 1.
         */
        override fun bindData(adItem: AdItem?) {
            if (adItem != null) {
                adImage.setImageURI(adItem.image?.image)
                adImage.setOnClickListener(ClickDispatcher(adItem))
                adImage.setAspectRatio(adItem.image?.scaleFactor ?: 1f)
            }
        }
    }

    private class TitleViewHolder(itemView: View) : BaseViewHolder<TitleItem>(itemView) {

        private val title = findViewFromItemViewById<TextView>(R.id.title)
        private val desc = findViewFromItemViewById<TextView>(R.id.desc)
        private val rootView = findViewFromItemViewById<View>(R.id.root_view)

        override fun bindData(titleItem: TitleItem?) {
            if (titleItem != null) {
                title.text = titleItem.title
                desc.text = ColorHighlighter.highlight(titleItem.desc)
                // Both branches set a background, so a recycled row never keeps the color from its
                // previous item.
                if (titleItem.isFirst) {
                    rootView.setBackgroundColor(0xFFEA4141.toInt())
                } else {
                    rootView.setBackgroundColor(0xFFF1F1F1.toInt())
                }
            }
        }
    }

    /**
     * Declared inner so that its init block can read the adapter's time-end listener.
     */
    inner class BrandGoodsViewHolder(itemView: View) : BaseViewHolder<BrandGoodsItem>(itemView) {
        private val topDecoration = findViewFromItemViewById<View>(R.id.top_decoration)

        private val brandBgImg = findViewFromItemViewById<NetImageView>(R.id.brand_bg_img)
        private val brandIcon = findViewFromItemViewById<NetImageView>(R.id.brand_icon)
        private val brandName = findViewFromItemViewById<TextView>(R.id.brand_name)
        private val brandDesc = findViewFromItemViewById<TextView>(R.id.brand_desc)
        private val countDownView = findViewFromItemViewById<TimeCountDownViewV2>(R.id.seckill_time_count_down)

        private val leftContainer = findViewFromItemViewById<View>(R.id.left_container)
        private val leftImage = findViewFromItemViewById<NetImageView>(R.id.leftImage)
        private val leftFinalPrice = findViewFromItemViewById<TextView>(R.id.leftFinalPrice)
        private val leftShopPrice = findViewFromItemViewById<TextView>(R.id.leftShopPrice)
        private val leftVipPriceContainer = findViewFromItemViewById<View>(R.id.left_vip_price_container)
        private val leftVipPrice = findViewFromItemViewById<TextView>(R.id.left_vip_price)
        private val leftVipDiscount = findViewFromItemViewById<TextView>(R.id.left_vip_discount)

        private val middleContainer = findViewFromItemViewById<View>(R.id.middle_container)
        private val middleImage = findViewFromItemViewById<NetImageView>(R.id.middleImage)
        private val middleFinalPrice = findViewFromItemViewById<TextView>(R.id.middleFinalPrice)
        private val middleShopPrice = findViewFromItemViewById<TextView>(R.id.middleShopPrice)
        private val middleVipPriceContainer = findViewFromItemViewById<View>(R.id.middle_vip_price_container)
        private val middleVipPrice = findViewFromItemViewById<TextView>(R.id.middle_vip_price)
        private val middleVipDiscount = findViewFromItemViewById<TextView>(R.id.middle_vip_discount)

        private val rightContainer = findViewFromItemViewById<View>(R.id.right_container)
        private val rightImage = findViewFromItemViewById<NetImageView>(R.id.rightImage)
        private val rightFinalPrice = findViewFromItemViewById<TextView>(R.id.rightFinalPrice)
        private val rightShopPrice = findViewFromItemViewById<TextView>(R.id.rightShopPrice)
        private val rightVipPriceContainer = findViewFromItemViewById<View>(R.id.right_vip_price_container)
        private val rightVipPrice = findViewFromItemViewById<TextView>(R.id.right_vip_price)
        private val rightVipDiscount = findViewFromItemViewById<TextView>(R.id.right_vip_discount)

        /**
         * The strike-through flag stays on each price's paint, so it is set once here and not
         * again on each bind.
         */
        init {
            this.leftShopPrice.paint.flags = this.leftShopPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            this.middleShopPrice.paint.flags = this.middleShopPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            this.rightShopPrice.paint.flags = this.rightShopPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            this.countDownView.setTimeEndListsner(getTimeEndListener())
        }

        /**
         * Resets the slot to its default state on each bind: container visible, struck-through
         * price shown and both VIP views hidden. A recycled row therefore never keeps the VIP
         * state of earlier goods. A type-1 VIP price then replaces the struck-through price with
         * the VIP price view, and a type-2 VIP replaces it with the formatted discount text. Any
         * other vipInfo, or none, keeps the default state.
         */
        private fun bindGoods(goods: SimpleGoods, container: View, image: NetImageView, finalPrice: TextView, shopPrice: TextView, vipPriceContainer: View, vipPrice: TextView, vipDiscount: TextView) {
            container.visibility = View.VISIBLE
            image.setImageURI(goods.photo.url)
            finalPrice.text = goods.finalPrice

            // The struck-through price is either the non-activity final price or the market price,
            // chosen by ShopUtils.hasNonActivityPrice.
            val showPrice = if (ShopUtils.hasNonActivityPrice(goods)) {
                goods.nonActivityFinalPrice
            } else {
                goods.marketPrice
            }

            shopPrice.text = TextSpans.toDisplayText(showPrice)
            shopPrice.visibility = View.VISIBLE
            vipDiscount.visibility = View.GONE
            vipPriceContainer.visibility = View.GONE
            val vipInfo = goods.vipInfo
            vipInfo?.let {
                if (it.isVipType1) { // 普通的会员价
                    shopPrice.visibility = View.GONE
                    vipDiscount.visibility = View.GONE
                    vipPriceContainer.visibility = View.VISIBLE
                    vipPrice.text = TextSpans.toPlainText(it.price)
                } else if (it.isVipType2) { // 是折扣
                    shopPrice.visibility = View.GONE
                    vipDiscount.visibility = View.VISIBLE
                    vipPriceContainer.visibility = View.GONE
                    vipDiscount.text = itemContext.resources.getString(R.string.vip_discount_tip, it.discount)
                }
            }
        }

        override fun bindData(brandGoodsItem: BrandGoodsItem?) {
            if (brandGoodsItem != null) {
                if (brandGoodsItem.isFirst) {
                    this.topDecoration.visibility = View.VISIBLE
                } else {
                    this.topDecoration.visibility = View.GONE
                }

                // A brand row without goods data throws here.
                val info = brandGoodsItem.goods!!
                this.brandBgImg.setImageURI(info.image)
                this.brandIcon.setImageURI(info.brandLogo)
                this.brandName.text = info.brandName
                this.brandDesc.text = ColorHighlighter.highlight(info.name)

                // The end time is compared directly with the server elapsed value, and anything
                // that has already passed is clamped to 0. For example, endTime 1000 with an
                // elapsed value of 940 gives 60, and an elapsed value of 1100 gives -100, which is
                // shown as 0.
                val leftTime = info.endTime - AppConfig.getServerElapsedSeconds()
                this.countDownView.setLeftTime(if (leftTime <= 0) 0 else leftTime)
                // All three slots start INVISIBLE, so they keep their space in the layout, and
                // only slots that get goods are made visible. With two goods, the right slot stays
                // empty but is still laid out.
                leftContainer.visibility = View.INVISIBLE
                middleContainer.visibility = View.INVISIBLE
                rightContainer.visibility = View.INVISIBLE

                // Goods after the third are ignored, since only indexes 0, 1 and 2 have a slot.
                for (index in 0 until info.goodsList.size) {
                    val goods = info.goodsList[index]
                    when (index) {
                        0 -> {
                            bindGoods(goods, leftContainer, leftImage, leftFinalPrice, leftShopPrice, leftVipPriceContainer, leftVipPrice, leftVipDiscount)
                        }
                        1 -> {
                            bindGoods(goods, middleContainer, middleImage, middleFinalPrice, middleShopPrice, middleVipPriceContainer, middleVipPrice, middleVipDiscount)
                        }
                        2 -> {
                            bindGoods(goods, rightContainer, rightImage, rightFinalPrice, rightShopPrice, rightVipPriceContainer, rightVipPrice, rightVipDiscount)
                        }
                    }
                }

                // The click listener covers the whole row, not just the separate goods slots.
                itemView.setOnClickListener(ClickDispatcher(brandGoodsItem))
            }
        }
    }

}
