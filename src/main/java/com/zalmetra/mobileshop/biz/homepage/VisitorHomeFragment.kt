/*
 * Visitor-mode home tab that pages recommended goods from RecommendApi into a staggered two-column
 * grid and sends search, login and notice taps to other screens. onCreateView builds the view,
 * then loadData starts the first request. Its callback stores the returned page index and passes
 * the cards to applyLoadedData, which either replaces or appends the adapter's modules. pageIndex
 * is the only paging state shared between loads: onRefresh resets it to zero, and load-more sends
 * whatever the last response returned. SpaceItemDecoration sets per-column margins on each card as
 * it is laid out.
 */
package com.zalmetra.mobileshop.biz.homepage

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.util.Pair
import app.card.PageCard
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.common.IntentUtils
import app.net.callback.RequestCallback2
import app.util3.ViewUtils
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.cardlist.adapter.VisitorHomeAdapter
import com.zalmetra.mobileshop.biz.search.VisitorSearchActivity
import com.zalmetra.mobileshop.databinding.FragmentMainVisitorBinding
import notice.RequestError
import recommend.RecommendApi

class VisitorHomeFragment : MainTabFragment(), LoadMoreListener, View.OnClickListener {

    /**
     * Created in onCreate; while it is null, loadData does nothing.
     */
    private var presenter: RecommendApi? = null
    private var adapter: VisitorHomeAdapter? = null
    /**
     * Sent with every request; nothing in this class assigns it, so it stays empty.
     */
    private var keyword: String = ""
    /**
     * Page index sent with the next request, overwritten by each successful response's first
     * value.
     */
    private var pageIndex: Int = 0
    private val list: MutableList<Any> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.presenter = RecommendApi(context)
        this.activity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentMainVisitorBinding.inflate(inflater, container, false)
        mBinding.mainSearchView.setOnClickListener(this)
        mBinding.informIcon.setOnClickListener(this)
        mBinding.loading.setEmptyBtnVisible(false)
        mBinding.loading.setEmptyMsg("空空如也，先逛逛其他的，正在给您推荐")
        // Retry taps arrive in onClick, which shows the loading state again and repeats a
        // replacing load.
        mBinding.loading.setRetryBtnClick(this)
        mBinding.loading.showLoading()
        // Search stays unclickable until the first successful result enables it in onResult.
        mBinding.mainSearchView.setClickable(false)
        var mainSearchTitle:String = "搜索商品"
        mBinding.mainSearchView.setText(listOf(mainSearchTitle))

        mBinding.bottomLoginLayout.setOnClickListener(this)
        mBinding.wdRefreshView.setAutoLoadingMoreEnable(false)
        mBinding.wdRefreshView.setHeadBgColor(Color.TRANSPARENT)
        mBinding.wdRefreshView.recyclerView.addItemDecoration(SpaceItemDecoration())
        mBinding.wdRefreshView.setRefreshLister(this)
        val layoutManager = mBinding.wdRefreshView.recyclerView.layoutManager as StaggeredGridLayoutManager
        // GAP_HANDLING_NONE keeps each item in the column it was first placed in instead of
        // letting the grid move items to close gaps.
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        adapter = VisitorHomeAdapter()
        mBinding.wdRefreshView.setAdapter(adapter)

        // The first load replaces the module list, so an empty first page shows the empty state.
        loadData(false)

        return mBinding.root
    }

    lateinit var mBinding: FragmentMainVisitorBinding

    override fun onLoadMore() {
        loadData(true)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.mainSearchView -> {
                val context = context
                IntentUtils.startActivity(context, VisitorSearchActivity::class.java)
                if (context is Activity) {
                    context.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out)
                }
            }
            // The bottom login bar and the notice icon both open the protocol screen.
            R.id.bottom_login_layout -> {
                val activity = activity
                if (activity != null) {
                    VisitorProtocolActivity.start(activity)
                }
            }
            R.id.inform_icon -> {
                val activity = activity
                if (activity != null) {
                    VisitorProtocolActivity.start(activity)
                }
            }
            R.id.retry -> {
                mBinding.loading.showLoading()
                loadData(false)
            }

        }
    }

    /**
     * isRefresh true marks an appending load-more page; false marks a load that replaces the list.
     * Each call creates its own callback object, which captures that flag.
     */
    private fun loadData(isRefresh: Boolean) {
        this.presenter?.fetchGoodsRecommend(
            this.keyword,
            this.pageIndex,
            object :RequestCallback2<Pair<Int, List<PageCard>>>(context) {
                override fun onError(requestTag: String?, error: RequestError?) {
                    if (mBinding.wdRefreshView.isRefreshing) {
                        mBinding.wdRefreshView.stopRefreshing()
                    }
                    // A failed replacing load shows the error view with its retry button, while a
                    // failed load-more only ends the footer's loading state.
                    if (!isRefresh) {
                        mBinding.loading.showError()
                    } else {
                        mBinding.wdRefreshView.onLoadComplete()
                    }
                }

                override fun onResult(requestTag: String?, tag: Boolean, data: Pair<Int, List<PageCard>>?) {
                    val result = data as Pair<*,*>
                    mBinding.mainSearchView.setClickable(true)
                    mBinding.loading.hideLoading()
                    // The response's first value becomes the page index that the next onLoadMore
                    // sends.
                    pageIndex = (result.first as Number).toInt()
                    mBinding.wdRefreshView.setPullLoadEnable(true)
                    applyLoadedData(result.second as List<PageCard>, isRefresh)
                }
            }
        )
    }

    // isRefresh is true for a load-more page, which is appended to the shown modules
    private fun applyLoadedData(second: List<PageCard>, isRefresh: Boolean) {
        // Results that arrive after the view is gone are dropped.
        if (isViewAvailable) {
            if (mBinding.wdRefreshView.isRefreshing) {
                mBinding.wdRefreshView.stopRefreshing()
            }
            // An empty replacing page shows the empty state but is still passed to the adapter, so
            // a replacing load with no items clears the modules.
            if (second.isEmpty() && !isRefresh) {
                mBinding.loading.showEmpty()
            }
            if (isRefresh) {
                adapter?.appendModules(second)
            } else {
                adapter?.setModules(second)
            }

            // The login prompt bar is shown after every result that reaches the view.
            mBinding.bottomLoginLayout.visibility = View.VISIBLE
            mBinding.bottomLoginContent.setText("淘出地道日本，开启品质生活")

        }
    }


    override fun onRefresh() {
        // Pull-to-refresh restarts at page zero and replaces the list.
        pageIndex = 0
        loadData(false);
    }

    override fun onDestroyView() {
        adapter =null;
        super.onDestroyView()
    }


    /**
     * Sets card margins per column and shows the gradient background only on the first two adapter
     * positions. For example, with 12dp and 4.5dp a left-column card gets 12 left, 4.5 right and
     * 12 bottom, and a right-column card the mirror of that. Adjacent cards therefore sit 9dp
     * apart, and both outer edges get 12dp.
     */
    inner class SpaceItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val layoutParams: ViewGroup.LayoutParams? =
                view.layoutParams

            // Only grid children that have both gradientBg and contentContainer are adjusted;
            // other views keep their layout as it is.
            if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                val gradientBg = view.findViewById<View>(R.id.gradientBg)
                val contentContainer = view.findViewById<View>(R.id.contentContainer)
                val spanIndex = layoutParams.spanIndex
                if (gradientBg != null && contentContainer != null) {
                    val params =
                        contentContainer.layoutParams as ViewGroup.MarginLayoutParams
                    val spaceLarge = ViewUtils.dpToPxOrZero(this@VisitorHomeFragment.context, 12)
                    val spaceSmall = ViewUtils.dpToPx(this@VisitorHomeFragment.context!!, 4.5f)
                    // Span indices other than 0 and 1 leave the margins as they were.
                    when (spanIndex) {
                        0 -> {
                            params.leftMargin = spaceLarge
                            params.bottomMargin = spaceLarge
                            params.rightMargin = spaceSmall
                        }
                        1 -> {
                            params.leftMargin = spaceSmall
                            params.bottomMargin = spaceLarge
                            params.rightMargin = spaceLarge
                        }
                    }
                    if (layoutParams.getViewAdapterPosition() != 0 && layoutParams.getViewAdapterPosition() != 1) {
                        gradientBg.visibility = View.GONE
                    } else {
                        gradientBg.visibility = View.VISIBLE
                    }
                }
            }
        }
    }




}
