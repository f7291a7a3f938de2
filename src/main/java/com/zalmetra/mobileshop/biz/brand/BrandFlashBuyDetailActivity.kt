/*
 * Shows a brand flash-buy page: a header, a row of act tabs and a paged list of goods, all filled
 * from one detail request. onCreate reads three ids from the launching intent, wires the views and
 * asks for page 1. Pull-to-refresh, load-more and the companion's loadPage all go through
 * requestFlashBuyPage. Its callback redraws the header, rebuilds tabs and goods on page 1 and only
 * appends goods on later pages. Both adapters read the shared tabList and goodsList directly, so
 * each change to those lists is followed by notifyDataSetChanged.
 */
package com.zalmetra.mobileshop.biz.brand

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.brand.BrandApi
import app.brand2.BrandData
import app.net.callback.RequestCallback2
import app.popup.DialogFactory
import app.security.TextSpans
import app.ui.ColorHighlighter
import app.util3.StatusBarUtils
import app.util3.ViewUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.component.ui.view.pullrefresh.BaseViewHolder
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillGoods
import com.zalmetra.mobileshop.biz.seckill.widget.SpringProgressViewV2
import com.zalmetra.mobileshop.databinding.ActivityBrandFlashBuyBinding
import seckill.SeckillModel
import text.StringUtils

/**
 * Serves as its own click listener for the back, share and retry views, and as the load-more
 * listener of the goods list.
 */
class BrandFlashBuyDetailActivity : BaseActivity(), View.OnClickListener, LoadMoreListener {
    private lateinit var binding: ActivityBrandFlashBuyBinding
    private lateinit var brandModel: BrandApi

    /**
     * The three request ids come from intent extras and fall back to empty strings when an extra
     * or the whole bundle is missing; every request sends them as they stand.
     */
    private var flashBuyId: String = ""
    private var actId: String = ""
    private var goodsIds: String = ""
    /**
     * Assigned only by a successful response; the share button stays hidden until then, so its
     * click handler only runs once this is set.
     */
    private lateinit var flashInfo: BrandData
    private var goodsList = ArrayList<SeckillGoods>()
    /**
     * Last page that loaded successfully; onLoadMore asks for page + 1. Example: after pages 1 and
     * 2 have loaded it holds 2, and the next load-more requests 3.
     */
    private var page: Int = 1
    private val tabAdapter = TabAdapter()
    /**
     * Tab entries: second is the label and third marks the selected tab; first is not read in this
     * class.
     */
    private val tabList = ArrayList<Triple<String, String, Boolean>>()
    private lateinit var goodsAdapter: GoodsAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBrandFlashBuyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        StatusBarUtils.setLayoutFullscreen(window)
        brandModel = BrandApi(this)
        SeckillModel(this)
        goodsAdapter = GoodsAdapter()
        intent.extras?.apply {
            flashBuyId = this.getString("flash_buy_id", "")
            actId = this.getString("act_id", "")
            goodsIds = this.getString("goods_ids", "")
        }
        binding.statusBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.TextColorRed))
        binding.topViewBack.setOnClickListener(this)
        binding.topViewShare.visibility = View.GONE
        binding.topViewShare.setOnClickListener(this)
        binding.loadingView.setRetryBtnClick(this)
        binding.topViewCart.setColorFilter(Color.WHITE)
        // The outer pull view reloads from page 1, while the list's own pull-refresh is off and it
        // only loads more at the bottom.
        binding.pullRefreshView.setRefreshLister { requestFlashBuyPage(1, false) }
        binding.recyclerView.setPullRefreshEnable(false)
        binding.recyclerView.setPullLoadEnable(true)
        // Registers this activity for the list's onRefresh and onLoadMore callbacks.
        binding.recyclerView.setRefreshLister(this)
        binding.recyclerView.setAdapter(goodsAdapter)
        binding.tagRecyclerView.adapter = tabAdapter
        binding.loadingView.showLoading()
        requestFlashBuyPage(1, false)
    }


    /**
     * Reloads from page 1 without a loading indicator, the same as the outer pull view.
     */
    override fun onRefresh() {
        requestFlashBuyPage(1, false)
    }

    override fun onResume() {
        super.onResume()
        StatusBarUtils.setStatusBarDarkMode(window, false)
    }


    /**
     * Fetches one page and applies it in the callback. The page field changes only on success, so
     * a failed load-more asks for the same page again next time.
     */
    private fun requestFlashBuyPage(page: Int, showLoading: Boolean) {
        brandModel.getFlashBuyDetail(
            flashBuyId,
            actId,
            goodsIds,
            page.toString(),
            showLoading,
            object : RequestCallback2<BrandData>(this) {
                override fun onSuccess(msg: String?, isSuccess: Boolean, t: BrandData?) {
                    val res = t as BrandData
                    StatusBarUtils.setStatusBarDarkMode(window, false)
                    binding.loadingView.showContent()
                    binding.pullRefreshView.stopRefreshing()
                    flashInfo = res
                    // Share shows only when the response carries share data.
                    binding.topViewShare.visibility = if (res.share == null) View.GONE else View.VISIBLE
                    binding.brandBgImg.setImageURI(res.subtitle)
                    binding.brandIcon.setImageURI(res.description)
                    binding.brandName.text = res.url
                    binding.brandDesc.text = ColorHighlighter.highlight(res.title)

                    // Checked against the page this response answers
                    if (page == 1) {
                        tabList.clear()
                        tabList.addAll(res.tags)
                        tabAdapter.notifyDataSetChanged()
                        // Without tags the tab bar shrinks to a thin spacer and nothing sticks
                        if (tabList.isEmpty()) {
                            // Comparing first skips a new layout pass when the bar already has the
                            // wanted height.
                            if (binding.tagRecyclerView.layoutParams.height != ViewUtils.dpToPxOrZero(activity, 10)) {
                                binding.tagRecyclerView.layoutParams.height = ViewUtils.dpToPxOrZero(activity, 10)
                                binding.stickyScrollView.setStickyHeight(0)
                                binding.tagRecyclerView.requestLayout()
                            }
                        } else {
                            if (binding.tagRecyclerView.layoutParams.height != ViewUtils.dpToPxOrZero(activity, 44)) {
                                binding.tagRecyclerView.layoutParams.height = ViewUtils.dpToPxOrZero(activity, 44)
                                binding.stickyScrollView.setStickyHeight(ViewUtils.dpToPxOrZero(activity, 44))
                                binding.tagRecyclerView.requestLayout()
                            }
                        }
                    }
                    // Runs for every page, so the sticky height follows the current tabs on
                    // load-more too: 0 with no tabs, 44dp otherwise.
                    binding.stickyScrollView.setStickyHeight(
                            ViewUtils.dpToPxOrZero(activity, if (tabList.isEmpty()) 0 else 44))
                    // Load-more stays on only while the response reports more goods.
                    binding.recyclerView.setPullLoadEnable(res.hasMore)
                    this@BrandFlashBuyDetailActivity.page = page
                    if (page == 1) {
                        goodsList.clear()
                        goodsList.addAll(res.goods)
                        goodsAdapter.notifyDataSetChanged()
                    } else {
                        // An empty later page leaves the list and adapter untouched.
                        if (res.goods.isNotEmpty()) {
                            goodsList.addAll(res.goods)
                            goodsAdapter.notifyDataSetChanged()
                        }
                    }
                }

            })
    }

    override fun onLoadMore() {
        requestFlashBuyPage(this.page + 1, false)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.top_view_back -> {
                activity?.finish()
            }
            // Reachable only after a success, because the button becomes visible only then;
            // nothing happens when share data is null.
            R.id.top_view_share -> {
                flashInfo.share?.apply {
                    DialogFactory.startShareHalfScreen(activity, this)
                }
            }
            R.id.retry -> {
                binding.loadingView.showLoading()
            }
        }
    }

    /**
     * Entry points that act on a given activity instance. Setting actId alone changes nothing on
     * screen until a request is made, for example through loadPage.
     */
    companion object {
        /** Picks the act (tab) whose goods the next load shows. */
        fun setActId(activity: BrandFlashBuyDetailActivity, actId: String) {
            activity.actId = actId
        }

        /**
         * Same path as the internal loads, with the caller choosing the page and whether a loading
         * indicator shows.
         */
        fun loadPage(activity: BrandFlashBuyDetailActivity, page: Int, showLoading: Boolean) {
            activity.requestFlashBuyPage(page, showLoading)
        }
    }

    inner class TabAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = tabList.size

        /**
         * Each tab is a plain TextView built in code: 24dp high, 9dp side padding, 10dp top and
         * right margins. The selector background follows isSelected.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val tv = TextView(parent.context)
            tv.gravity = Gravity.CENTER
            tv.textSize = 13f
            tv.setPadding(ViewUtils.dpToPxOrZero(parent.context, 9),
                ViewUtils.dpToPxOrZero(parent.context, 0),
                ViewUtils.dpToPxOrZero(parent.context, 9),
                ViewUtils.dpToPxOrZero(parent.context, 0))
            tv.setBackgroundResource(R.drawable.bg_brand_flash_buy_selector)
            tv.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewUtils.dpToPxOrZero(parent.context, 24)).apply {
                topMargin = ViewUtils.dpToPxOrZero(parent.context, 10)
                rightMargin = ViewUtils.dpToPxOrZero(parent.context, 10)
            }
            return TabViewHolder(tv)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as BaseViewHolder<Triple<String, String, Boolean>>).bindData(tabList[position])
        }

        inner class TabViewHolder(itemView: View) : BaseViewHolder<Triple<String, String, Boolean>>(itemView) {
            /**
             * The left margin is set on every bind, 15dp for the first tab and 0 otherwise,
             * because recycled views keep the margin of whatever tab they showed before. Each bind
             * also attaches a fresh click listener carrying this tab's data.
             */
            override fun bindData(data: Triple<String, String, Boolean>) {
                (itemView as TextView).apply {
                    text = data.second
                    isSelected = data.third
                    setTextColor(if (data.third) Color.WHITE else ContextCompat.getColor(context, R.color.TextColorGrayDark))
                    setOnClickListener(BrandFlashBuyClickListener(this@BrandFlashBuyDetailActivity, data))
                    (layoutParams as ViewGroup.MarginLayoutParams).leftMargin = if (adapterPosition == 0) ViewUtils.dpToPxOrZero(activity, 15) else 0
                }
            }

        }
    }

    /**
     * Maps goodsList positions one to one onto the pull-refresh list's content rows.
     */
    private inner class GoodsAdapter : WDPullRefreshRecyclerView.PullRefreshAdapter() {
        override fun getContentCount(): Int = goodsList.size
        override fun createContentViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
            return SeckillGoodsViewHolder(LayoutInflater.from(activity).inflate(R.layout.seckill_detail_goods_item_v2, parent, false))
        }

        override fun bindContentViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
            holder as SeckillGoodsViewHolder
            val item = goodsList[position]
            holder.bindGoods(item)
        }
    }

    /**
     * Reuses the seckill goods row layout and hides the parts this page does not use: top
     * decoration, warehouse label and recommend icon.
     */
    private inner class SeckillGoodsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val vipPriceContainer = itemView.findViewById<View>(R.id.vip_price_container)
        private val vipPrice = itemView.findViewById<TextView>(R.id.vip_price)
        private val vipDiscount = itemView.findViewById<TextView>(R.id.vip_discount)
        private val recommendIcon: View = itemView.findViewById(R.id.recommend_icon)
        private val goodsName: TextView = itemView.findViewById(R.id.seckill_item_goods_name)
        private val topDecoration: View = itemView.findViewById(R.id.top_decoration)
        private val goodsImage: SimpleDraweeView = itemView.findViewById(R.id.seckill_item_goods_image)
        private val goodsSlogan: TextView = itemView.findViewById(R.id.seckill_item_goods_slogan)
        private val goodsHouse: TextView = itemView.findViewById(R.id.seckill_goods_house)
        private val finalPrice: TextView = itemView.findViewById(R.id.seckill_item_final_price)
        private val shopPrice: TextView = itemView.findViewById(R.id.seckill_item_shop_price)
        private val progress: SpringProgressViewV2 = itemView.findViewById(R.id.seckill_item_goods_progress)
        private val remainPer: TextView = itemView.findViewById(R.id.seckill_item_goods_remain_per)
        private val buyButton: TextView = itemView.findViewById(R.id.seckill_item_buy)
        fun bindGoods(item: SeckillGoods) {
            itemView.setOnClickListener(BrandFlashBuyClickListener(item, this@BrandFlashBuyDetailActivity))
            topDecoration.visibility = View.GONE
            goodsImage.setImageURI(item.photo.url)
            goodsName.text = item.goodsName
            // Prefers secDesc and falls back to slogan when secDesc is empty.
            goodsSlogan.text = if (!StringUtils.isEmpty(item.secDesc)) item.secDesc else item.slogan
            goodsHouse.visibility = View.GONE
            finalPrice.text = TextSpans.toPlainText(item.finalPrice)
            shopPrice.visibility = View.VISIBLE
            // Struck-through reference price: the non-activity final price when the item has one,
            // otherwise the market price.
            shopPrice.text = TextSpans.toPlainText(if (com.heytap.mcssdk.ShopUtils.hasNonActivityPrice(item)) item.nonActivityFinalPrice else item.marketPrice)
            // OR-ing keeps the paint's other flags. The flag is set on every bind, so recycled
            // rows always show the strike.
            shopPrice.paint.flags = shopPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            // The bar is always drawn full and is shown only when limitDesc has non-blank text.
            progress.setCurProgress(100f)
            progress.visibility = if (item.limitDesc?.isNotBlank() == true) View.VISIBLE else View.GONE
            remainPer.text = item.limitDesc
            recommendIcon.visibility = View.GONE
            buyButton.text = "去抢购"
            buyButton.setOnClickListener(BrandFlashBuyClickListener(this@BrandFlashBuyDetailActivity, item, 1))
            // A view holds one click listener, so this replaces the one set at the top of this
            // method. The row passes 2 and the buy button passes 1 as the third argument.
            itemView.setOnClickListener(BrandFlashBuyClickListener(this@BrandFlashBuyDetailActivity, item, 2))

            // Reset first because rows are recycled. A VIP price wins over a VIP discount, and
            // either one hides the struck price. Example: an item with both shows only the VIP
            // price container.
            vipDiscount.visibility = View.GONE
            vipPriceContainer.visibility = View.GONE
            item.vipInfo?.apply {
                if (this.hasVipPrice()) {
                    shopPrice.visibility = View.GONE
                    vipDiscount.visibility = View.GONE
                    vipPriceContainer.visibility = View.VISIBLE
                    this@SeckillGoodsViewHolder.vipPrice.text = TextSpans.toPlainText(this.price)
                } else if (this.hasVipDiscount()) {
                    shopPrice.visibility = View.GONE
                    vipDiscount.visibility = View.VISIBLE
                    vipPriceContainer.visibility = View.GONE
                    vipDiscount.text = this@BrandFlashBuyDetailActivity.resources.getString(R.string.vip_discount_tip, this.discount)
                }
            }
        }
    }
}
