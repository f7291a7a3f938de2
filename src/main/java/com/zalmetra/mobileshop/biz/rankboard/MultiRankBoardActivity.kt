/*
 * Hosts a paged ranking board. It reads a nav id and a goods id from the launching intent,
 * requests the tab list, and shows a loading view until MultiRankBoardCallback calls setNavData
 * with the result. setNavData builds one RankMultiItemFragment per tab into the shared fragments
 * list, which the pager adapter serves from, and selects the tab whose label equals the nav id.
 * Each fragment later reports its share data through updateShare, which keeps it only for the
 * selected page. Collapsing the app bar fades in the top title and dims the background image.
 */
package com.zalmetra.mobileshop.biz.rankboard

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.goods.holder.LabelItem
import app.popup.DialogFactory
import app.rankboard.RankBoardClickListener
import app.selected.network.SelectedApi
import app.util3.StatusBarUtils
import app.util3.ViewUtils
import com.google.android.material.appbar.AppBarLayout
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.share.protocol.Share
import com.zalmetra.mobileshop.databinding.ActivityRankBoardMultiBinding
import kotlin.math.abs

class MultiRankBoardActivity : BaseActivity() {
    internal lateinit var binding: ActivityRankBoardMultiBinding
    private var navId: String? = null
    private var dataLoader: SelectedApi? = null
    private var pagerAdapter: RankBoardPagerAdapter? = null
    private var share: Share? = null
    /**
     * Index of the current page. It starts at 0, the value of VISIBLE, and changes on page swipes
     * and in setNavData.
     */
    private var selectedIndex = VISIBLE
    private var goodsId: String? = null
    /**
     * The pager adapter reads this list directly, so its size is the page count. Only setNavData
     * fills it.
     */
    private val fragments: ArrayList<RankMultiItemFragment> = ArrayList()

    /**
     * Analytics source map with a single "sa" entry encoded from navId. navId is null until
     * onCreate reads the intent extras.
     */
    public override val src: HashMap<String, String>?
        get() {
        val result: HashMap<String, String> = HashMap()
        val sa: String = Analysis.AnalysisEncoder.getSelected(navId)
        result["sa"] = sa
        return result
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setLayoutFullscreen(window)
        // !true is false, so dark mode is switched off.
        StatusBarUtils.setStatusBarDarkMode(window, !true)
        binding = ActivityRankBoardMultiBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val intent = intent
        if (intent != null) {
            navId = intent.getStringExtra("nav_id")
            goodsId = intent.getStringExtra("goods_id")
        }
        dataLoader = SelectedApi(this)
        // Left and right tab margins are 4dp, and top and bottom are 0 because VISIBLE is 0.
        binding.slidingTabLayout.setTabMargins(
            ViewUtils.dpToPxOrZero(activity, 4),
            VISIBLE,
            ViewUtils.dpToPxOrZero(activity, 4),
            VISIBLE
        )
        pagerAdapter = RankBoardPagerAdapter(supportFragmentManager)
        binding.viewPager.adapter = pagerAdapter
        binding.loadView.setBackgroundColor(Color.parseColor("#39281F"))
        binding.slidingTabLayout.setSelectIconRes(R.drawable.bg_gradient_ebccaa_f9ebda)
        binding.slidingTabLayout.setNormalIconRes(R.drawable.bg_574747)
        binding.slidingTabLayout.setTextSelectColor(Color.parseColor("#23222B"))
        binding.slidingTabLayout.setTextUnselectColor(Color.parseColor("#DFD6C5"))
        binding.slidingTabLayout.setTextSelectBold(true)
        // VISIBLE != 0 is false, so unselected tab text is not bold.
        binding.slidingTabLayout.setTextUnSelectBold(VISIBLE != 0)
        // i is the app bar's vertical offset: zero when fully expanded and negative as the bar
        // collapses, so abs gives the collapsed distance.
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _: AppBarLayout?, i: Int ->
            val offset: Float = abs(i).toFloat()
            val max: Float = (binding.appBar.height / 3).toFloat()
            var alpha = 0f
            // The title stays transparent for the first third of the bar height, then alpha grows
            // five times per third. With a 900px bar, max is 300, and an offset of 360 gives
            // (60*5)/300 = 1.
            if (offset > max) {
                alpha = (offset - max) * 5 / max
            }
            binding.topTitle.alpha = alpha
            // The background image drops to half opacity once less than 180dp of the bar remains
            // uncollapsed.
            if (offset > (binding.appBar.height - ViewUtils.dpToPxOrZero(
                    activity,
                    180
                )).toFloat()
            ) {
                binding.bgImg.alpha = 0.5f
            } else {
                binding.bgImg.alpha = 1f
            }
        })
        // the index selects which action the listener runs
        binding.titleBack.setOnClickListener(RankBoardClickListener(this, 0))
        binding.backView.setOnClickListener(RankBoardClickListener(this, 1))
        binding.titleRightImg.setOnClickListener(RankBoardClickListener(this, 2))
        binding.loadView.setRetryBtnClick(RankBoardClickListener(this, 3))
        // The loading view stays up until the tab-list request succeeds or fails.
        binding.loadView.showLoading()
        // Keeps selectedIndex in step with swipes. updateShare relies on this to accept shares
        // only from the visible page.
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            public override fun onPageSelected(position: Int) {
                selectedIndex = position
            }
        })
        // The result arrives in MultiRankBoardCallback, which either hides loading and calls
        // setNavData or shows the error view.
        dataLoader?.getRecommendSelectedNavList(
            navId,
            goodsId,
            MultiRankBoardCallback(this)
        )
    }

    /**
     * Serves pages straight from fragments. The constructor argument 1 is
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the shown page is resumed.
     */
    private inner class RankBoardPagerAdapter(manager: FragmentManager) :
        FragmentPagerAdapter(manager, 1) {
        public override fun getCount(): Int {
            return fragments.size
        }

        public override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        /**
         * Titles here are only indexes; setNavData passes the item titles to the tab layout
         * separately.
         */
        override fun getPageTitle(position: Int): CharSequence {
            return position.toString()
        }
    }

    /**
     * Each fragment calls this when its rank data loads. indexOf returns -1 for a fragment not in
     * the list, and -1 never equals a page index, so such calls and calls from off-screen pages
     * are ignored.
     */
    fun updateShare(share: Share?, fragment: RankMultiItemFragment) {
        if (selectedIndex == fragments.indexOf(fragment)) {
            this.share = share
            binding.titleRightImg.visibility = if (share == null) View.GONE else View.VISIBLE
        }
    }

    companion object {
        const val VISIBLE = 0

        /**
         * Repeats the initial tab-list request with the same navId and goodsId.
         */
        fun onRetryClick(activity: MultiRankBoardActivity, v: View) {
            activity.dataLoader?.getRecommendSelectedNavList(
                activity.navId,
                activity.goodsId,
                MultiRankBoardCallback(activity)
            )
        }

        /**
         * Opens the half-screen share with the share last accepted by updateShare.
         */
        fun onShareClick(activity: MultiRankBoardActivity, v: View) {
            DialogFactory.startShareHalfScreen(activity.activity, activity.share)
        }

        /**
         * Titles and fragments are built in list order, so tab i maps to fragments[i]; fragments
         * are appended to the list. If several labels equal navId the last one wins, and if none
         * match the previous selectedIndex is kept. For example, labels a, b, c with navId b give
         * selectedIndex 1.
         */
        fun setNavData(ac: MultiRankBoardActivity, list: ArrayList<LabelItem>) {
            val titles: Array<String?> = arrayOfNulls<String>(list.size)
            var index = 0
            for (item in list) {
                titles[index++] = item.value
                ac.fragments.add(RankMultiItemFragment.create(item.label, item.extra))
                if (ac.navId == item.label) {
                    ac.selectedIndex = index - 1
                }
            }
            ac.binding.slidingTabLayout.setViewPager(ac.binding.viewPager, titles)
            // The adapter is notified before currentItem is set, so the pager has the new page
            // count when the page is chosen.
            if (ac.pagerAdapter != null) {
                ac.pagerAdapter!!.notifyDataSetChanged()
            }
            ac.binding.viewPager.currentItem = ac.selectedIndex
            // Shows the button only if a share was already accepted. Pages update it later through
            // updateShare.
            ac.binding.titleRightImg.visibility = if (ac.share == null) View.GONE else View.VISIBLE
        }
    }
}
