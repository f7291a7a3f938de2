/*
 * Shows ranking boards as swipeable pages under a tab strip. onCreate reads the category id, type
 * and preselected category from the intent, styles the tabs and attaches an empty pager adapter,
 * then asks SelectedApi for the child categories and passes the reply to RankBoardListCallback.
 * That callback fills boards, boardTitles and selectedIndex and calls addFragments, so the pager
 * has no pages until the reply arrives. The tag popup and the next button both move the pager by
 * index into that same board order.
 */
package com.zalmetra.mobileshop.biz.rank

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.goods.holder.ShareInfo
import app.popup.TagFilterPopup
import app.selected.network.SelectedApi
import app.util3.ViewUtils
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.databinding.ActivityRankBoardListBinding

class RankBoardListActivity : BaseActivity() {

    internal lateinit var binding: ActivityRankBoardListBinding

    private var requester: SelectedApi? = null
    private val fragments = ArrayList<RankBoardListFragment>()
    internal var boards = ArrayList<ShareInfo>()
    private var boardPicker: TagFilterPopup? = null
    internal val boardTitles = ArrayList<String>()
    internal var adapter: RankBoardAdapter? = null
    private var type = "0"
    internal var selectedIndex:Int = 0
    internal var selectedCatId:String? = null

    /**
     * Pages come from fragments and titles from the board at the same position. This relies on
     * both lists lining up by index, which addFragments keeps by adding one fragment per board, in
     * order.
     */
    inner class RankBoardAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return boards[position].icon
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }

    fun onNextClick(view: View) {
        // Advances one page only while a later board exists. For example, with 3 boards and the
        // current item at 2, the check 2 < 2 fails, so a bottom toast appears instead.
        if (binding.viewpager.currentItem < boards.size - 1) {
            binding.viewpager.currentItem = binding.viewpager.currentItem + 1
        } else {
            ViewUtils.showBottomToast(this, "\u5df2\u65e0\u66f4\u591a\u699c\u5355")
        }
    }

    fun onPickerClick(view: View) {
        // Shows the titles below the top view with the current page marked. boardTitles stays
        // empty until the callback fills it.
        boardPicker?.showTags(binding.topView, boardTitles, binding.viewpager.currentItem)
    }

    /**
     * Each board's name becomes the "cat_id" argument and its link becomes the "type" argument,
     * which RankBoardListFragment reads in its onCreate.
     */
    internal fun addFragments(data: ArrayList<ShareInfo>) {
        for (info in data) {
            var fragment = RankBoardListFragment()
            var args = Bundle()
            args.putString("cat_id", info.name)
            args.putString("type", info.link)
            fragment.arguments = args
            fragments.add(fragment)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRankBoardListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val catId = intent.getStringExtra("cat_id")
        // Falls back to "0" when the intent carries no type.
        type = intent.getStringExtra("type") ?: "0"
        selectedCatId = intent.getStringExtra("extra_selected_cat_id")
        requester = SelectedApi(activity)
        binding.topView.rightView.visibility = View.GONE
        binding.tab.setIndicatorColor(ContextCompat.getColor(this, R.color.BgColorBlack))
        binding.tab.setTextSize(ViewUtils.dpToPxOrZero(activity, 14))
        binding.tab.setSelectTextColor(ContextCompat.getColor(this, R.color.TextColorGrayDark))
        binding.tab.setAutoExpand(true)
        binding.tab.setTabPaddingLeftRight(ViewUtils.dpToPxOrZero(activity, 16))
        binding.tab.setUnderlineColor(ContextCompat.getColor(this, R.color.transparent))
        binding.tab.setTypeface(null, 0)
        binding.tab.setIndicatorAlignBottom(true)
        binding.tab.setTextColor(ContextCompat.getColor(this, R.color.TextColorGrayMiddle))
        // The adapter is attached before any data exists, so its count is 0 until the callback
        // adds fragments and notifies it.
        adapter = RankBoardAdapter(supportFragmentManager)
        binding.viewpager.adapter = adapter
        binding.tab.setViewPager(binding.viewpager)
        boardPicker = TagFilterPopup(activity)
        boardPicker?.setOnTagClickListener(object : TagFilterPopup.OnTagClickListener {
            override fun onTagClick(position: Int) {
                // A tag position maps directly to a page, because titles and pages share the order
                // of boards.
                binding.viewpager.currentItem = position
            }
        })
        binding.moreTab.setOnClickListener { onPickerClick(it) }
        binding.nextTabBtn.setOnClickListener { onNextClick(it) }
        // The request goes out last, after the binding, adapter and tab strip are ready, because
        // the callback uses all of them.
        requester?.getChildCats(catId, type, RankBoardListCallback(this))
        // The callback hides this indicator once a result arrives.
        binding.loading.showLoading()
    }
}
