/*
 * Shows a goods list for one house group next to a checkout footer for that group. onCreate reads
 * the intent extras, hooks the sort and filter bars to this activity and hosts CouDanFragment.
 * Every sort or filter change goes through loadData, which asks for page 1 with the current
 * FilterData and action map. On success, the result and its facets go to the fragment and filter
 * bar, then the cart for houseId is fetched with a CartListCallback, and bindCheckoutBar fills the
 * footer from a CartHouseGroup. The activity is registered on EventBus from onCreate to onDestroy
 * so that a type-26 message can close it.
 */
package com.zalmetra.mobileshop.biz.shoppingcart.scrapeup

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
import com.zalmetra.mobileshop.biz.shoppingcart.protocol.CartGoods
import com.zalmetra.mobileshop.databinding.ActivityCoudanBinding
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import event.EventMessage
import filtermodel.FilterGroup
import filtermodel.FilterOption2
import listener.ActivityClickListener
import app.login.listeners.UserSession
import notice.RequestError
import text.StringUtils

/**
 * Listens to the sort bar, which passes a sort key string, and to the filter view, which passes
 * the chosen options per group; the two onSortChanged overloads differ only by parameter type.
 */
class CouDanActivity : BaseActivity(), SortBarView.OnSortChangeListener, FilterView.OnSortChangeListener {

    private val fragment = CouDanFragment()
    private lateinit var binding: ActivityCoudanBinding
    private var cartApi: CartApi? = null
    /**
     * Read from the "house_id" extra; loadCartByHouse dereferences it with !!, so the activity
     * must be started with that extra.
     */
    private var houseId: String? = null
    private var type: String? = null
    private var actionMap: HashMap<String, String>? = null
    private var filterGroups: ArrayList<FilterGroup>? = null
    /**
     * The same instance goes to every getCouDan call and to the fragment, so changes add up: a
     * sort change keeps the filter picks made earlier.
     */
    private var filter = FilterData()

    companion object {
        // loadData sends INITIAL_PAGE_INDEX + 1, so the request is always for page 1.
        const val INITIAL_PAGE_INDEX = 0

        /** The checkout bar's pay click in listener form (DispatchClickListener kind 14). */
        @JvmStatic
        fun onHouseClick(group: CartHouseGroup, activity: CouDanActivity, v: View) {
            // != true treats a missing house, a null flag and false alike, and closes the screen
            // instead of checking out.
            if (group.house?.canBuy != true) {
                activity.finish()
                return
            }
            if (!UserSession.isLoggedIn()) {
                // Opens the login screen with request code 12; checkout is not resumed from here.
                ActivityUtils.startUniversalLoginActivity(activity, 12)
                return
            }
            val goodsList = ArrayList<CartGoods>(group.goods)
            // An empty goods list does nothing.
            if (goodsList.size > 0) {
                ActivityUtils.startCheckActivity(activity, goodsList, activity.type, null, null)
            }
        }
    }


    /**
     * Only the sort key is replaced; the filter items stay, and the list reloads from page 1.
     */
    override fun onSortChanged(type: String) {
        filter.filterType = type
        loadData()
    }

    /**
     * The whole map replaces the earlier selections rather than merging with them.
     */
    override fun onSortChanged(filterOptions: Map<FilterGroup, ArrayList<FilterOption2>?>) {
        filter.filterItems = filterOptions
        loadData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCoudanBinding.inflate(layoutInflater)
        setContentView(binding.root)
        EventBus.getDefault().register(this)
        cartApi = CartApi(this)
        houseId = intent.getStringExtra("house_id")
        val type = intent.getStringExtra("type")
        val priceRangeId = intent.getStringExtra("price_range_id")
        val totalPrice = intent.getFloatExtra("total_price", 0f)
        val diffPrice = intent.getFloatExtra("diff_price", 0f)
        var coupon = intent.getStringExtra("user_coupon_id")
        // Unchecked cast; the value is null when the extra is absent, and that null is passed to
        // getCouDan.
        actionMap =
            intent.getSerializableExtra("action_map") as HashMap<String, String>?

        binding.sortBar.apply {
            // The sort bar's own filter toggle is hidden; filtering goes through filterBar
            // instead.
            setFilterVisible(false)
            setOnSortChangeListener(this@CouDanActivity)
        }.setSortType("general")

        binding.filterBar.setOnSortChangeListener(this)

        binding.topView.setTitle(R.string.cart_cou_dan_title)

        binding.coudanTips.visibility = View.GONE

        binding.loading.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
        // Retry runs the same request with whatever filter is current.
        binding.loading.setRetryBtnClick { loadData() }

        // commitAllowingStateLoss lets the transaction run even after state was saved; the cost is
        // that it may not be restored.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, this.fragment)
            .commitAllowingStateLoss()

        this.fragment.setListener(CouDanActivityGoodsListener(this))

        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun loadData() {
        // The loading view stays up until the callback calls showContent or showError, and
        // showError offers the retry set above.
        binding.loading.showLoading()
        cartApi?.getCouDan(
            INITIAL_PAGE_INDEX + 1,
            actionMap,
            filter,
            object : RequestCallback2<SearchResult?>(this) {
                override fun onError(msg: String?, err: RequestError?) {
                    binding.loading.showError()
                }

                override fun onSuccess(
                    msg: String?,
                    netOk: Boolean,
                    ok: SearchResult?
                ) {
                    val searchResult = ok as SearchResult
                    binding.loading.showContent()

                    // Stored before showSearchResult because that method reads filterGroups for
                    // the filter bar.
                    filterGroups = searchResult.facets
                    showSearchResult(searchResult)
                    // The cart is refetched without a coupon after every successful search, so the
                    // footer follows each reload.
                    loadCartByHouse(false)
                    // The content view only becomes visible after the first successful load.
                    binding.contentView.visibility = View.VISIBLE
                }
            })
    }

    private fun showSearchResult(searchResult: SearchResult) {
        fragment.showData(searchResult, filter, actionMap)
        binding.filterBar.setFilterOptions(filterGroups)
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: EventMessage) {
        if (event.getType() == 26) {
            finish()
        }
    }

    internal fun loadCartByHouse(useCoupon: Boolean) {
        // useCoupon is passed through as is; the callback holds this activity.
        cartApi?.getCartListByHouse(houseId!!, useCoupon, CartListCallback(this))
    }

    fun bindCheckoutBar(group: CartHouseGroup?) {
        // Shown on the first bind and never hidden again here.
        if (!binding.checkoutBottom.isShown) {
            binding.checkoutBottom.visibility = View.VISIBLE
        }
        // group must not be null: !! throws otherwise, and from here on Kotlin treats group as
        // non-null.
        val house = group!!.house
        //处理到手价
        if (house != null && house.isSpecialType()) {
            // Special-type houses show the service charge from daigouInfo in gray, and the help
            // container opens ActivityClickListener kind 0.
            run {
                binding.footer.cartGroupTips.text = getString(R.string.shopcart_daigou_fee_tip)
                binding.footer.root.findViewById<View>(R.id.footer_discount_info_icon).visibility = View.VISIBLE
                binding.footer.extraFeeDiscountDesc.visibility = View.GONE
                binding.footer.extraFeeSymbol.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.TextColorGrayMiddle
                    )
                )
                binding.footer.cartItemFooterCoupon.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.TextColorGrayMiddle
                    )
                )
                binding.footer.cartItemFooterCoupon.updateText(house.daigouInfo.serviceCharge, false)
                binding.footer.footerHelpContainer.visibility = View.VISIBLE
                binding.footer.footerHelpContainer.setOnClickListener(
                    ActivityClickListener(
                        this,
                        0
                    )
                )
            }
        } else {
            // Other houses show the activity discount and hide the help container.
            run {
                binding.footer.cartGroupTips.text = getString(R.string.cart_coudan_fee_tips)
                binding.footer.root.findViewById<View>(R.id.footer_discount_info_icon).visibility = View.GONE
                binding.footer.cartItemFooterCoupon.setText(house?.activityDiscount)
                binding.footer.footerHelpContainer.visibility = View.GONE
            }
        }
        //处理包邮
        binding.footer.root.findViewById<View>(R.id.cart_footer_img_tag).visibility = View.GONE
        // Always shown; the text is whatever postFreeTips holds, null included.
        binding.footer.postFreeTips.visibility = View.VISIBLE
        binding.footer.postFreeTips.text = house?.postFreeTips
        // Both typefaces are created from the asset files on every bind.
        val postFreeAmountFontTf =
            Typeface.createFromAsset(activity.assets, "fonts/OPPOSans-M.ttf")
        binding.footer.priceSymbol.typeface = postFreeAmountFontTf
        val totalPriceTf = Typeface.createFromAsset(activity.assets, "fonts/OPPOSans-B.ttf")
        binding.footer.cartItemFooterPrice.typeface = totalPriceTf
        binding.footer.cartItemFooterPrice.text = house?.activityAfterPrice
        //处理结算
        if (house?.canBuy == true) {
            // Special-type houses get a fixed label instead of the house name, together with
            // buyGoodsCount.
            if (house.isSpecialType()) {
                binding.footer.cartItemFooterPay.text = getString(
                    R.string.cart_group_checkout,
                    "代购商品",
                    house.buyGoodsCount
                )
            } else {
                binding.footer.cartItemFooterPay.text = getString(
                    R.string.cart_group_checkout, house.houseName,
                    house.buyGoodsCount
                )
            }
        } else {
            // When the house can't be bought, the button reads back-to-cart and the click handler
            // below just finishes.
            binding.footer.cartItemFooterPay.text = getString(R.string.cart_coudan_back_to_cart)
        }
        // cannotBuyReason takes priority: if both it and delayShipTips are set, only the reason
        // shows; if neither is set, the warning is hidden.
        if (!StringUtils.isEmpty(house?.cannotBuyReason)) {
            binding.footer.cartItemFooterWarn.text = house?.cannotBuyReason
            binding.footer.cartItemFooterWarn.visibility = View.VISIBLE
        } else {
            if (!StringUtils.isEmpty(house?.delayShipTips)) {
                binding.footer.cartItemFooterWarn.text = house?.delayShipTips
                binding.footer.cartItemFooterWarn.visibility = View.VISIBLE
            } else {
                binding.footer.cartItemFooterWarn.visibility = View.GONE
            }
        }
        // The handler captures the group from this bind; a later bind replaces the listener with
        // one for the new group.
        binding.footer.cartItemFooterPay.setOnClickListener {
            if (group == null) {
                finish()
                return@setOnClickListener
            }
            if (group.house?.canBuy != true) {
                finish()
                return@setOnClickListener
            }
            if (!UserSession.isLoggedIn()) {
                ActivityUtils.startUniversalLoginActivity(this, 12)
                return@setOnClickListener
            }
            // Copies the group's goods so the checkout screen gets its own ArrayList.
            val goodsList = ArrayList<CartGoods>()
            for (it in group.goods) {
                goodsList.add(it)
            }
            // Checkout starts only with at least one item and a house that can be bought.
            if (goodsList.size > 0 && group.house.canBuy) {
                ActivityUtils.startCheckActivity(this, goodsList, type, null, null)
            }
        }
    }

}
