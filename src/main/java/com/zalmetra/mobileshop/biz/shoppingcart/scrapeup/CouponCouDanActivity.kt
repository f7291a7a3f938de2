/*
 * Lists goods from CartApi.getCouDan in a hosted CouDanFragment, below a sort bar and a filter
 * bar, with a top tip and a price footer. requestData loads page 1 with the current FilterData. On
 * success it stores the facets, hands the result to the fragment and fills the filter bar. It then
 * calls loadGoods(false), which requests coupon tips for the house, coupon and activity ids read
 * from the intent. Each sort or filter change edits the one shared filter and calls requestData
 * again, and an EventBus event of type 26 closes the screen.
 */
package com.zalmetra.mobileshop.biz.shoppingcart.scrapeup

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import app.net.callback.TaskCallback
import app.cart2.CartApi
import app.cart.model.PriceTips
import app.cart.model.SearchResult
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.component.ui.view.SortBarView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.filter.FilterData
import com.zalmetra.mobileshop.biz.filter.FilterView
import com.zalmetra.mobileshop.databinding.ActivityCoudanBinding
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import event.EventMessage
import filtermodel.FilterGroup
import filtermodel.FilterOption2
import notice.RequestError
import text.StringUtils

class CouponCouDanActivity : BaseActivity(), SortBarView.OnSortChangeListener, FilterView.OnSortChangeListener {
    private var houseId: String? = null
    private var couponId: String? = null
    private var activityId: String? = null
    private var actionMap: HashMap<String, String>? = null
    private var requester: CartApi? = null
    private var filterTypes: ArrayList<FilterGroup>? = null
    private val fragment = CouDanFragment()
    /**
     * A single object for the whole screen: sort and filter changes add up here, and the fragment
     * keeps this same reference for its later pages.
     */
    private var filter = FilterData()
    private lateinit var binding: ActivityCoudanBinding

    companion object {
        const val DEFAULT_INT = 0
    }

    fun onRetryClick(view: View?) {
        requestData()
    }

    fun showPriceTips(m: PriceTips?) {
        // A null PriceTips hides the footer; otherwise the footer shows only the go-back button,
        // the bottom tip and useCouponPreTaxPrice.
        if (m == null) {
            binding.checkoutBottom.visibility = View.GONE
        } else {
            if (!binding.checkoutBottom.isShown) binding.checkoutBottom.visibility = View.VISIBLE
            with(binding.footer) {
                footerHelpContainer.visibility = View.GONE
                goBackToCartBtn.visibility = View.VISIBLE
                cartItemFooterCouponContainer.visibility = View.GONE
                cartItemFooterPay.visibility = View.GONE
                payTotalName.text = "\u53ef\u7528\u52b5\u91d1\u989d"
                cartGroupTips.text = m.bottomTips
                priceSymbol.typeface = Typeface.createFromAsset(activity.assets, "fonts/OPPOSans-M.ttf")
                cartItemFooterPrice.typeface = Typeface.createFromAsset(activity.assets, "fonts/OPPOSans-B.ttf")
                cartItemFooterPrice.text = m.useCouponPreTaxPrice
            }
            // The footer's button goes back to the cart this screen was opened from.
            binding.footer.goBackToCartBtn.setOnClickListener { finish() }
        }
    }

    internal fun loadGoods(isLoadMore: Boolean) {
        // Missing ids are sent as empty strings, and isLoadMore is passed on unchanged.
        requester?.getCouponTips(isLoadMore, houseId ?: "", couponId ?: "", activityId ?: "", CouponCouDanActivityTaskCallback(this))
    }

    private fun setFilterTypes(filterTypes: ArrayList<FilterGroup>?) {
        this.filterTypes = filterTypes
    }

    private fun applyResult(result: SearchResult) {
        // The fragment stores filter and actionMap and reuses them for its later page requests.
        fragment.showData(result, filter, actionMap)
        binding.filterBar.setFilterOptions(filterTypes)
    }

    private fun requestData() {
        // The loading view stays until the first page returns or fails; its retry button calls
        // requestData again.
        binding.loading.showLoading()
        requester?.getCouDan(1, actionMap, filter, object : TaskCallback<SearchResult?> {
            override fun onResult(method: String, success: Boolean, data: SearchResult?) {
                binding.loading.hideLoading()
                // Facets are stored first because applyResult reads that field to fill the filter
                // bar.
                setFilterTypes(data!!.facets)
                applyResult(data)
                // Tips are requested only after goods arrive, so a failed goods load asks for
                // none.
                loadGoods(false)
                binding.contentView.visibility = View.VISIBLE
            }

            override fun onMessage(method: String, errorCode: RequestError) {
                binding.loading.showError()
            }
        })
    }

    fun showTip(m: PriceTips?) {
        // A null PriceTips or an empty topTips hides the tip bar.
        if (m == null || StringUtils.isEmpty(m.topTips)) {
            binding.coudanTips.visibility = View.GONE
        } else {
            binding.coudanTips.visibility = View.VISIBLE
            binding.coudanTips.text = m.topTips
        }
    }

    override fun onSortChanged(type: String) {
        // Only the sort type changes here; earlier filterItems stay, and the reload starts again
        // from page 1.
        filter.filterType = type
        requestData()
    }

    override fun onSortChanged(filterOptions: Map<FilterGroup, ArrayList<FilterOption2>?>) {
        filter.filterItems = filterOptions
        requestData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCoudanBinding.inflate(layoutInflater)
        setContentView(binding.root)
        EventBus.getDefault().register(this)
        requester = CartApi(this)
        houseId = intent.getStringExtra("house_id")
        couponId = intent.getStringExtra("coupon_id")
        activityId = intent.getStringExtra("activity_id")
        // A missing extra gives null; a value of another class throws ClassCastException here.
        actionMap = intent.getSerializableExtra("action_map") as HashMap<String, String>?
        binding.sortBar.setFilterVisible(false)
        binding.sortBar.setOnSortChangeListener(this)
        binding.sortBar.setSortType("general")
        binding.filterBar.setOnSortChangeListener(this)
        binding.topView.setTitle(R.string.cart_cou_dan_title)
        binding.loading.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
        binding.loading.setRetryBtnClick { onRetryClick(it) }
        requestData()
        // commit only schedules adding the fragment, and showData drops any result that arrives
        // before the fragment is added.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
        fragment.setListener(CouponCouDanGoodsListener(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: EventMessage) {
        if (event.type == 26) {
            finish()
        }
    }
}
