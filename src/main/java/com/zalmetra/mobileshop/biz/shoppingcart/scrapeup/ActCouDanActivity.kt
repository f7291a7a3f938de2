/*
 * Shows the goods that can be added to reach a cart promotion, plus a footer built from that
 * promotion's configuration. onCreate reads the house id, activity id, action map and cart source
 * from the intent, wires the sort and filter bars, places CouDanFragment and starts loadList.
 * loadList fetches results with the current filterData; on success it feeds the fragment and
 * filter bar, then calls requestCouDan for the promotion configuration. EventBus events can close
 * the page or refresh only the configuration; registration in onCreate is undone in onDestroy.
 */
package com.zalmetra.mobileshop.biz.shoppingcart.scrapeup

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.component.ui.view.SortBarView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.filter.FilterData
import com.zalmetra.mobileshop.biz.filter.FilterView
import com.zalmetra.mobileshop.biz.shoppingcart.ShoppingCartActivity
import com.zalmetra.mobileshop.databinding.ActivityCoudanBinding
import app.cart2.CartApi
import app.cart.model.CartPackage
import app.cart.model.SearchResult
import app.gift.ui.GiftGoodsDialog
import app.net.callback.TaskCallback
import notice.RequestError
import event.EventMessage
import text.StringUtils
import filtermodel.FilterGroup
import filtermodel.FilterOption2
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

/**
 * 凑单活动页
 */
class ActCouDanActivity : BaseActivity(), SortBarView.OnSortChangeListener, FilterView.OnSortChangeListener {

    /**
     * One fragment instance per activity; each successful load pushes new data into this same
     * instance.
     */
    private val couDanFragment = CouDanFragment()
    private var presenter: CartApi? = null
    private var houseId: String? = null
    private var activityId: String? = null
    private var actionMap: HashMap<String, String>? = null
    /**
     * Holds both the sort type and the selected filter items, so a sort change keeps the current
     * filters in the next request and vice versa.
     */
    private var filterData  = FilterData()
    private var filterCategories:ArrayList<FilterGroup>? = null
    internal lateinit var binding: ActivityCoudanBinding
    private var cartSource: String? = null
    private var infoDialog: GiftGoodsDialog? = null
    override fun onSortChanged(type: String) {
        // 排序发生变化
        filterData.filterType = type
        loadList()
    }

    /**
     * Replaces the whole selection map instead of merging it into the previous one.
     */
    override fun onSortChanged(filterOptions: Map<FilterGroup, ArrayList<FilterOption2>?>) {
        filterData.filterItems = filterOptions
        loadList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCoudanBinding.inflate(layoutInflater)
        setContentView(binding.root)
        EventBus.getDefault().register(this)
        presenter = CartApi(this)
        houseId = intent.getStringExtra("house_id")
        activityId = intent.getStringExtra("activity_id")
        //初始化筛选条件
        actionMap = intent.getSerializableExtra("action_map") as HashMap<String, String>?

       cartSource = intent.getStringExtra("cart")
        binding.sortBar.setFilterVisible(false)
        binding.sortBar.setOnSortChangeListener(this)
        binding.sortBar.setSortType("general")

        binding.filterBar.setOnSortChangeListener(this)

        binding.topView.setTitle(R.string.cart_cou_dan_title)
        binding.loading.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
        // Retry reruns the full load, including the configuration request that follows it.
        binding.loading.setRetryBtnClick { loadList() }
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, couDanFragment)
                .commit()
        couDanFragment.setListener(GoodsSelectListener(this))

        // 加载商品
        loadList()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun loadList() {
        binding.loading.showLoading()
        // Each call asks for page 1 with the current actionMap and filterData.
        presenter?.getCouDan(1, actionMap,filterData,object: TaskCallback<SearchResult?> {
            override fun onResult(method: String, success: Boolean, data: SearchResult?) {
                binding.loading.showContent()
                // Stored before showSearchResult because that method hands filterCategories to the
                // filter bar.
                filterCategories = data!!.facets
                showSearchResult(data)
                //请求cartConf
                requestCouDan()
                binding.contentView.visibility = View.VISIBLE
            }

            override fun onMessage(method: String, errorCode: RequestError) {
                binding.loading.showError()
            }
        })
    }

    //请求凑单配置
    internal fun requestCouDan(){
        // Both extras must be present in the launch intent, or the non-null assertions throw here.
        presenter?.getCoudanConf(houseId!!, activityId!!, ActCouDanCallback(this))
    }

    // isTip为true时高亮成对'#'之间的文字，最后删除所有'#'
    private fun formatTitle(title: String, isTip: Boolean): CharSequence {
        val ssb = SpannableString(title)
        //获取字符串中‘#’的索引
        val index = ArrayList<Int>()
        var fromIndex = 0
        while (true) {
            val lastIndexOf = title.indexOf('#', fromIndex)
            if (lastIndexOf < 0) {
                break
            }
            index.add(lastIndexOf)
            fromIndex = lastIndexOf + 1
        }
        if (index.isNotEmpty()) {
            if (isTip) {
                // Marks are paired as (0,1), (2,3) and so on; with an odd count the last '#' has
                // no partner and gets no span, but it is still removed below.
                for (i in 0 until index.size - 1 step 2) {
                    val start = index[i]
                    val end = index[i + 1]
                    ssb.setSpan(
                        ForegroundColorSpan(0xFFEA4141.toInt()),
                        start,
                        end,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
            }
            var temp: SpannableStringBuilder = SpannableStringBuilder(ssb)
            var first = index[0]
            // The first pass deletes the first '#', and later passes delete the last one left
            // until lastIndexOf returns -1; the builder shifts the spans as characters are
            // removed.
            while (first >= 0) {
                temp.delete(first, first + 1)
                first = temp.toString().lastIndexOf('#')
            }
            return temp

        }
        return title
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: EventMessage) {
        // Type 26 closes the page; type 15 reloads only the configuration, not the goods list.
        if(event.type == 26){
            finish()
        }else if(event.type == 15){
            //刷新凑单配置
            requestCouDan()
        }
    }

    /**
     * The package name is shown twice: highlighted in the tips bar, and with the marks stripped
     * but not highlighted in the footer.
     */
    fun showConfigInfo(configInfo: CartPackage) {
        if (StringUtils.isEmpty(configInfo.name)) {
            binding.coudanTips.visibility = View.GONE
        } else {
            binding.coudanTips.visibility = View.VISIBLE
            // 标题
            binding.coudanTips.text = formatTitle(configInfo.name, true)
        }

        // 展示信息
        if (!binding.checkoutBottom.isShown) {
            binding.checkoutBottom.visibility = View.VISIBLE
        }
        binding.footer.footerHelpContainer.visibility = View.GONE
        binding.footer.goBackToCartBtn.visibility = View.VISIBLE
        binding.footer.cartItemFooterCouponContainer.visibility = View.GONE
        binding.footer.cartItemFooterPay.visibility = View.GONE
        binding.footer.cartGroupTips.text = formatTitle(configInfo.name, false)
        binding.footer.payTotalName.text = configInfo.actionName

        // The typefaces are read from assets again on every call.
        val type = Typeface.createFromAsset(activity.assets, "fonts/OPPOSans-M.ttf")
        binding.footer.priceSymbol.typeface = type
        val type2 = Typeface.createFromAsset(activity.assets, "fonts/OPPOSans-B.ttf")
        binding.footer.payTotalName.typeface = type2
        // A cart source of "cart" means the page was opened from the cart, so the button finishes
        // this page rather than launching another cart screen.
        binding.footer.goBackToCartBtn.text =
            if ("cart" == cartSource) getString(R.string.cart_coudan_back_to_cart) else  getString(R.string.cart_coudan_go_to_cart)
        binding.footer.goBackToCartBtn.setOnClickListener {
            if("cart" == cartSource){
                finish()
            }else{
                ShoppingCartActivity.launch(this)
            }
        }

        binding.footer.buyOtherGoodsBtn.text = configInfo.action
        // The dialog is created once and reused; each click refills it with the configInfo from
        // the latest call to showConfigInfo.
        binding.footer.buyOtherGoodsBtn.setOnClickListener {
            if (infoDialog == null) {
                infoDialog = GiftGoodsDialog(activity,false)
            }
            infoDialog?.let {
                it.setGoodsData(configInfo.action, configInfo.gifts)
                it.show()
            }
        }

        // The gift button replaces the back-to-cart button only when gifts is non-empty and
        // hasActivity is true; this overrides the back button visibility set above.
        if (!StringUtils.isEmpty(configInfo.gifts) && configInfo.hasActivity) {
            binding.footer.buyOtherGoodsBtn.visibility = View.VISIBLE
            binding.footer.goBackToCartBtn.visibility = View.GONE
        } else {
            binding.footer.buyOtherGoodsBtn.visibility = View.GONE
            binding.footer.goBackToCartBtn.visibility = View.VISIBLE
        }
    }




    //展示搜索结果
    private fun showSearchResult(searchResult: SearchResult?) {
        // Both the assertion and the filter bar rely on loadList, which has already checked the
        // result and stored filterCategories.
        couDanFragment.showData(searchResult!!, filterData, actionMap)
        binding.filterBar.setFilterOptions(filterCategories)

    }

    /**
     * Static forms of the click handlers that take the activity as an explicit argument.
     */
    companion object {
        /** The retry and back clicks in the form ActCouDanClickListener calls. */
        @JvmStatic
        fun onRetryClick(activity: ActCouDanActivity, v: View) = activity.loadList()

        @JvmStatic
        fun onBackClick(activity: ActCouDanActivity, v: View) = activity.finish()

        /** The gift button's click in listener form (DispatchClickListener kind 13). */
        @JvmStatic
        fun onPackageClick(activity: ActCouDanActivity, configInfo: CartPackage, v: View) {
            // Uses the same infoDialog field as the buyOtherGoodsBtn listener, so both paths share
            // one dialog.
            if (activity.infoDialog == null) {
                activity.infoDialog = GiftGoodsDialog(activity, false)
            }
            activity.infoDialog?.let {
                it.setGoodsData(configInfo.action, configInfo.gifts)
                it.show()
            }
        }
    }
}
