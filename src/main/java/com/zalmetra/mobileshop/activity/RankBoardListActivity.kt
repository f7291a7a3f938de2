/*
 * Shows the rank boards of one category as swipeable pages under a styled tab strip, using the
 * category id passed in the intent. onCreate styles the strip, attaches an adapter over the
 * still-empty fragments list and wires a popup menu that can jump the pager to any tab. It then
 * starts an asynchronous load and shows a loading view. On success, handleRankBoards stores the
 * boards, builds one fragment per board, refreshes the adapter and fills titles for the menu. The
 * adapter reads pages from fragments and titles from rankBoards by the same position, so both must
 * keep the same order and length.
 */
package com.zalmetra.mobileshop.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import com.external.widget.PagerSlidingTabStrip
import com.zalmetra.framework.activity.BaseActivity
import com.zalmetra.framework.callback.ResponseCallback
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.cornfield.RankBoardFragment
import com.zalmetra.mobileshop.popup.TabSelectMenu
import com.zalmetra.mobileshop.profile.RankBoardLoader
import com.zalmetra.mobileshop.protocol.net.NetError
import com.zalmetra.mobileshop.protocol.net.rankboard.RankBoardItem
import com.zalmetra.mobileshop.util.UiUtil
import com.zalmetra.mobileshop.view.LoadingView
import com.zalmetra.mobileshop.view.TopView

class RankBoardListActivity : BaseActivity() {
    /**
     * Created in onCreate before loadRankBoards uses it.
     */
    private var loader: RankBoardLoader? = null
    private var tabMenu: TabSelectMenu? = null
    /**
     * Holds one fragment per board, in board order; the adapter reads this list directly, so the
     * pager has zero pages until a load succeeds.
     */
    private val fragments = ArrayList<RankBoardFragment>()
    private var pagerAdapter: RankBoardPagerAdapter? = null
    /**
     * Filled only after a successful load and handed to the tab menu, so a menu entry's position
     * is also a pager page index.
     */
    private val titles = ArrayList<String>()
    /**
     * Stays null until the load succeeds; getPageTitle reads titles from it by page position.
     */
    private var rankBoards: ArrayList<RankBoardItem>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rank_board_list)
        // The same "cat_id" key is reused when each board's fragment gets its own id in
        // createFragments.
        val catId = intent.getStringExtra("cat_id")
        this.loader = RankBoardLoader(this.activity)

        val topView = findViewById(R.id.topView) as TopView
        topView.rightView.visibility = View.GONE
        val pagerSlidingTabStrip = findViewById(R.id.tab) as PagerSlidingTabStrip
        pagerSlidingTabStrip.setIndicatorColor(ContextCompat.getColor(this, R.color.BgColorBlack))
        pagerSlidingTabStrip.setTextSize(UiUtil.dp2px(this.activity, 14))
        pagerSlidingTabStrip.setSelectTextColor(ContextCompat.getColor(this, R.color.TextColorGrayDark))
        pagerSlidingTabStrip.setAutoExpand(true)
        pagerSlidingTabStrip.setTabPaddingLeftRight(UiUtil.dp2px(this.activity, 16))
        pagerSlidingTabStrip.setUnderlineColor(ContextCompat.getColor(this, R.color.transparent))
        pagerSlidingTabStrip.b()
        pagerSlidingTabStrip.setIndicatorAlignBottom(true)
        (findViewById(R.id.tab) as PagerSlidingTabStrip).setTextColor(ContextCompat.getColor(this, R.color.TextColorGrayMiddle))

        // The adapter is attached before any data arrives; getCount is 0 at this point.
        pagerAdapter = RankBoardPagerAdapter(supportFragmentManager)
        val viewPager = findViewById(R.id.viewpager) as ViewPager
        viewPager.adapter = this.pagerAdapter
        val pagerSlidingTabStrip2 = findViewById(R.id.tab) as PagerSlidingTabStrip
        pagerSlidingTabStrip2.setViewPager(findViewById(R.id.viewpager) as ViewPager)

        this.tabMenu = TabSelectMenu(this.activity)
        // Turns the position chosen in the menu into the pager's current page.
        tabMenu?.setOnTabSelectListener(object : TabSelectMenu.OnTabSelectListener {
            override fun onTabSelect(pos: Int) {
                var viewPager = findViewById(R.id.viewpager) as ViewPager
                viewPager.currentItem = pos
            }
        })
        (findViewById(R.id.more_tab) as ImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Anchors the menu to the top view and passes the titles together with the page
                // now shown.
                tabMenu?.show(findViewById(R.id.topView) , titles, (findViewById(R.id.viewpager) as ViewPager).currentItem)
            }
        })

        loadRankBoards(catId)
        (findViewById(R.id.loading) as LoadingView).showLoading()
    }

    /**
     * Appends rather than replaces. For example, three boards add three fragments, each with its
     * board's id in the "cat_id" argument, and getCount then returns 3.
     */
    private fun createFragments(boards: ArrayList<RankBoardItem>) {

        for (board in boards) {
            val fragment = RankBoardFragment()
            val bundle = Bundle()
            bundle.putString("cat_id", board.id)
            fragment.arguments = bundle
            this.fragments.add(fragment)
        }
    }

    private fun loadRankBoards(catId: String) {
        // The loader delivers its result as Any; onSuccess casts it to the list of boards.
        this.loader?.load(catId, object : ResponseCallback<Any> {
            public override fun onSuccess(s: String?, result: Any?) {
                handleRankBoards(result as ArrayList<RankBoardItem>?)
            }
            public override fun onFailure(s: String?, error: NetError?) {
            }

            // Stores the boards and builds fragments before notifyDataSetChanged, so the adapter's
            // count and titles already reflect the new boards when it refreshes.
            private fun handleRankBoards(boards: ArrayList<RankBoardItem>?) {
                (findViewById(R.id.loading) as LoadingView).hide()
                this@RankBoardListActivity.rankBoards = boards
                this@RankBoardListActivity.createFragments(this@RankBoardListActivity.rankBoards!!)
                this@RankBoardListActivity.pagerAdapter?.notifyDataSetChanged()
                (findViewById(R.id.tab) as PagerSlidingTabStrip?)?.a()
                for (item in boards!!) {
                    this@RankBoardListActivity.titles.add(item.title)
                }
            }
        })
    }

    /**
     * An inner class, so it reads the activity's current fragments and rankBoards on every call
     * instead of keeping its own copies.
     */
    inner class RankBoardPagerAdapter(fm: FragmentManager?): FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fragments.get(position)
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // The title comes from the board at the same position as the fragment in getItem.
            return rankBoards?.get(position)!!.title
        }
    }

    companion object
}
