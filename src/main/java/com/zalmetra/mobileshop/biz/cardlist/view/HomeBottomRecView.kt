/*
 * Hosts a tab strip over a ViewPager of HomeBottomRecFragment pages, one per ChoiceItem, and ties
 * each page to the given NestedRecyclerView. setupTabs builds the fragments, passing each item's
 * params as "page_params". The inner adapter hands these prebuilt fragments to the pager and
 * tracks the primary one in mCurFragment. setSticky, scrollToTop and setTabVisible change the
 * background alpha, the shown list's position and the tab animation. Tab selection and
 * reportCurrentTab send analysis events with the page's params.
 */
package com.zalmetra.mobileshop.biz.cardlist.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.core.view.inputmethod.SharedScreenListener
import androidx.recyclerview.widget.RecyclerView
import com.zalmetra.component.ui.view.MultiSlidingTabLayout
import com.zalmetra.component.ui.view.pullrefresh.NestedRecyclerView
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.cardlist.fragment.HomeBottomRecFragment
import com.zalmetra.mobileshop.databinding.HomeBottomRecViewBinding
import json.model.ChoiceItem

class HomeBottomRecView constructor(
    context: Context, val manager: FragmentManager,
    val mNestedRecyclerView: NestedRecyclerView
) :
    FrameLayout(context) {

    private lateinit var mBinding: HomeBottomRecViewBinding
    private val mFragments = ArrayList<HomeBottomRecFragment>()

    /**
     * The page the pager last made primary. It is set to page 0 on the first fetch when still
     * null, and getCurRecyclerView reads it.
     */
    var mCurFragment: HomeBottomRecFragment? = null
    private var pagerAdapter: BottomPagerFragmentAdapter? = null

    init {
        mBinding = HomeBottomRecViewBinding.inflate(LayoutInflater.from(context), this, true)
        pagerAdapter = BottomPagerFragmentAdapter(manager)
        mBinding.pager.adapter = pagerAdapter
    }

    inner class BottomPagerFragmentAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
        /**
         * Returns the prebuilt fragment instead of creating one, and binds it to the nested list
         * on every call, including the calls made from instantiateItem.
         */
        override fun getItem(position: Int): Fragment {
            val fragment = mFragments[position]
            if (position == 0 && mCurFragment == null) {
                mCurFragment = fragment
            }
            this@HomeBottomRecView.mNestedRecyclerView.bindChildFragment(fragment)
            return fragment
        }

        // 父fragment状态恢复时会恢复子fragment，恢复后fragment实例可能超出了mCurFragment能控制的范围
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            var fragment = super.instantiateItem(container, position) as Fragment
            val tag = fragment.tag
            // If the pager returned a restored instance that is not the one held in mFragments,
            // that instance is replaced under the same tag. This keeps mCurFragment and
            // getCurRecyclerView pointing at the fragment actually shown.
            if (fragment != getItem(position)) {
                val trans = manager.beginTransaction()
                trans.detach(fragment)
                trans.remove(fragment)
                fragment = getItem(position)
                trans.add(container.id, fragment, tag)
                trans.attach(fragment)
                // The commit runs at once and allows state loss, so the swap is finished before
                // the fragment goes back to the pager.
                trans.commitNowAllowingStateLoss()
            }
            return fragment
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, any: Any) {
            super.setPrimaryItem(container, position, any)
            mCurFragment = any as HomeBottomRecFragment
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE makes the notifyDataSetChanged in setupTabs drop every old page
            // instead of keeping it.
            return POSITION_NONE
        }

        override fun getCount(): Int {
            return mFragments.size
        }
    }

    companion object {

        /**
         * A progress of 0 gives opaque backgrounds and 1 gives transparent ones; for example, 0.25
         * gives alpha 0.75.
         */
        fun updateAlpha(view: HomeBottomRecView, progress: Float) {
            view.mBinding.tabBg.alpha = 1 - progress
            view.mBinding.viewPagerBg.alpha = 1 - progress
        }
    }


    /**
     * Returns null until a page is primary and its view exists.
     */
    fun getCurRecyclerView(): RecyclerView? {
        var view: RecyclerView? = null
        if (mCurFragment != null) {
            // only read the list once the fragment's view binding exists
            if (mCurFragment!!.view != null) {
                view = mCurFragment!!.binding.recyclerView
            }
        }
        return view
    }

    fun setupTabs(tabList: List<ChoiceItem>) {
        // Old fragments are dropped before new ones are built, so positions always match tabList.
        mFragments.clear()
        for (item in tabList) {
            val params = item.params
            val fragment = HomeBottomRecFragment()
            val bundle = Bundle()
            bundle.putString("page_params", params)
            fragment.arguments = bundle
            mFragments.add(fragment)
        }

        mBinding.tab.setViewPagerWithTitles(mBinding.pager, tabList)
        pagerAdapter?.notifyDataSetChanged()
        mBinding.tab.populateTabs()
        // Selecting a tab sends event "1" with that page's params; reselecting sends nothing.
        mBinding.tab.setOnTabSelectListener(object : MultiSlidingTabLayout.OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                Analysis.trackActionEvent(
                    "home_bottom_rec",
                    "1",
                    mFragments[position].pageParams
                )
            }

            override fun onTabReselect(position: Int) {
            }

        })
        mBinding.tab.setCurrentTab(0)
        mBinding.tab.setOnAnimationProgressListener(SharedScreenListener(this))
    }

    /** The pager sticks at the top once the home list reached its end: its backgrounds turn opaque. */
    fun setSticky(sticky: Boolean) {
        // sticky passes 0 to updateAlpha, giving alpha 1; otherwise the alpha is 0.
        updateAlpha(this, if (sticky) 0f else 1f)
    }

    /** Back to the first item of the shown list (the home list went back to its top). */
    fun scrollToTop() {
        getCurRecyclerView()?.scrollToPosition(0)
    }

    fun reportCurrentTab() {
        val currentItem = mBinding.pager.currentItem
        // Guards against an index past the list, for example before setupTabs has built any pages.
        if (mFragments.size > currentItem) {
            Analysis.trackActionEvent("home_bottom_rec", "2", mFragments[currentItem].pageParams)
        }
    }

    /**
     * Records which way the tab was last animated, so repeated calls with the same value animate
     * only once. visible=true animates with true and clears the flag, and visible=false animates
     * with false and sets it again.
     */
    private var tabShown = true
    fun setTabVisible(visible: Boolean) {
        if (tabShown && visible) {
            mBinding.tab.animateProgress(true)
            tabShown = false
        } else if (!tabShown && !visible) {
            mBinding.tab.animateProgress(false)
            tabShown = true
        }
    }
}
