/*
 * Shows a list of goods for one house together with a checkout footer for that house's cart group.
 * onCreate reads the house id and action map from the intent, wires the sort bar, filter bar and
 * retry button, installs DmnCouDanFragment and then calls loadData. loadData asks
 * CartApi.getCouDan for page 1 using the current filterData, hands the result to the fragment and
 * the filter bar, and then refetches the house's cart group through fetchCoupons. Sort and filter
 * callbacks change the one shared filterData and reload. The activity is registered on EventBus
 * from onCreate to onDestroy.
 */
package com.zalmetra.international.coudan

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import app.net.callback.RequestCallback2
import app.cart2.CartApi
import app.cart.model.CartHouseGroup
import app.cart.model.SearchResult
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.component.ui.view.SortBarView
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.filter.FilterData
import com.zalmetra.mobileshop.biz.filter.FilterView
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartGoods
import com.zalmetra.mobileshop.databinding.DmnActivityCoudanBinding
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import event.EventMessage
import filtermodel.FilterGroup
import filtermodel.FilterOption2
import app.login.listeners.UserSession
import notice.RequestError
import text.StringUtils

class DmnCouDanActivity : BaseActivity(), SortBarView.OnSortChangeListener, FilterView.OnSortChangeListener {
    /**
     * Read from the "action_map" extra and passed unchanged to every getCouDan call, including the
     * fragment's load-more requests.
     */
    private var actionMap: HashMap<String, String>? = null
    private lateinit var binding: DmnActivityCoudanBinding
    /**
     * One instance that both onSortChanged overloads mutate; the fragment keeps a reference to
     * this same object, so its later pages use the current sort and filters.
     */
    private var filterData: FilterData = FilterData()
    private val fragment: DmnCouDanFragment = DmnCouDanFragment()
    /**
     * From the "house_id" extra; fetchCoupons uses it with !!, so it must be present.
     */
    private var houseId: String? = null
    private var presenter: CartApi? = null
    /**
     * Passed to the checkout screen by onCheckoutClick.
     */
    internal var userCouponId: String? = null
    private var filterOptions: ArrayList<FilterGroup>? = null

    /**
     * The loading overlay is shown before the request, and page 1 is always requested, so every
     * sort or filter change restarts the list at the top.
     */
    private fun loadData() = binding.loading.showLoading().also {
        presenter?.getCouDan(1, actionMap, filterData, object : RequestCallback2<SearchResult?>(this) {
            override fun onSuccess(tag: String?, cache: Boolean, data: SearchResult?) {
                (data as SearchResult).also {
                    binding.loading.showContent()
                    // The facets from this result become the filter bar's options, so the choices
                    // offered match the current result set.
                    filterOptions = it.facets
                    fragment.bindCoupons(it, filterData, actionMap)
                    binding.filterBar.setFilterOptions(filterOptions)
                    // Refreshes the house's cart group without cache after each list load.
                    fetchCoupons(false)
                    // The content view stays hidden until the first successful load.
                    binding.contentView.visibility = View.VISIBLE
                }
            }

            override fun onMessage(tag: String?, error: RequestError?) {
                // The error state offers a retry button, which onRetryClick turns into another
                // loadData.
                binding.loading.showError()
            }
        })
    }

    /**
     * Needs a non-null group whose house has a non-null dmnOrderInfo, because the !! operators
     * throw otherwise.
     */
    fun bindOrderInfo(group: CartHouseGroup?) {
        val orderInfo = group!!.house.dmnOrderInfo!!
        // The bottom bar is made visible on the first bind, and later binds leave it as it is.
        if (!binding.checkoutBottom.isShown) {
            binding.checkoutBottom.visibility = View.VISIBLE
        }
        // Special-type houses get the string-resource tip, and all other houses get a fixed
        // literal.
        if (group.house?.isSpecialType() == true) {
            binding.footer.cartGroupTips.text = getString(R.string.shopcart_daigou_fee_tip)
        } else {
            binding.footer.cartGroupTips.text = "不包含优惠券"
        }
        binding.footer.postFreeTips.visibility = View.VISIBLE
        binding.footer.postFreeTips.text = group.house?.postFreeTips
        binding.footer.dmnFeeType.text = orderInfo.getName()
        binding.footer.dmnSymbol.text = orderInfo.getSymbol()

        binding.footer.cartItemFooterPrice.setTypeface(Typeface.createFromAsset(activity.assets, "fonts/OPPOSans-B.ttf"))
        binding.footer.cartItemFooterPrice.text = orderInfo.getActivityAfterPrice()
        val house = group.house
        // When the house can be bought, the button reads as checkout with a name and
        // buyGoodsCount; otherwise it reads as back to cart, and onCheckoutClick then just
        // finishes.
        if (house?.canBuy == true) {
            if (house.isSpecialType()) {
                binding.footer.cartItemFooterPay.text = getString(R.string.cart_group_checkout, "代购商品", group.house.buyGoodsCount)
            } else {
                binding.footer.cartItemFooterPay.text = getString(R.string.cart_group_checkout, house.houseName, house.buyGoodsCount)
            }
        } else {
            binding.footer.cartItemFooterPay.setText(R.string.cart_coudan_back_to_cart)
        }

        // cannotBuyReason takes priority, delayShipTips shows only when there is no reason, and
        // the warning is hidden when both are empty.
        if (!StringUtils.isEmpty(group.house?.cannotBuyReason)) {
            binding.footer.cartItemFooterWarn.text = group.house?.cannotBuyReason
            binding.footer.cartItemFooterWarn.visibility = View.VISIBLE
        } else if (!StringUtils.isEmpty(group.house?.delayShipTips)) {
            binding.footer.cartItemFooterWarn.text = group.house?.delayShipTips
            binding.footer.cartItemFooterWarn.visibility = View.VISIBLE
        } else {
            binding.footer.cartItemFooterWarn.visibility = View.GONE
        }
        // The listener is rebound on every bind so that it captures the latest group.
        binding.footer.cartItemFooterPay.setOnClickListener { v -> onCheckoutClick(group, this@DmnCouDanActivity, v) }
    }

    /**
     * A missing or unbuyable group closes the screen. A logged-out user is sent to login with
     * request code 12. Otherwise all of the group's goods are copied and checkout is opened with
     * userCouponId.
     */
    fun onCheckoutClick(house: CartHouseGroup?, activity: DmnCouDanActivity, v: View) {
        if (house == null) {
            activity.finish()
        } else if (house.house?.canBuy != true) {
            activity.finish()
        } else if (!UserSession.isLoggedIn()) {
            ActivityUtils.startUniversalLoginActivity(activity, 12)
        } else {
            val checkout = ArrayList<CartGoods>()
            for (goods in house.goods) {
                checkout.add(goods)
            }
            // If the group has no goods, nothing happens.
            if (checkout.size > 0 && house.house.canBuy) {
                ActivityUtils.startCheckActivity(activity, checkout, activity.userCouponId, null, null)
            }
        }
    }

    /**
     * The filter bar's callback replaces the whole filter map and then reloads from page 1.
     */
    override fun onSortChanged(filterMap: Map<FilterGroup, ArrayList<FilterOption2>?>) {
        filterData.filterItems = filterMap
        loadData()
    }

    /**
     * The sort bar's callback sets only the order type, and any chosen filters are kept.
     */
    override fun onSortChanged(orderType: String) {
        filterData.filterType = orderType
        loadData()
    }

    protected fun onRetryClick(activity: DmnCouDanActivity, v: View) {
        activity.loadData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DmnActivityCoudanBinding.inflate(layoutInflater)
        setContentView(binding.root)
        EventBus.getDefault().register(this)
        presenter = CartApi(this)
        houseId = intent.getStringExtra("house_id")
        intent.getStringExtra("type")
        intent.getStringExtra("price_range_id")
        intent.getFloatExtra("total_price", 0f)
        intent.getFloatExtra("diff_price", 0f)
        intent.getStringExtra("user_coupon_id")
        actionMap = intent.getSerializableExtra("action_map") as HashMap<String, String>?
        binding.sortBar.also {
            it.setFilterVisible(false)
            it.setOnSortChangeListener(this)
            // The sort bar's own filter entry is hidden, and filtering goes through filterBar
            // instead. The initial sort is "general".
            it.setSortType("general")
        }
        binding.filterBar.setOnSortChangeListener(this)
        binding.topView.setTitle(R.string.cart_cou_dan_title)
        binding.coudanTips.visibility = View.GONE
        binding.loading.setBackgroundColor(ContextCompat.getColor(this, com.google.zxing.R.color.transparent))
        binding.loading.setRetryBtnClick { v -> onRetryClick(this, v) }
        // The commit runs asynchronously, so the fragment may not yet be added when the first
        // result arrives; bindCoupons drops results in that case.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commitAllowingStateLoss()
        // Refresh the house's cart info after goods were added from the list
        fragment.setListener(object : DmnCouDanFragment.OnGoodsClickListener {
            override fun onAddCartClick(goods: SimpleGoods, num: Int) {
                fetchCoupons(false)
            }
        })
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The cache flag is passed through to getCartListByHouse, and the result goes to
     * CouDanActivityCallback.
     */
    internal fun fetchCoupons(cache: Boolean) {
        presenter?.getCartListByHouse(houseId!!, cache, CouDanActivityCallback(this))
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: EventMessage) {
        // Only action 26 closes the screen, and all other actions are ignored.
        if (event.action == 26) {
            finish()
        }
    }
}
