/*
 * Shows a goods detail screen for visitors: a list with goods, comment and guarantee sections, a
 * buy bar, a three-tab strip kept in step with scrolling, and a floating cart button. loadGoods
 * fetches the goods and, for goods with an attribute group and no pre-sale info, also fetches the
 * multi-spec data, whose result only refreshes the adapter's selection. Picking another spu
 * reloads with that id and an empty house id. TitleBarHelper fades the tab strip while the first
 * item is on top. Buy and share clicks open the visitor protocol screen instead of acting on the
 * goods.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail

import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.goods2.GoodsApi
import app.net.callback.TaskCallback
import app.security.ToastUtils2
import app.util3.StatusBarUtils
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.component.ui.view.FloatCartUpView
import com.zalmetra.component.ui.view.LoadingView
import com.zalmetra.component.ui.view.SlidingTabStrip
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.goods.goodsdetail.adapter.VisitorGoodsDetailListAdapter
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.GoodsDetailScrollView
import com.zalmetra.mobileshop.biz.goods.goodsdetail.widget.VisitorGoodsDetailBuyView
import com.zalmetra.mobileshop.biz.goods.protocol.Goods
import com.zalmetra.mobileshop.biz.goods.protocol.SpuGroup
import com.zalmetra.mobileshop.biz.homepage.VisitorProtocolActivity
import message.MessageCallback
import message.MessageHandler
import notice.RequestError
import text.StringUtils
import java.util.Arrays

class VisitorGoodsDetailActivity : BaseActivity(), View.OnClickListener, MessageCallback {
    private lateinit var goodsLoader: GoodsApi
    private lateinit var loadingView: LoadingView
    private lateinit var contentView: GoodsDetailScrollView
    private lateinit var listAdapter: VisitorGoodsDetailListAdapter
    private lateinit var buyView: VisitorGoodsDetailBuyView
    private lateinit var tabStrip: SlidingTabStrip
    private lateinit var floatCartView: FloatCartUpView
    private lateinit var goods: Goods
    private var goodsId: String? = null
    private var houseId: String? = null
    private var activityId: String? = null
    @JvmField
    var tabTitles = arrayOf("商品", "评价", "详情")

    init {
        MessageHandler(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.goods_detail_visitor)
        goodsLoader = GoodsApi(this)
        // initViews looks up views, so it must run after setContentView; titleBarHelper is already
        // built because property initializers run during construction.
        titleBarHelper.initViews()
        // Set after initViews, this replaces the helper's listener on the same back view; both
        // close the screen.
        findViewById<View>(R.id.top_view_back).setOnClickListener(this)
        goodsId = intent.getStringExtra("goods_id")
        houseId = intent.getStringExtra("house_id")
        activityId = intent.getStringExtra("activity_id")
        // The request is sent before the loading view, list and tab strip are looked up below, and
        // its callback uses them, so the result has to arrive after onCreate returns.
        loadGoods(false)
        loadingView = findViewById<View>(R.id.loading) as LoadingView
        loadingView.setRetryBtnClick(this)
        buyView = findViewById<View>(R.id.goods_detail_buy) as VisitorGoodsDetailBuyView
        contentView = findViewById<View>(R.id.goods_detail_content) as GoodsDetailScrollView
        contentView.addOnScrollListener(titleBarHelper)
        contentView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
                super.onScrollStateChanged(view, newState)
            }

            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(view, dx, dy)
                val firstPositions = IntArray(2)
                val layoutManager = view.layoutManager as StaggeredGridLayoutManager
                layoutManager.findFirstVisibleItemPositions(firstPositions)
                val firstVisibleItem = firstPositions[0]
                val pos = listAdapter.detailPos
                if (pos > 0 && firstVisibleItem >= pos) {
                    floatCartView.showFloat()
                } else {
                    floatCartView.hideFloat()
                }
                // With commentPos 4 and guaranteePos 8: first item 2 selects tab 0, 4 selects tab
                // 1, 7 selects tab 2, and 5 or 6 leave the current tab selected.
                if (firstVisibleItem < listAdapter.commentPos) {
                    tabStrip.setTabSelected(DEFAULT_FLAG)
                } else if (firstVisibleItem == listAdapter.commentPos) {
                    tabStrip.setTabSelected(1)
                } else if (firstVisibleItem >= listAdapter.guaranteePos - 1) {
                    tabStrip.setTabSelected(2)
                }
            }
        })
        contentView.setHasFixedSize(true)
        listAdapter = VisitorGoodsDetailListAdapter(this)
        listAdapter.setListener(object : VisitorGoodsDetailListAdapter.OnItemActionListener {
            override fun onCommentClick(pos: Int) {
                if (pos > 0) {
                    val layoutManager = contentView.layoutManager as StaggeredGridLayoutManager
                    // The comment item is placed 73dp below the list's top edge; positions of 0 or
                    // less are ignored.
                    layoutManager.scrollToPositionWithOffset(pos, ToastUtils2.dpToPx(activity, 73))
                }
            }

            override fun onSpuChanged(pos: Int, id: String?) {
                goodsId = id
                houseId = ""
                // goods must be loaded and pos must be within spuAttrs; a null list or an index
                // out of range throws.
                val attr = goods.spuAttrs!![pos]
                if (!StringUtils.isEmpty(attr.unit)) {
                    ToastUtils2.showToast(attr.unit)
                }
                Analysis.trackActionEvent("goods_detail_spu", id, goods.attrGroupId)
                // The house id is cleared to an empty string before the refreshing reload, so the
                // new spu is requested without the previous house.
                loadGoods(true)
            }
        })
        contentView.adapter = listAdapter
        listAdapter.setScrollView(contentView)
        loadingView.showLoading()
        floatCartView = findViewById<View>(R.id.goods_detail_floating_view) as FloatCartUpView
        floatCartView.setUpToTopListener(object : FloatCartUpView.OnUpToTopListener {
            override fun onUpToTop() {
                contentView.scrollToPosition(DEFAULT_FLAG)
            }
        })
        tabStrip = findViewById<View>(R.id.top_tab) as SlidingTabStrip
        tabStrip.setTextColor(ContextCompat.getColor(this, R.color.TextColorGrayLight))
        tabStrip.setSelectTextColor(ContextCompat.getColor(this, R.color.TextColorGrayDark))
        tabStrip.setIsShowBottomLine(false)
        tabStrip.populateTabs(Arrays.asList(*tabTitles), DEFAULT_FLAG, 0)
        tabStrip.setIndicatorColor(ContextCompat.getColor(this, R.color.TextColorGrayDark))
        tabStrip.setIndicatorAlignBottom(true)
        tabStrip.setOnTabChangeListener(object : SlidingTabStrip.OnTabChangeListener {
            override fun onTabSelected(pos: Int) {
                if (pos == 0) {
                    // Each tab jumps to the first item of its section; scrollToTabPosition ignores
                    // negative positions.
                    scrollToTabPosition(DEFAULT_FLAG)
                } else if (pos == 1) {
                    scrollToTabPosition(listAdapter.commentPos)
                } else if (pos == 2) {
                    scrollToTabPosition(listAdapter.guaranteePos)
                }
            }

            override fun onTabScrolled(pos: Int) {}
        })
        findViewById<View>(R.id.goods_detail_buy_now).setOnClickListener(this)
        StatusBarUtils.setLayoutFullscreen(window)
    }

    override fun handleMessage(msg: Message?) {
        val what = msg?.what
    }

    private val titleBarHelper: TitleBarHelper = TitleBarHelper()
    /**
     * Only the adapter's selected state is refreshed on success; errors are ignored.
     */
    private val loadCallback: TaskCallback<SpuGroup> = object : TaskCallback<SpuGroup> {
        override fun onResult(gate: String?, isFromCache: Boolean, data: SpuGroup?) {
            val group = data as SpuGroup
            listAdapter.refreshSelected()
        }

        override fun onMessage(gate: String?, error: RequestError) {}
    }

    private fun loadGoods(refresh: Boolean) {
        goodsLoader.getGoodsDetail(goodsId, houseId, activityId, refresh, object : TaskCallback<Goods> {
            override fun onResult(gate: String?, isFromCache: Boolean, data: Goods?) {

                val tmpGoods = data as Goods
                if (isFinishing || StringUtils.isEmpty(tmpGoods.goodsId)) {
                    return
                }
                goods = tmpGoods
                // The multi-spec request is sent only when the attribute group id is non-empty and
                // there is no pre-sale info; it runs alongside the UI update below.
                if (!StringUtils.isEmpty(goods.attrGroupId)) {
                    if (goods.preSaleInfo == null) {
                        goodsLoader.getMultiSpec(goods.goodsId, houseId, goods.attrGroupId, goods.actId, loadCallback)
                    }
                }
                loadingView.hide()
                contentView.visibility = View.VISIBLE
                contentView.setGoods(goods)
                buyView.bindGoods(goods)
                tabStrip.visibility = View.VISIBLE
                // The tab strip appears only after goods load, laid out 200dp wide and 48dp tall
                // and centered horizontally.
                val params = RelativeLayout.LayoutParams(ToastUtils2.dpToPx(activity, 200), ToastUtils2.dpToPx(activity, 48))
                params.addRule(RelativeLayout.CENTER_HORIZONTAL)
                tabStrip.layoutParams = params
                floatCartView.setFloatMode(FloatCartUpView.FloatMode.MODE_PLAIN)
                listAdapter.setGoods(goods)
                contentView.scrollToPosition(DEFAULT_FLAG)
            }

            override fun onMessage(gate: String?, error: RequestError) {
                // Error code 3202 closes the screen; any other error shows the network-error view
                // and hides the list.
                if (error.code == 3202) {
                    finish()
                } else {
                    loadingView.showNetworkError()
                    contentView.visibility = View.GONE
                }
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The loading view's retry button uses this listener and reloads without a refresh.
            R.id.retry -> {
                loadGoods(false)
                loadingView.showLoading()
            }
            R.id.top_view_back -> finish()
            R.id.goods_detail_buy_now -> VisitorProtocolActivity.start(activity)
            else -> {
            }
        }
    }

    override fun onReloadData() {
        loadGoods(true)
    }

    private fun scrollToTabPosition(pos: Int) {
        if (pos >= 0) {
            (contentView.layoutManager as StaggeredGridLayoutManager).scrollToPositionWithOffset(pos, 0)
        }
    }

    /**
     * Needs initViews before the first scroll, since onScrolled dereferences headerLine with !!.
     */
    private inner class TitleBarHelper : RecyclerView.OnScrollListener(), View.OnClickListener {
        private var headerLine: View? = null

        fun initViews() {
            val titleBtns = findViewById<View>(R.id.goods_detail_title_btns)
            val params = titleBtns.layoutParams as LinearLayout.LayoutParams
            // A top margin equal to the status bar height keeps the title buttons below the status
            // bar.
            params.topMargin = StatusBarUtils.getStatusBarHeight(this@VisitorGoodsDetailActivity)
            titleBtns.layoutParams = params
            headerLine = findViewById(R.id.goods_detail_header_line)
            (findViewById<View>(R.id.top_view_back) as ImageView).setOnClickListener(this)
        }

        override fun onClick(v: View) {
            when (v.id) {
                R.id.top_view_back -> finish()
                R.id.goods_detail_share -> VisitorProtocolActivity.start(activity)
                else -> {
                }
            }
        }

        override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(view, dx, dy)
            val width = view.width
            val firstPositions = IntArray(2)
            val layoutManager = view.layoutManager as StaggeredGridLayoutManager
            layoutManager.findFirstVisibleItemPositions(firstPositions)
            val mTopItemPos = firstPositions[0]
            // While the first item is on top, the offset follows its scroll distance; past it the header is fully shown.
            val offset: Float
            offset = if (mTopItemPos <= 0 && mTopItemPos >= 0) {
                // For example, a first child top of -270 in a 1080-wide list gives alpha 0.25.
                Math.abs(view.getChildAt(DEFAULT_FLAG).top) / width.toFloat()
            } else {
                255.0f
            }
            tabStrip.alpha = offset
            // Only the past-first-item branch gives 255, so the header line shows only after the
            // first item has scrolled off the top.
            if (offset >= 255.0f) {
                headerLine!!.visibility = View.VISIBLE
            } else {
                headerLine!!.visibility = View.GONE
            }
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
