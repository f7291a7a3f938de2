/*
 * Hosts a pager of time-limited seckill sub-pages built from a parcelable info object passed in
 * the arguments. onViewCreated reads that info, wires the top-bar buttons and creates one
 * SeckillTimeLimitSubFragment per group, carrying the group's ids and the card id. It keeps the
 * pager and seckillTab in step in both directions. The adapter serves these prebuilt fragments and
 * swaps out any fragment the manager hands back in their place. When a sub-page countdown ends,
 * the tab refreshes its status.
 */
package com.zalmetra.mobileshop.biz.seckill.subpage

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.popup.DialogFactory
import com.zalmetra.component.ui.fragment.BaseFragment
import com.zalmetra.component.ui.view.TimeCountDownView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillSubPageTimeLimitGroupInfo
import com.zalmetra.mobileshop.biz.seckill.protocol.SeckillSubPageTimeLimitInfo
import com.zalmetra.mobileshop.databinding.FragmentSeckillTimeLimitBinding

class TimeLimitFragment : BaseFragment(), View.OnClickListener, TimeCountDownView.OnTimeEndListener {

    /**子页面集合*/
    private val subFragments = mutableListOf<SeckillTimeLimitSubFragment>()

    private lateinit var subPageAdapter: SubPageAdapter

    private lateinit var binding: FragmentSeckillTimeLimitBinding

    /**
     * Index of the group marked selected == 1; it stays 0 if none is marked, and the last marked
     * group wins if several are.
     */
    private var selectedIndex = 0

    /**
     * Null until onViewCreated reads it; the adapter is created only after it is set, which keeps
     * getCount's !! from failing.
     */
    private var timeLimitInfo: SeckillSubPageTimeLimitInfo? = null

    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                R.id.top_view_back -> {
                    activity?.finish()
                }
                R.id.top_view_share -> {
                    // Share content comes from the group of the currently selected tab.
                    DialogFactory.startShareHalfScreen(activity, binding.seckillTab.getCurrentGroup().share)
                }
            }
        }
    }

    /**
     * Sub-fragments receive this fragment as their countDownListener, so each of their countdown
     * ends lands here.
     */
    override fun onTimeEnd() {
        binding.seckillTab.refreshStatus()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSeckillTimeLimitBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let { bundle ->
            var seckillCardId = bundle.getString("seckill_card_id") ?: ""
            timeLimitInfo = bundle.getParcelable("time_limit_info")

            timeLimitInfo?.let { data ->
                binding.topViewText.text = data.name
                binding.topViewShare.visibility = View.VISIBLE
                binding.topViewCart.setColorFilter(Color.WHITE)
                binding.topViewBack.setOnClickListener(this)
                binding.topViewShare.setOnClickListener(this)
                subPageAdapter = SubPageAdapter(childFragmentManager)
                binding.viewPager.adapter = subPageAdapter
                binding.seckillTab.setViewPager(binding.viewPager)

                binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrollStateChanged(state: Int) {}
                    override fun onPageSelected(position: Int) {
                        //在滑动的时候，选中指定的tab
                        if (binding.seckillTab.currentPosition != position) {
                            binding.seckillTab.selectTab(position)
                        }
                    }
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                })

                // Cleared first so a repeated onViewCreated on the same instance does not append a
                // second set of fragments.
                subFragments.clear()
                for (group: SeckillSubPageTimeLimitGroupInfo in data.groups) {
                    SeckillTimeLimitSubFragment().run {
                        val args = Bundle()
                        args.putString("position_id", group.positionId)
                        args.putString("activity_ids", group.activityIds)
                        args.putString("goods_ids", group.goodsIds)
                        args.putString("seckill_card_id", seckillCardId)
                        args.putParcelable("group_info", group)
                        // Set on the instance itself rather than through the Bundle.
                        this.countDownListener = this@TimeLimitFragment
                        arguments = args
                        subFragments.add(this)
                        if (group.selected == 1) {
                            //活动id活动页的已选的页面索引
                            selectedIndex = data.groups.indexOf(group)
                        }
                    }
                }
                // Notified only after every fragment is added, so getCount and getItem see the
                // full list.
                subPageAdapter.notifyDataSetChanged()
                binding.viewPager.currentItem = selectedIndex
                //加载完毕后在界面中选中指定tab
                binding.seckillTab.setGroups(data.groups)
                // setGroups runs first so that the index refers to the newly set groups.
                binding.seckillTab.selectTab(selectedIndex)
            }
        }
    }

    /**
     * 活动子页面切换
     */
    private inner class SubPageAdapter(private val fm: FragmentManager): FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return subFragments[position]
        }

        override fun getCount(): Int {
            // Counting groups matches subFragments only because exactly one fragment is created
            // per group, in the same order.
            return timeLimitInfo!!.groups.size
        }

        /**
         * The manager may return a fragment it already holds under this position's tag. If that is
         * not the prebuilt instance, it is removed and the prebuilt one is added under the same
         * tag, so the pager always shows the fragments built in onViewCreated.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            var fragment = super.instantiateItem(container, position) as Fragment
            val tag = fragment.tag
            if (fragment !== subFragments[position]) {
                val ft = fm.beginTransaction()
                ft.remove(fragment)
                fragment = subFragments[position]
                ft.add(container.id, fragment, tag)
                ft.attach(fragment)
                // Allows the swap to commit even after state has been saved, so the change may be
                // lost if that state is later restored.
                ft.commitAllowingStateLoss()
            }
            return fragment
        }

    }
}
