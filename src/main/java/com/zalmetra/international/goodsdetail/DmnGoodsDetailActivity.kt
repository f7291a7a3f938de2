/*
 * Shows a product detail page. onCreate wires the scrolling list, tab strip, floating cart button,
 * buy bar and barrage, and then loadGoods fetches the product through GoodsApi and binds the
 * result into each of them. Scrolling sets the header alpha and the selected tab, and tapping a
 * tab scrolls the list; scrollingByTab keeps these two paths from overriding each other. Follow-up
 * requests for specs, guessed goods and popups start from the load callback. EventBus messages or
 * returned activity results reload the page with the current goodsId and houseId.
 */
package com.zalmetra.international.goodsdetail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.component.ui.view.FloatCartUpView
import com.zalmetra.component.ui.view.LoadingView
import com.zalmetra.component.ui.view.SlidingTabStrip
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.international.goodsdetail.adapter.DmnGoodsDetailAdapter
import com.zalmetra.international.goodsdetail.widget.DmnGoodsDetailBuyView
import com.zalmetra.international.goodsdetail.widget.DmnGoodsDetailScrollView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.community.protocol.WXGroupAdInfo
import com.zalmetra.mobileshop.biz.customerservice.CustomerServiceScene
import com.zalmetra.mobileshop.biz.goods.goodsdetail.fragment.GoodsDetailSimilarGoodsFragment
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.SimilarGoods
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.BarrageView
import com.zalmetra.mobileshop.biz.goods.protocol.Goods
import com.zalmetra.mobileshop.biz.goods.protocol.SpuGroup
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import app.goods2.GoodsApi
import app.event.popup.EventPopupRequest
import app.analytics.EventTracker
import app.links.ShareLinks
import app.net.callback.TaskCallback
import app.security.ToastUtils2
import app.util3.StatusBarUtils
import event.EventMessage
import message.MessageCallback
import message.MessageHandler
import notice.RequestError
import text.StringUtils

/**
 * 商品详情
 * @ClassName: DmnGoodsDetailActivity
 */
class DmnGoodsDetailActivity : BaseActivity(), View.OnClickListener, MessageCallback {

    private lateinit var goodsPresenter: GoodsApi
    private lateinit var goods: Goods
    /**
     * Stays null until the multi-spec request answers, and onSkuClick does nothing while it is
     * null.
     */
    private var spuGroup: SpuGroup? = null

    private lateinit var loadingView: LoadingView
    private lateinit var contentView: DmnGoodsDetailScrollView
    lateinit var adapter: DmnGoodsDetailAdapter

    private val headerHelper = HeaderScrollListener()
    private var scrollingByTab = false  // 是否由 tab 导致的滚动

    lateinit var tabStrip: SlidingTabStrip
    @JvmField
    var tabTitles = arrayOf("商品", "评价", "详情")

    private lateinit var barrageView: BarrageView
    private lateinit var buyView: DmnGoodsDetailBuyView
    private lateinit var floatCartView: FloatCartUpView

    private lateinit var similarGoodsContainer: FrameLayout
    internal var similarGoodsFragment: GoodsDetailSimilarGoodsFragment? = null

    private lateinit var requestHelper: EventPopupRequest

    /**
     * A new tracker is created for each loaded goods, keyed by its goods id, and it is flushed in
     * onStop.
     */
    private var skuHelper: EventTracker? = null

    private var goodsId: String? = null
    private var houseId: String? = null
    private var activityId: String? = null
    private val handler = MessageHandler(this)
    /**
     * Set when the spec picker opens and cleared by handleMessage one second later, so repeated
     * clicks within that second open only one picker.
     */
    private var skuPopupShown: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy; without this registration onEvent never receives
        // messages.
        EventBus.getDefault().register(this)
        goodsPresenter = GoodsApi(this)
        requestHelper = EventPopupRequest(this)
        setContentView(R.layout.goods_detail_foreign)
        // bindHeader looks up header views, so it must run after setContentView.
        headerHelper.bindHeader()

        // Replaces the back listener that bindHeader just set; both listeners call finish.
        this.findViewById<View>(R.id.top_view_back).setOnClickListener(this)

        intent.let {
            goodsId = it.getStringExtra("goods_id")
            houseId = it.getStringExtra("house_id")
            activityId = it.getStringExtra("activity_id")
        }

        // The request starts before the views below are looked up, and its callbacks use
        // loadingView, contentView, adapter, tabStrip and the other views assigned later in this
        // method.
        this.loadGoods(false, false)

        this.loadingView = this.findViewById<View>(R.id.loading) as LoadingView
        this.loadingView.setRetryBtnClick(this)

        this.contentView = this.findViewById<View>(R.id.goods_detail_content) as DmnGoodsDetailScrollView
        contentView.addOnScrollListener(headerHelper)
        contentView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Any user drag while the similar goods panel is expanded collapses that panel.
                similarGoodsFragment?.let {
                    if (it.isExpanded) {
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            it.setCollapsed(true)
                        }
                    }
                }

                // Only the idle state ends a tab-driven scroll; dragging and settling leave
                // scrollingByTab as it is.
                when(newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> scrollingByTab = false
                    else -> return
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)


                // 悬浮窗判断
                val i = 2
                // The array receives one first-visible position per span, and only the first
                // span's value is read.
                val firstVisibleItems = IntArray(i)
                (recyclerView.layoutManager as StaggeredGridLayoutManager).findFirstVisibleItemPositions(firstVisibleItems)
                val first = firstVisibleItems[0]
                val contentEnd = adapter.detailEnd
                // The floating button shows once the first visible item is at or past detailEnd.
                // For example, with detailEnd 8, first 9 shows it and first 7 hides it; a
                // detailEnd of 0 or less always hides it.
                if (contentEnd > 0 && first >= contentEnd)
                    floatCartView.showFloat()
                else
                    floatCartView.hideFloat()

                // tab 对应的 scroll 不作处理
                if (scrollingByTab) return

                // tab切换
                if (first < adapter.commentPosition) {
                    // The tab follows the first visible position. Below commentPosition selects 0
                    // and equal selects 1. From guaranteePosition − 1 up to recommendPosition
                    // selects 2, and at or beyond recommendPosition selects 3. With
                    // commentPosition 5, guaranteePosition 9 and recommendPosition 20, position 7
                    // matches no branch and the tab stays unchanged.
                    tabStrip.setTabSelected(0)
                } else if (first == adapter.commentPosition) {
                    tabStrip.setTabSelected(1)
                } else if (first < adapter.recommendPosition && first >= adapter.guaranteePosition - 1) {
                    tabStrip.setTabSelected(2)
                } else if (first >= adapter.recommendPosition) {
                    tabStrip.setTabSelected(3)
                }
            }
        }
        )
        // Hands the tracking location mTrackLoc, inherited from BaseActivity, to the scroll view.
        this.contentView.setLoc(this.mTrackLoc)
        this.contentView.setHasFixedSize(true)
        this.adapter = DmnGoodsDetailAdapter(this)
        this.adapter.setActionListener(object : DmnGoodsDetailAdapter.OnGoodsDetailActionListener {
            override fun onCommentClick(count: Int) {
                // count serves both as the guard and as the adapter position to scroll to; a value
                // of 0 or less does nothing. The item lands 73dp below the top of the list.
                if (count > 0) {
                    val lm = contentView.layoutManager as StaggeredGridLayoutManager
                    lm.scrollToPositionWithOffset(count, ToastUtils2.dpToPx(activity, 73))
                }
            }

            override fun onSkuClick() {
                val spuGroup = spuGroup ?: return
                // The picker opens only for multi-spec goods without regularInfo, and not while an
                // earlier open is still inside its one-second guard.
                if (!goods.isMultiSpec || goods.regularInfo != null || skuPopupShown) return

                // With up to 20 SKUs the loaded spuGroup goes to the picker, and with more than 20
                // it gets null; style 1 is used in both cases.
                if (spuGroup.skus.size <= 20) {
                    DmnPopSkuActivity.startWithStyle(activity, goods, spuGroup, 1)
                } else {
                    DmnPopSkuActivity.startWithStyle(activity, goods, null, 1)
                }
                // Message 1 reaches handleMessage after 1000 ms and clears skuPopupShown.
                handler.sendEmptyMessageDelayed(1, 1000)
                skuPopupShown = true
            }
        })
        this.contentView.setAdapter(this.adapter)
        this.adapter.setScrollView(this.contentView)
        this.loadingView.showLoading()

        this.barrageView = this.findViewById(R.id.goods_detail_barrage)
        buyView = this.findViewById<DmnGoodsDetailBuyView>(R.id.goods_detail_buy)

        // 悬浮窗
        this.floatCartView = this.findViewById(R.id.goods_detail_floating_view)
        this.floatCartView.setOnClickImgListener(object: FloatCartUpView.OnImgClickListener{
            override fun onImgClick() {
                // The prefilled customer service message is goods_detail_message_pre formatted
                // with the product URL for the current goods id, so goods must already be loaded.
                val text = String.format(resources.getString(R.string.goods_detail_message_pre),
                        ShareLinks.buildProductUrl(goods.goodsId))
                val act = activity
                ActivityUtils.openConsumerServiceWithPreSendMsg(
                        act,
                        text
                )
                // Tracks the customer service open as "kefu", with the GOODS_DETAIL scene code
                // sent as "pos".
                val service = CustomerServiceScene.GOODS_DETAIL
                val args = HashMap<String, String>()
                args["mt"] = "1"
                args["ent"] = "2"
                args["pos"] = "" + service.code
                Analysis.trackEvent("kefu", args)
            }
        })
        this.floatCartView.setUpToTopListener(object : FloatCartUpView.OnUpToTopListener {
            override fun onUpToTop() {
                contentView.scrollToPosition(0)
            }
        })
        // 相似商品
        this.similarGoodsContainer = this.findViewById<View>(R.id.goods_detail_similar_goods) as FrameLayout
        // tab部分
        this.tabStrip = this.findViewById<SlidingTabStrip>(R.id.top_tab) as SlidingTabStrip
        tabStrip.setTextColor(ContextCompat.getColor(this, R.color.TextColorGrayLight))
        tabStrip.setSelectTextColor(ContextCompat.getColor(this, R.color.TextColorGrayDark))
        tabStrip.setIsShowBottomLine(false)
        tabStrip.populateTabs(tabTitles.asList(), 0,0)
        tabStrip.setIndicatorColor(ContextCompat.getColor(this, R.color.TextColorGrayDark))
        tabStrip.setIndicatorAlignBottom(true)
        tabStrip.setOnTabChangeListener(object : SlidingTabStrip.OnTabChangeListener {
            override fun onTabScrolled(position: Int) {

            }

            override fun onTabSelected(position: Int) {
                // Set before scrolling so that onScrolled leaves the tab selection alone until the
                // list goes idle.
                scrollingByTab = true

                tabStrip.setTabSelected(position)
                // Each tab index maps to a section start taken from the adapter, and index 3
                // targets recommendPosition.
                when(position) {
                    0 -> scrollToTabPosition(this@DmnGoodsDetailActivity, 0)
                    1 -> scrollToTabPosition(this@DmnGoodsDetailActivity, adapter.commentPosition)
                    2 -> scrollToTabPosition(this@DmnGoodsDetailActivity, adapter.guaranteePosition)
                    3 -> scrollToTabPosition(this@DmnGoodsDetailActivity, adapter.recommendPosition)
                }

            }

        })

        // Lays the content under the status bar; bindHeader offsets the title buttons by the
        // status bar height to match.
        StatusBarUtils.setLayoutFullscreen(window)
    }

    /**
     * A negative position is ignored; otherwise the target item is aligned to the top with no
     * offset.
     */
    private fun scrollToTabPosition(activity: DmnGoodsDetailActivity, position: Int) {
        if (position >= 0) {
            val lm = activity.contentView.layoutManager as StaggeredGridLayoutManager
            lm.scrollToPositionWithOffset(position, 0)
        }
    }


    /**
     * Analytics source parameters: the goods id passed through KeyWrapper.toKeyC, stored under
     * "sa".
     */
    override val src: HashMap<String, String>
        get() {
            val extra = HashMap<String, String>()
            extra["sa"] = Analysis.KeyWrapper.toKeyC(goodsId)
            return extra
        }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Answers the multi-spec request from loadGoods. Errors are ignored, and any result, even
     * null, replaces spuGroup and is pushed to the buy bar and the adapter.
     */
    private val skuCallback = object : TaskCallback<SpuGroup> {
        override fun onMessage(key: String, error: RequestError) {

        }

        override fun onResult(key: String, success: Boolean, data: SpuGroup?) {
            spuGroup = data
            buyView.setSkuGoodsList(spuGroup)
            adapter.setSpuGroup(spuGroup)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 106 reloads whenever the returned data carries a goods id, whatever the result
        // code, and then returns.
        if (requestCode == 106) {
            if (data != null) {
                val goodsId = data.getStringExtra("goods_id")
                val houseId = data.getStringExtra("house_id")
                if (!StringUtils.isEmpty(goodsId) && !StringUtils.isEmpty(goodsId)) {
                    this.goodsId = goodsId
                    this.houseId = houseId
                    this.loadGoods(false, false)
                }
            }
            return
        }

        // Other requests reload only on RESULT_OK with data, and request 101 never reloads.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode != 101) {
                val goodsId = data.getStringExtra("goods_id")
                val houseId = data.getStringExtra("house_id")
                if (!StringUtils.isEmpty(goodsId) && !StringUtils.isEmpty(goodsId)) {
                    this.goodsId = goodsId
                    this.houseId = houseId
                    this.loadGoods(false, false)
                }
            }
        }
    }

    override fun onBackPressed() {
        // Back closes the page only when there is no similar goods fragment or its isLazyLoad is
        // false; otherwise the press is swallowed.
        if(similarGoodsFragment == null || !similarGoodsFragment!!.isLazyLoad) {
            super.onBackPressed()
        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            // loadingView routes its retry button here, which restarts the load and shows the
            // spinner again.
            R.id.retry -> {
                this.loadGoods(false, false)
                this.loadingView.showLoading()
            }
            R.id.top_view_back -> this.finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(msg: EventMessage?) {
        // Type 40 requests the add_cart popup for the goods id in the payload. Types 14 and 11
        // reload fully, and type 9 reloads but skips the goods_detail popup. Other types and null
        // messages are ignored.
        if(msg?.type == 40) {
            val map = com.alibaba.sdk.android.httpdns.d.OneEntryMaps.newMap("goods_id", msg.payload)
            requestHelper.requestPopup("add_cart", map, null, AddCartPopupHandler(this, activity))
        } else if (msg?.type == 14 || msg?.type == 11) {
            this.loadGoods(false, false)
        } else if (msg?.type == 9) {
            this.loadGoods(false, true)
        }
    }

    /**
     * needRefresh goes to getGoodsDetail, while reloadSkuOnly only suppresses the goods_detail
     * popup request at the end of a successful load.
     */
    private fun loadGoods(needRefresh: Boolean, reloadSkuOnly: Boolean) {
        this.goodsPresenter.getGoodsDetail(this.goodsId, this.houseId, this.activityId, needRefresh, object : TaskCallback<Goods> {
            override fun onMessage(tag: String, error: RequestError) {
                // Error 3202 closes the page; any other error shows the network error view and
                // hides the list.
                if (error.code == 3202) {
                    finish()
                } else {
                    loadingView.showNetworkError()
                    contentView.visibility = View.GONE
                }
            }

            override fun onResult(key: String, success: Boolean, data: Goods?) {
                val g = data as Goods
                // A result that arrives after the page began finishing, or that has no goods id,
                // leaves the page unchanged.
                if (isFinishing || StringUtils.isEmpty(g.goodsId)) return

                goods = g
                // When a cover is present, it is cleared and the first photo is removed from
                // photos.
                if (goods.cover != null) {
                    goods.cover = null
                    goods.photos.removeAt(0)
                }

                goods.tipsAction = null

                // The tracker's page index is set to the number of product images.
                skuHelper = EventTracker(goods.goodsId)
                skuHelper!!.session.setPageIndex(goods.productImages.size)
                adapter.setActAnalysisMgr(skuHelper)
                loadGoodsExtras()
                // Specs are fetched only when attrGroupId is set and there is no preSaleInfo, and
                // the reply arrives in skuCallback.
                if (!StringUtils.isEmpty(g.attrGroupId)) {
                    if (goods.preSaleInfo == null)
                        goodsPresenter.getMultiSpec(goods.goodsId, houseId, g.attrGroupId, g.actId, skuCallback)
                }

                loadingView.hide()
                contentView.visibility = View.VISIBLE
                contentView.setGoods(goods)

                // 展示标题栏
                tabStrip.visibility = View.VISIBLE
                // Once goods are shown, the tab strip is fixed at 200 by 48 dp and centred
                // horizontally.
                var params = RelativeLayout.LayoutParams(ToastUtils2.dpToPx(activity, 200), ToastUtils2.dpToPx(activity, 48))
                params.addRule(RelativeLayout.CENTER_HORIZONTAL)
                tabStrip.layoutParams = params

                buyView.bindGoods(goods, "sku")
                floatCartView.setFloatMode(FloatCartUpView.FloatMode.MODE_PLAIN)
                barrageView.setBarrages(goods.barrages)
                adapter.bindGoods(goods)

                // Every load returns the list to its top.
                contentView.scrollToPosition(0)
                // 相似商品
                val similarGoods: SimilarGoods? = goods.similarGoods
                // Each load with similar goods creates a new fragment that replaces the previous
                // one in the container. commitAllowingStateLoss lets the commit proceed even after
                // state has been saved.
                if (similarGoods != null && similarGoods.goods.size > 0) {
                    similarGoodsContainer.visibility = View.VISIBLE
                    similarGoodsFragment = GoodsDetailSimilarGoodsFragment()
                    val info = Bundle()
                    info.putParcelable("similar_goods", goods.similarGoods)
                    val wxGroupAdInfo: WXGroupAdInfo? = goods.wxGroupAdInfo
                    if (wxGroupAdInfo != null) {
                        info.putParcelable("wxgroup", wxGroupAdInfo)
                    }
                    similarGoodsFragment!!.arguments = info

                    supportFragmentManager.beginTransaction()
                            .replace(R.id.goods_detail_similar_goods, similarGoodsFragment!!)
                            .commitAllowingStateLoss()
                    // The floating button is raised by 44dp while the similar goods panel is shown
                    // and set back to 0 when the panel is hidden.
                    floatCartView.translationY = -ToastUtils2.dpToPx(activity, 44).toFloat()
                } else {
                    similarGoodsContainer.visibility = View.GONE
                    floatCartView.translationY = 0f
                }

                if (!reloadSkuOnly) {
                    val plagMap = HashMap<String, String>()
                    plagMap["goods_id"] = goodsId ?: ""
                    requestHelper.requestPopup("goods_detail", plagMap, null, GoodsDetailPopupHandler(this@DmnGoodsDetailActivity, activity))
                }
                // Every successful load posts type 44 carrying the bound goods.
                EventBus.getDefault().post(EventMessage(44, goods))
            }
        })
    }

    /**
     * Requests guessed goods for the loaded id, with the result going to GoodsDetailTabsListener;
     * goods must be set and its goodsId must be non-null.
     */
    private fun loadGoodsExtras() {
        val listener = GoodsDetailTabsListener(this)
        goodsPresenter.guessGoods(goods.goodsId!!, listener)
    }


    override fun onReloadData() {
        // Reloads with needRefresh set to true.
        this.loadGoods(true, false)
    }

    override fun onStop() {
        super.onStop()
        // Each time the page stops, exposures are reported and the tracker is flushed.
        contentView.reportExposures()
        skuHelper?.flush()
    }

    override fun handleMessage(msg: Message) {
        when(msg.what) {
            1 -> {
                skuPopupShown = false
            }
        }
    }

    /**
     * Fades the tab strip as the first item scrolls away and shows the header divider once alpha
     * reaches 255. It also handles the back button until onCreate replaces that listener.
     */
    private inner class HeaderScrollListener: RecyclerView.OnScrollListener(), View.OnClickListener {
        private lateinit var headerLine: View
        override fun onClick(v: View) {
            when(v.id) {
                R.id.top_view_back -> finish()
            }
        }

        fun bindHeader(){
            val titleBtns = this@DmnGoodsDetailActivity.findViewById<View>(R.id.goods_detail_title_btns)
            val params = titleBtns.layoutParams as LinearLayout.LayoutParams
            // Pushes the title buttons down by the status bar height.
            params.topMargin = StatusBarUtils.getStatusBarHeight(this@DmnGoodsDetailActivity)
            titleBtns.layoutParams = params

            headerLine = this@DmnGoodsDetailActivity.findViewById(R.id.goods_detail_header_line)

            val backBtn = this@DmnGoodsDetailActivity.findViewById<ImageView>(R.id.top_view_back)
            backBtn.setOnClickListener(this)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val totalHeight = recyclerView.width

            val firstVisibleItems = IntArray(2)
            val lm = recyclerView.layoutManager as StaggeredGridLayoutManager
            lm.findFirstVisibleItemPositions(firstVisibleItems)
            val firstPos = firstVisibleItems[0]
            val alpha: Float
            // This condition holds only when firstPos is 0.
            if (firstPos <= 0 && firstPos >= 0) {
                val vItem = recyclerView.getChildAt(0)
                // alpha is the first item's scrolled-off distance divided by the list width; for
                // example, a top of −270 with a width of 1080 gives 0.25. Any other first position
                // gives 255.
                alpha = Math.abs(vItem.top).toFloat() / totalHeight
            } else {
                alpha = 255f
            }
            tabStrip.setAlpha(alpha)
            // The divider shows only at an alpha of 255 or more, which happens once the first
            // visible item is no longer position 0.
            if (alpha >= 255) {
                headerLine.visibility = View.VISIBLE
            } else {
                headerLine.visibility = View.GONE
            }
        }
    }

    companion object {
        @JvmField
        val DEFAULT_TAB_INDEX = 0
    }
}
