/*
 * Shows a brand's detail page. onCreate reads the brand, shop, params and sub-tab extras from the
 * intent, styles the tab strip, and then calls loadActivityData. loadActivityData fetches the
 * brand through BrandGoodsApi while the loading view is shown. On success it keeps the result in
 * brandData, fills the header, outline view and search bar, hands one to three tab fragments to
 * the view pager, and then asks for the event popup. The same loader runs again from the retry
 * button, after login and through the companion's handleActionClick, while the sticky scroll view
 * passes every scroll offset on to the gradient header.
 */
package com.zalmetra.mobileshop.biz.brand

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.brand.BrandGoodsApi
import app.brand2.BrandInfo2
import app.net.callback.RequestCallback2
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.component.ui.fragment.RecyclerFragment
import com.zalmetra.component.ui.view.stick.StickyScrollView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.brand.fragment.BrandDetailGoodsFragment
import com.zalmetra.mobileshop.biz.brand.fragment.BrandDetailPromotionFragment
import com.zalmetra.mobileshop.biz.brand.fragment.BrandDetailSelectedFragment
import com.zalmetra.mobileshop.biz.brand.ui.widget.BrandGradientHeaderView
import com.zalmetra.mobileshop.biz.event.EventPopupInfo
import com.zalmetra.mobileshop.databinding.ActivityBrandDetailV2NoOverpullBinding
import app.event.popup.EventPopupDialog
import app.event.popup.EventPopupRequest
import app.event.popup.EventTypeCodes
import notice.RequestError
import app.popup.DialogFactory
import app.util3.StatusBarUtils
import app.util3.ViewUtils

class BrandDetailActivityV2 : BaseActivity(), BrandGradientHeaderView.OnHeaderActionListener {
    /**
     * Created in onCreate before the first loadActivityData call, so every load can use it.
     */
    private lateinit var brandDetailModel: BrandGoodsApi
    private var popupRequester: EventPopupRequest? = null
    /**
     * Set only after a successful load; until then onShareClick does nothing.
     */
    private var brandData: BrandInfo2? = null
    private var brandId: String? = null
    private var shopId: String? = null
    private var params: String? = null
    private lateinit var binding: ActivityBrandDetailV2NoOverpullBinding
    /**
     * Taken from the sub_tab_index extra, or empty when it is absent, and passed to every tab
     * fragment in its arguments.
     */
    private var subTabIndex = ""

    private fun loadActivityData() {
        binding.loading.showLoading()
        brandDetailModel.getBrandDetail(brandId, shopId, params, object : RequestCallback2<BrandInfo2>(this@BrandDetailActivityV2) {
            override fun onError(tag: String?, requestError: RequestError?) {
                binding.loading.showError()
            }

            override fun onSuccess(tag: String?, fromCache: Boolean, data: BrandInfo2?) {
                val brandInfo = data as BrandInfo2
                binding.loading.hideLoading()
                // The share button appears only when the brand carries share data, which is the
                // same data onShareClick needs.
                binding.gradientHeaderView.setShareViewVisibility(brandInfo.share != null)
                brandData = brandInfo
                // This one Bundle instance is set as the arguments of every tab fragment built
                // below.
                val bundle = Bundle()
                bundle.putString("sub_tab_index", subTabIndex)
                // Tab order is selected (if haveSelected), then goods (always), then promotion (if
                // activityList is not empty), so the list holds one to three fragments; with
                // haveSelected false and two activities, goods sits at 0 and promotion at 1.
                val list: ArrayList<RecyclerFragment> = ArrayList()
                if (brandInfo.haveSelected) {
                    BrandDetailSelectedFragment().let {
                        it.arguments = bundle
                        it.setBrandData(brandInfo.brandId, brandInfo.categoryList, params)
                        list.add(it)
                    }
                }
                BrandDetailGoodsFragment().let {
                    it.arguments = bundle
                    it.setBrandInfo(brandInfo.brandId, brandInfo.categoryList, params)
                    list.add(it)
                }
                if (brandInfo.activityList.isNotEmpty()) {
                    BrandDetailPromotionFragment().let {
                        it.arguments = bundle
                        it.setBrandData(brandInfo.brandId, brandInfo.activityList, params)
                        list.add(it)
                    }
                }
                // The tab strip is hidden when the goods tab is the only tab.
                binding.brandDetailTab.visibility = if (list.size > 1) View.VISIBLE else View.GONE

                binding.viewpager.setFragments(list, supportFragmentManager)
                // Cleared first because retry and login run this callback again; otherwise
                // listeners from earlier loads, each holding an older fragment list, would stay
                // attached to the pager.
                binding.viewpager.clearOnPageChangeListeners()
                binding.viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {}
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                    // Only the fragment of the selected page stays shown
                    override fun onPageSelected(position: Int) {
                        val fragmentTransaction = supportFragmentManager.beginTransaction()
                        for (index in list.indices) {
                            if (index == position) {
                                fragmentTransaction.show(list[index])
                            } else {
                                fragmentTransaction.hide(list[index])
                            }
                        }
                        // Allows the commit even after the activity's state has been saved, where
                        // a plain commit would throw IllegalStateException.
                        fragmentTransaction.commitAllowingStateLoss()
                    }
                })
                binding.pagerSlidingTab.setViewPager(binding.viewpager)
                binding.brandOutlineView.setData(brandInfo)
                binding.brandSearchBar.setBrandIDToFilter(brandInfo.brandId)
                // The popup is requested only after a successful load, so a failed load shows no
                // popup.
                showEventPopup()
            }
        })
    }

    override fun onShareClick() {
        brandData?.let { data ->
            data.share?.let { share ->
                DialogFactory.startShareHalfScreen(activity, share)
            }
        }
    }

    /**
     * Sends brand_id for the brand_detail scene; a null brandId is sent as the text null through
     * toString, and no request is made while popupRequester is null.
     */
    fun showEventPopup() {
        val postData = HashMap<String, String>()
        postData["brand_id"] = brandId.toString()
        popupRequester?.requestPopup("brand_detail", postData, null, object : RequestCallback2<EventPopupInfo>(this@BrandDetailActivityV2) {
            override fun onSuccess(tag: String?, fromCache: Boolean, data: EventPopupInfo?) {
                EventPopupDialog.createWithDefault(activity, EventTypeCodes.getEventTypeId("brand_detail"), data as EventPopupInfo, null)
            }
        })
    }

    /**
     * Source tag for this page under the key sa, for example brd:123 for brand id 123, or brd:null
     * before brandId is read.
     */
    override val src: HashMap<String, String>?
        get() {
        val hashMap = HashMap<String, String>()
        hashMap["sa"] = "brd:$brandId"
        return hashMap
    }

    /**
     * Back first closes an open brand search bar, and only the next back leaves the page.
     */
    override fun onBackPressed() {
        if (binding.brandSearchBar.visibility == View.VISIBLE) {
            binding.brandSearchBar.visibility = View.GONE
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        popupRequester = EventPopupRequest(activity)

        binding = ActivityBrandDetailV2NoOverpullBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // 设置状态栏
        StatusBarUtils.setLayoutFullscreen(window)
        // Each scroll offset of the sticky scroll view goes to the gradient header.
        binding.scrollView.addScrollListener(object : StickyScrollView.OnScrollListener() {
            override fun onScrolled(stickScrollView: StickyScrollView, scrollY: Int) {
                binding.gradientHeaderView.onScroll(scrollY)
            }
        })

        // Keeps up to three pages on each side of the current one alive, which covers every tab of
        // the largest possible list.
        binding.viewpager.setOffscreenPageLimit(3)
        binding.pagerSlidingTab.setTextColorResource(R.color.TextColorGrayMiddle)
        binding.pagerSlidingTab.setSelectTextColorResource(R.color.TextColorGrayDark)
        binding.pagerSlidingTab.setShouldExpand(true)
        binding.pagerSlidingTab.setIndicatorAlignBottom(true)
        binding.pagerSlidingTab.setIndicatorColorResource(R.color.Red)
        binding.pagerSlidingTab.setUnderlineHeight(1)
        binding.pagerSlidingTab.setTextSize(ViewUtils.dpToPxOrZero(activity, 15))
        binding.pagerSlidingTab.setSelectedTabTextSize(ViewUtils.dpToPxOrZero(activity, 17))
        binding.pagerSlidingTab.setSelectedBold(true)
        binding.pagerSlidingTab.setSmoothScroll(false)
        // The extras must be read before loadActivityData runs at the end of onCreate, because the
        // request uses brandId, shopId and params.
        brandId = intent.getStringExtra("brand_id")
        params = intent.getStringExtra("params")
        intent.getStringExtra("tab_index")
        subTabIndex = intent.getStringExtra("sub_tab_index") ?: ""
        shopId = intent.getStringExtra("shop_id")
        brandDetailModel = BrandGoodsApi(this)
        binding.gradientHeaderView.getSearchBar().setOnClickListener {
            binding.brandSearchBar.visibility = View.VISIBLE
        }
        binding.gradientHeaderView.setListener(this)
        // A failed load shows the error state, and its retry button runs the whole load again.
        binding.loading.setRetryBtnClick {
            loadActivityData()
        }
        // Sticky height is the status bar height plus the tab strip height plus 40dp; for example,
        // a 24px status bar, a 120px tab strip and 40dp at density 3 (120px) give 264px.
        binding.scrollView.setStickyHeight(StatusBarUtils.getStatusBarHeight(this) + binding.pagerSlidingTab.layoutParams.height + ViewUtils.dpToPxOrZero(this, 40))
        loadActivityData()
    }

    /**
     * Reloads the whole page after login, which rebuilds the tabs and asks for the popup again.
     */
    override fun onLoginSuccess() {
        loadActivityData()
    }

    override fun onBackClick() {
        finish()
    }

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
    }

    companion object {
        /** The search bar's and the retry button's clicks in the form BrandDetailClickListener calls. */
        @JvmStatic
        fun showFilterPanel(activity: BrandDetailActivityV2, v: View) {
            activity.binding.brandSearchBar.visibility = View.VISIBLE
        }

        /**
         * Runs the same load as onCreate, the retry button and login.
         */
        @JvmStatic
        fun handleActionClick(activity: BrandDetailActivityV2, v: View) = activity.loadActivityData()
    }
}
