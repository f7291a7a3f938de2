/*
 * Hosts a row of card-list pages in a ViewPager with a CardTabView strip. It starts with a single
 * CardListFragment for the page id given through putPageArguments and grows into tabs once card
 * data arrives. onViewCreated reads the arguments, wires the adapter, tab view and page listener,
 * and adds that first page. The child then reports its data through onCardClick, which on the
 * first call rebuilds the shared fragments list from the tab pages and on later calls matches it
 * to them by page id. The inner adapter reads the same fragments list and cardData, while exposure
 * and click callbacks are passed on to parentCallback.
 */
package com.zalmetra.mobileshop.biz.cardlist

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.userapi.UserApi
import cardlist.callback.CardListCallback
import cardlist.callback.FragmentCallback
import json.model.HomeData
import text.StringUtils
import com.zalmetra.component.ui.fragment.BaseFragment
import com.zalmetra.component.ui.view.CardTabView
import com.zalmetra.component.ui.view.FloatCartUpView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.homepage.MainTabFragment
import com.zalmetra.mobileshop.databinding.FragmentCardListContainerBinding

class MultiCardListFragment : MainTabFragment(), CardListCallback {

    private lateinit var binding: FragmentCardListContainerBinding
    /**
     * Created in onViewCreated and null before that, so the notifyDataSetChanged calls made
     * through it do nothing until then.
     */
    private var pagerAdapter: CardPagerAdapter? = null
    /**
     * Pages in tab order, and the adapter serves exactly this list; its first element is the page
     * built in onViewCreated until onCardClick rebuilds it.
     */
    private val fragments: ArrayList<CardListFragment> = ArrayList()
    private var pageId: String? = null
    /**
     * -1 means no preset tab; any other value overrides the tab chosen by page id when the first
     * card data arrives.
     */
    private var selectedIndex: Int = -1
    /**
     * Latest data accepted by onCardClick; tab titles and red dots are read from its tabPages by
     * tab index.
     */
    private var cardData: HomeData? = null
    private var pgsrcKey: String? = null
    private var pgsrcValue: String? = null
    private var params: String? = null
    /**
     * Set by the first accepted onCardClick, which switches later calls from the initial build to
     * matching pages against the new tabs.
     */
    private var initialized = false
    /**
     * Passed to each CardListFragment created here, so a change through setListType only reaches
     * pages created afterwards.
     */
    private var listType: Int = FloatCartUpView.FloatMode.MODE_FLOAT_AD
    private lateinit var userModel: UserApi

    // The parent fragment if there is one, otherwise the hosting activity
    private val parentCallback: FragmentCallback<MultiCardListFragment>?
        get() {
            var callback: FragmentCallback<MultiCardListFragment>? = null
            // A parent fragment that does not implement FragmentCallback yields null, because let
            // returns Unit rather than null; the activity is consulted only when there is no
            // parent fragment at all.
            parentFragment?.let { fragment ->
                if (fragment is FragmentCallback<*>) {
                    callback = fragment as FragmentCallback<MultiCardListFragment>?
                }
            } ?: run {
                activity?.let { act ->
                    if (act is FragmentCallback<*>) {
                        callback = act as FragmentCallback<MultiCardListFragment>?
                    }
                }
            }
            return callback
        }

    /**
     * Only added fragments are touched, because the pager keeps just the pages near the current
     * one attached; other added pages are paused and the current one is refreshed.
     */
    private fun updateVisibleFragment() {
        val currentTab = binding.viewPager.currentItem
        for (index in 0 until fragments.size) {
            val fragment = fragments[index]
            if (index != binding.viewPager.currentItem && fragment.isAdded) {
                fragments[index].pauseModules()
            }
            if (index == currentTab && fragment.isAdded) {
                fragments[index].refreshOnShow()
            }
        }
    }

    private fun applyCardStyle(cardData: HomeData?) {
        // Returns without changes when there is no topBar, so the tab strip keeps its previous
        // colours.
        if (cardData?.topBar == null) {
            return
        }
        val topAreaData = cardData.topBar
        // The background comes from textColor, or white if that is missing, only when the text
        // field is null or blank; with any text the background is 0, fully transparent.
        binding.tabView.setBackgroundColor(if (topAreaData.text.isNullOrBlank()) topAreaData.textColor?.argb ?: ContextCompat.getColor(requireContext(), R.color.white) else 0)
        // A borderColor sets the tab text, and also the selected text and indicator unless
        // shadowColor is given; without it the selected flag picks white, otherwise the gray
        // resource, with the same shadowColor override.
        topAreaData.borderColor?.let {
            binding.tabView.setTextColor(it.argb)
            binding.tabView.setSelectTextColor(topAreaData.shadowColor?.argb ?: it.argb)
            binding.tabView.setIndicatorColor(topAreaData.shadowColor?.argb ?: it.argb)
        } ?: run {
            if (topAreaData.selected) {
                binding.tabView.setTextColor(Color.WHITE)
                binding.tabView.setSelectTextColor(topAreaData.shadowColor?.argb ?: Color.WHITE)
                binding.tabView.setIndicatorColor(topAreaData.shadowColor?.argb ?: Color.WHITE)
            } else {
                binding.tabView.setTextColor(ContextCompat.getColor(requireContext(), R.color.TextColorGrayDark))
                binding.tabView.setSelectTextColor(topAreaData.shadowColor?.argb ?: ContextCompat.getColor(requireContext(), R.color.TextColorGrayDark))
                binding.tabView.setIndicatorColor(topAreaData.shadowColor?.argb ?: ContextCompat.getColor(requireContext(), R.color.TextColorGrayDark))
            }
        }
        binding.tabView.invalidate()
    }

    fun getCurrentPageId(): String {
        // Expects onViewCreated to have added at least the first page; an empty list would throw
        // here.
        return fragments[binding.viewPager.currentItem].pageId
    }

    fun getRecyclerView(): RecyclerView? {
        if (!isAdded) {
            return null
        }
        // Returns null rather than throwing when the current item points past the list.
        return if (fragments.size > binding.viewPager.currentItem) {
            fragments[binding.viewPager.currentItem].recyclerView
        } else null
    }

    fun setFragmentsVisible(visible: Boolean) {
        if (visible) {
            updateVisibleFragment()
        } else {
            // Hiding pauses every page, added or not, while showing defers to
            // updateVisibleFragment.
            for (fragment in fragments) {
                fragment.pauseModules()
            }
        }
    }

    fun putPageArguments(pageId: String?, selectedIndex: Int?, cardData: HomeData?, pgsrcKey: String?, pgsrcValue: String?, params: String?) {
        val args = Bundle()
        // Missing values are stored as an empty id and -1, the no-preset-tab value read back in
        // onViewCreated.
        args.putString("pageID", pageId ?: "")
        args.putInt("selectedIndex", selectedIndex ?: -1)
        this.cardData = null
        // The source pair is stored only when both parts are non-empty, under the keys pgsrcKey
        // and pgsrcVal.
        if (!StringUtils.isEmpty(pgsrcKey) && !StringUtils.isEmpty(pgsrcValue)) {
            args.putString("pgsrcKey", pgsrcKey)
            args.putString("pgsrcVal", pgsrcValue)
        }
        args.putString("params", params)
        // Must run before onViewCreated, which is where these arguments are read.
        arguments = args
    }

    fun setListType(listType: Int) {
        this.listType = listType
    }

    override fun shouldShow(fragment: CardListFragment?): Boolean {
        return false
    }

    override fun onTabSelected(tabIndex: Int) {

    }

    override fun onRecyclerScrolled(recyclerView: RecyclerView?, stateChanged: Int) {

    }

    override fun onCardExposed(cardId: HomeData?, recyclerView: RecyclerView, linearLayoutManage: LinearLayoutManager?, stateChanged: Int) {
        // Forwarded unchanged; with no parentCallback the exposure is dropped.
        parentCallback?.onCardExposed(cardId, recyclerView, linearLayoutManage, stateChanged)
    }

    override fun onCardClick(pageId: String?, title: String?, cardData: HomeData?, canScroll: Boolean) {
        // Only data for the page id from the arguments is handled; clicks from any other child,
        // including tabs created here, are dropped before reaching the parent.
        if (this.pageId != pageId) {
            return
        }
        parentCallback?.onCardClick(pageId, title, cardData, canScroll)

        this.cardData = cardData
        applyCardStyle(cardData)
        // With at least two tabs, the first data replaces the single page with one page per tab,
        // reusing the existing fragment for this page id. Example: tabs X, P, Y with page id P
        // give a new X, the existing page and a new Y, with firstPageIndex 1.
        if (!initialized) {
            initialized = true
            cardData?.let {
                applyCardStyle(it)
                var firstPageIndex = 0
                var initPageChanged = false
                if (null != it.tabPages && it.tabPages.size > 1) {
                    val firstFragment = fragments[0]
                    fragments.clear()
                    binding.tabView.visibility = View.VISIBLE
                    for (index in 0 until it.tabPages.size) {
                        val homePageData = it.tabPages[index]
                        if (homePageData.pageId == this.pageId) {
                            fragments.add(firstFragment)
                            firstPageIndex = index
                        } else {
                            val fragment = CardListFragment()
                            fragment.setPageArguments(homePageData.pageId, null, listType, false, pgsrcKey, pgsrcValue, params, null)
                            fragments.add(fragment)
                        }
                    }
                    fragments.contains(firstFragment)
                    initPageChanged = true
                }
                // A preset index from the arguments wins over the position found by page id.
                if (this.selectedIndex != -1) {
                    firstPageIndex = this.selectedIndex
                }
                // Setting currentItem to the value it already has fires no onPageSelected, so in
                // that case the page view is tracked here.
                if (firstPageIndex == binding.viewPager.currentItem) {
                    Analysis.trackPageView(fragments[firstPageIndex].pageId, trackLoc2)
                }
                if (initPageChanged) {
                    // The adapter must see the new count before currentItem is set, since
                    // ViewPager clamps the item to the pages it knows.
                    pagerAdapter?.notifyDataSetChanged()
                    binding.viewPager.currentItem = firstPageIndex
                    binding.tabView.populateTabs()
                }
            }
        } else {
            // For later data, each position whose page id differs from the tab at that index gets
            // a new fragment, surplus positions are removed, and the views are rebuilt only if
            // something changed. Example: pages A, B, C and tabs A, D give A and a new D, with C
            // removed.
            var pageChanged = false
            val tabPages = cardData?.tabPages
            // A null or empty tab list leaves the pages as they are.
            if (null != tabPages && tabPages.isNotEmpty()) {
                var selectedPageIndex = 0
                for (index in 0 until tabPages.size) {
                    val homePageData = tabPages.get(index)
                    // pageId here is the parameter, equal to this.pageId after the check above; if
                    // no tab matches, tab 0 is selected.
                    if (homePageData.pageId == pageId) {
                        selectedPageIndex = index
                    }
                    if (index >= fragments.size || fragments.get(index).pageId != homePageData.pageId) {
                        val fragment = CardListFragment()
                        fragment.setPageArguments(homePageData.pageId, null, listType, false, pgsrcKey, pgsrcValue, params, null)
                        if (index >= fragments.size) {
                            fragments.add(fragment)
                        } else {
                            fragments[index] = fragment
                        }
                        pageChanged = true
                    }
                }
                if (tabPages.size < fragments.size) {
                    // Drop the pages beyond the new tab count, starting from the end
                    while (fragments.size > tabPages.size) {
                        fragments.removeAt(fragments.size - 1)
                    }
                    pageChanged = true
                }
                if (pageChanged) {
                    pagerAdapter?.notifyDataSetChanged()
                    binding.tabView.populateTabs()
                    binding.viewPager.currentItem = selectedPageIndex
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // userModel must be set before onViewCreated or refreshUserData uses it.
        userModel = UserApi(requireContext())
        binding = FragmentCardListContainerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The child fragment manager ties the pages' lifecycle to this fragment.
        pagerAdapter = CardPagerAdapter(childFragmentManager)
        binding.viewPager.adapter = pagerAdapter
        binding.tabView.setViewPager(binding.viewPager)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Each real page change is tracked, and the pages are paused or refreshed to match it.
            override fun onPageSelected(position: Int) {
                Analysis.trackPageView(fragments[position].pageId, trackLoc2)
                updateVisibleFragment()
            }
        })
        pageId = arguments?.getString("pageID")
        params = arguments?.getString("params")
        // Relies on putPageArguments having stored selectedIndex.
        selectedIndex = arguments?.get("selectedIndex") as Int
        pgsrcKey = arguments?.get("pgsrcKey") as String?
        pgsrcValue = arguments?.get("pgsrcVal") as String?
        val queryMap = arguments?.get("extraQueryMap") as HashMap<String, String>?
        binding.tabView.setVisibility(View.GONE)
        // The tab strip stays hidden until onCardClick finds two or more tabs; only this first
        // page receives the extra query map, and pages made in onCardClick get null.
        val fragment = CardListFragment()
        fragment.setPageArguments(pageId, null, listType, false, pgsrcKey, pgsrcValue, params, queryMap)
        fragments.add(fragment)
        pagerAdapter?.notifyDataSetChanged()
        // The query runs only when params is exactly main_tab.
        if ("main_tab".equals(params)) {
            userModel.querySuixintaoPop(false, MultiCardListPermissionListener(this))
        }
    }

    override fun canHandle(fragment: CardListFragment?): Boolean {
        // A missing parent callback counts as permission, because null != false; then only the
        // page at the current position may act, and a fragment not in the list gets -1 and is
        // refused.
        val cardListFragment = fragment as CardListFragment?
        if (parentCallback?.canHandle(this) != false) {
            return fragments.indexOf(cardListFragment) == binding.viewPager.currentItem
        }
        return false
    }

    companion object {
        /**
         * After the personalisation notice is confirmed: reports it (pop=1) through the same
         * query, whose answer is then ignored.
         */
        @JvmStatic
        fun refreshUserData(fragment: MultiCardListFragment, isNotFirst: Boolean) {
            // Reads the lateinit userModel, so it may only be called after onCreateView has run on
            // that fragment.
            fragment.userModel.querySuixintaoPop(isNotFirst, MultiCardListPermissionListener(fragment))
        }
    }

    /**
     * Serves the shared fragments list to the pager and supplies tab titles and red dots from
     * cardData to the CardTabView.
     */
    private inner class CardPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm), CardTabView.TabProvider {

        override fun getItem(pos: Int): CardListFragment {
            return fragments.get(pos)
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItemPosition(`object`: Any): Int {
            // A page stays only if it still sits at the index recorded in pageIndex; otherwise
            // POSITION_NONE makes the pager rebuild that position on notifyDataSetChanged.
            // Example: a fragment recorded at 2 but removed from the list has index -1 and is
            // rebuilt.
            return if (`object` is CardListFragment && fragments.indexOf(`object`) == `object`.pageIndex) {
                PagerAdapter.POSITION_UNCHANGED
            } else {
                PagerAdapter.POSITION_NONE
            }
        }

        override fun instantiateItem(container: ViewGroup, pos: Int): Any {
            // The base class may hand back a fragment restored from saved state or left from an
            // earlier list, not the instance held in fragments.
            var fragment: Fragment = super.instantiateItem(container, pos) as Fragment
            val fragmentTag = fragment.tag
            if (fragment is CardListFragment) {
                fragment.pageIndex = pos
            }
            // Swaps such an instance for the listed one under the same tag; state loss is allowed
            // so the swap can commit even after state is saved.
            if (fragment !== getItem(pos)) {
                val tran = childFragmentManager.beginTransaction()
                tran.remove(fragment)
                fragment = getItem(pos)
                getItem(pos).pageIndex = pos
                tran.add(container.id, fragment, fragmentTag)
                tran.attach(fragment)
                tran.commitAllowingStateLoss()
            }
            return fragment
        }

        override fun getTabTitle(index: Int): String? {
            val tabPages = cardData?.tabPages
            // Expects index to be within tabPages, which holds once the pages were built from the
            // same list.
            return if (null != tabPages && tabPages.isNotEmpty()) tabPages[index].pageName else null
        }

        override fun onTabSelected(index: Int) {
            val tabPages = cardData?.tabPages
            if (!tabPages.isNullOrEmpty()) {
                // Selecting a tab marks that tab page's red point read.
                tabPages[index].markRedPointRead()
            }
        }

        override fun hasRedDot(index: Int): Boolean {
            // Expects cardData and its tabPages to be set, as they are once tabs are shown.
            val tabPages = cardData!!.tabPages
            return tabPages!!.isNotEmpty() && tabPages[index].hasNewRedPoint()
        }
    }
}
