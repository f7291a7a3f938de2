/*
 * Shows one goods item in a bottom popup whose window is about 0.9 times the screen width tall,
 * loading its details by the goods, house and activity ids from the launching intent. loadGoods
 * sends the request, and its callback fills the adapter, the list view, the event tracker and the
 * cart helper, or shows a retry state on error. A scroll listener shows the floating cart button
 * once the list passes the adapter's section start. Results from launched screens can swap in a
 * new goods id and reload, and onStop reports exposure and flushes the tracker.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.analytics.EventTracker
import app.goods2.GoodsApi
import app.net.callback.TaskCallback
import app.util3.StatusBarUtils
import app.util3.ViewUtils
import com.zalmetra.component.ui.activity.PopBottomActivity
import com.zalmetra.component.ui.view.FloatCartUpView
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.goods.goodsdetail.adapter.GoodsDetailListAdapter
import com.zalmetra.mobileshop.biz.goods.protocol.Goods
import com.zalmetra.mobileshop.databinding.GoodsDetailPopBinding
import goods.CartHelper
import goods.clicks.PopGoodsDetailClickListener
import notice.RequestError
import text.StringUtils
import java.util.HashMap

class PopGoodsDetailActivity : PopBottomActivity() {
    private lateinit var goodsLoader: GoodsApi
    private lateinit var adapter: GoodsDetailListAdapter
    private val cartHelper = CartHelper()
    private lateinit var goods: Goods
    private var eventTracker: EventTracker? = null
    private lateinit var binding: GoodsDetailPopBinding
    private var goodsId: String? = null
    @JvmField var houseId: String? = null
    @JvmField var activityId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setGravity(Gravity.BOTTOM)
        val layoutParams = window.attributes
        // The height is derived from the screen width, not the height: a 1080 px wide screen gives
        // a window 972 px tall.
        layoutParams.height = (ViewUtils.getScreenWidth(this) * 0.9f).toInt()
        window.attributes = layoutParams
        goodsLoader = GoodsApi(this)
        binding = GoodsDetailPopBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleView.text = "顺手买1件"
        goodsId = intent.getStringExtra("goods_id")
        houseId = intent.getStringExtra("house_id")
        activityId = intent.getStringExtra("activity_id")
        // The request starts before the adapter and list are set up below, and its result handler
        // uses them, so the result has to arrive after onCreate returns.
        loadGoods(false)
        binding.closeButton.setOnClickListener(PopGoodsDetailClickListener(this, DEFAULT_FLAG))
        binding.loadingView.setRetryBtnClick(PopGoodsDetailClickListener(this, 1))
        binding.contentScroll.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // findFirstVisibleItemPositions writes one entry per span, so this array fits a
                // two-span grid; only the first span's position is used.
                val firstPositions = IntArray(2)
                val layoutManager = recyclerView.layoutManager as StaggeredGridLayoutManager
                layoutManager.findFirstVisibleItemPositions(firstPositions)
                val firstVisibleItem = firstPositions[0]
                val pos = adapter.sectionStartPosition()
                // A section start of 0 or less keeps the floating cart hidden; with a section
                // start of 5, first item 7 shows it and first item 3 hides it.
                if (pos > 0 && firstVisibleItem >= pos) {
                    binding.floatingCart.showFloat()
                } else {
                    binding.floatingCart.hideFloat()
                }
            }
        })
        binding.contentScroll.setLoc(mTrackLoc)
        binding.contentScroll.setHasFixedSize(true)
        adapter = GoodsDetailListAdapter(this)
        adapter.showSimplified()
        binding.contentScroll.adapter = adapter
        adapter.setScrollView(binding.contentScroll)
        binding.loadingView.showLoading()
        binding.floatingCart.setUpToTopListener(DispatchCallback(this))
        StatusBarUtils.setLayoutFullscreen(window)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /** The goods request's callback; the warehouse switch reaches the screen through it. */
    abstract inner class PopGoodsDetailRequestCallback : TaskCallback<Goods> {
        @JvmField val activity = this@PopGoodsDetailActivity
    }

    fun loadGoods(refresh: Boolean) {
        goodsLoader.getGoodsDetail(goodsId, houseId, activityId, refresh, object : PopGoodsDetailRequestCallback() {
            override fun onResult(gate: String?, isFromCache: Boolean, data: Goods?) {
                val tmpGoods = data as Goods
                // A result for finishing screens or with an empty goods id is dropped, so the
                // loading state stays up.
                if (isFinishing || StringUtils.isEmpty(tmpGoods.goodsId)) {
                    return
                }
                goods = tmpGoods
                eventTracker = EventTracker(goods.goodsId)
                // The tracker's page index starts at the product image count.
                eventTracker!!.session.setPageIndex(goods.productImages.size)
                adapter.setTracker(eventTracker)
                binding.loadingView.hide()
                binding.contentScroll.visibility = View.VISIBLE
                binding.contentScroll.setGoods(goods)
                binding.floatingCart.setFloatMode(FloatCartUpView.FloatMode.MODE_PLAIN)
                cartHelper.refresh(activity, houseId, goods, DispatchCallback(this))
                adapter.setGoods(goods)
                binding.contentScroll.scrollToPosition(0)
            }

            override fun onMessage(gate: String?, error: RequestError) {
                // Error code 3202 closes the popup; any other error shows the network-error view
                // and hides the list so retry can be used.
                if (error.code == 3202) {
                    finish()
                } else {
                    binding.loadingView.showNetworkError()
                    binding.contentScroll.visibility = View.GONE
                }
            }
        })
    }

    override val src: HashMap<String, String>? get() {

        val map = HashMap<String, String>()
        map["sa"] = Analysis.AnalysisEncoder.encode(goodsId)
        return map
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 106 reloads on any result code as long as the returned goods id is present; a
        // missing intent or empty id leaves the current goods.
        if (requestCode == 106) {
            if (data == null) {
                return
            }
            val id = data.getStringExtra("goods_id")
            val houseId = data.getStringExtra("house_id")
            if (StringUtils.isEmpty(id) || StringUtils.isEmpty(id)) {
                return
            }
            goodsId = id
            // The local houseId shadows the field, so the field is written through this; it may
            // become null.
            this.houseId = houseId
            loadGoods(false)
            return
        }
        // Other requests reload only on RESULT_OK with data and a request code other than 101;
        // request 1001 ending without RESULT_OK closes the popup.
        if (resultCode != Activity.RESULT_OK || data == null) {
            if (requestCode == 1001 && resultCode != Activity.RESULT_OK) {
                finish()
            }
        } else if (requestCode != 101) {
            val id = data.getStringExtra("goods_id")
            val houseId = data.getStringExtra("house_id")
            if (StringUtils.isEmpty(id) || StringUtils.isEmpty(id)) {
                return
            }
            goodsId = id
            this.houseId = houseId
            loadGoods(false)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onReloadData() {
        // Reloading here asks for a refresh, unlike the retry path, which passes false.
        loadGoods(true)
    }

    override fun onStop() {
        super.onStop()
        // Before the first successful load the tracker is null and only exposure is reported.
        binding.contentScroll.reportExposure()
        eventTracker?.flush()
    }

    companion object {
        const val DEFAULT_FLAG = 0

        // Reloads the goods and shows the loading state again.
        @JvmStatic
        fun onRetryClick(activity: PopGoodsDetailActivity, view: View?) {
            activity.loadGoods(false)
            activity.binding.loadingView.showLoading()
        }

        @JvmStatic
        fun scrollToTop(activity: PopGoodsDetailActivity) {
            activity.binding.contentScroll.scrollToPosition(0)
        }
    }
}
