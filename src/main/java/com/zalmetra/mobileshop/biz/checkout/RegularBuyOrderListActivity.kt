/*
 * Hosts two RegularBuyOrderListFragment pages in a view pager bound to a styled tab strip. The
 * first page is built with status 0 and the second with status 10. The starting page comes from
 * the "index" intent extra. The back button finishes the screen, and the goRegularGoods button
 * goes to CardListActivity through CheckoutClickListener.
 */
package com.zalmetra.mobileshop.biz.checkout

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.util3.ViewUtils
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.checkout.fragment.RegularBuyOrderListFragment
import com.zalmetra.mobileshop.databinding.ActivityRegularBuyOrderListBinding

class RegularBuyOrderListActivity : BaseActivity(), View.OnClickListener {

    /**
     * Nullable until onCreate inflates it, so every access goes through a safe call.
     */
    private var binding: ActivityRegularBuyOrderListBinding? = null

    /**
     * Position in this list is the pager position, and it must line up with the titles array in
     * CollectionPagerAdapter.
     */
    private val fragments = ArrayList<Fragment>()

    companion object {
        const val DEFAULT_TAB = 0
    }


    /**
     * Only the back button is registered with this listener.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRegularBuyOrderListBinding.inflate(layoutInflater)
        val rootLayout = binding?.root
        setContentView(rootLayout)
        val validFragment = RegularBuyOrderListFragment()
        val validBundle = Bundle().also {
            it.putInt("status", 0)
        }
        validFragment.arguments = validBundle
        val finishFragment = RegularBuyOrderListFragment()
        val finishBundle = Bundle().also {
            it.putInt("status", 10)
        }
        finishFragment.arguments = finishBundle

        // The order sets the pages: position 0 holds the status-0 list (first title), and position
        // 1 holds the status-10 list (second title).
        fragments.add(validFragment)
        fragments.add(finishFragment)
        binding?.viewpager?.setAnalysisEnable(true)
        binding?.back?.setOnClickListener(this)
        binding?.pagerTab?.let {
            with(it) {
                setIndicatorColor(ContextCompat.getColor(this@RegularBuyOrderListActivity, R.color.BgColorBlack))
                setTextSize(ViewUtils.dpToPxOrZero(getActivity(), 15))
                setSelectTextColor(ContextCompat.getColor(this@RegularBuyOrderListActivity, R.color.TextColorGrayDark))
                setAutoExpand(true)
                setTabPaddingLeftRight(ViewUtils.dpToPxOrZero(getActivity(), 16))
                setUnderlineColor(ContextCompat.getColor(this@RegularBuyOrderListActivity, R.color.transparent))
                setTypeface(null, Typeface.NORMAL)
                setIndicatorAlignBottom(true)
                setTextColor(ContextCompat.getColor(this@RegularBuyOrderListActivity, R.color.TextColorGrayMiddle))
            }
        }
        // Built only after both fragments are in the list. With
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed state.
        val collectionPagerAdapter = CollectionPagerAdapter(supportFragmentManager, fragments)
        binding?.viewpager?.adapter = collectionPagerAdapter
        // The tab strip is bound after the adapter is assigned, so the pager already holds both
        // pages.
        binding?.pagerTab?.setViewPager(binding?.viewpager)
        // The default is 0 when the extra is absent. For example, index 1 opens the ended tab, and
        // the value is passed to the pager without a range check.
        val selectId = intent.getIntExtra("index",0)
        binding?.viewpager?.currentItem = selectId
        binding?.goRegularGoods?.setOnClickListener(CheckoutClickListener(this@RegularBuyOrderListActivity))
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }


    /**
     * Serves the shared fragment list directly and does not build new instances in getItem.
     */
    inner class CollectionPagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Indexed by position, and only two entries exist, so a position of 2 or more would throw
         * in getPageTitle.
         */
        private val titles = arrayOf("定期发货中", "已结束")

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getItemPosition(`object`: Any): Int {
            return super.getItemPosition(`object`)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }
    }

}
