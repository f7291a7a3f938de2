/*
 * Shows a two-column staggered grid of recommended cards, loaded page by page through
 * RecommendApi. onCreateView builds the grid and adapter, resets the page to DEFAULT_PAGE and
 * makes the first fetchIndexBottom call. Each response goes to a FeedLoadCallback, which writes
 * the returned page back through setPage and appends cards to the adapter. The page and pageParams
 * held here are reused by every later request, so a failed refresh asks again for the stored page
 * through reloadPage.
 */
package com.zalmetra.mobileshop.biz.cardlist.fragment

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.inputmethod.SharedScreenListener
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.util3.ViewUtils
import com.zalmetra.component.ui.view.pullrefresh.NestedRecyclerView
import com.zalmetra.component.ui.view.pullrefresh.layoutmanager.WDStaggeredGridLayoutManager
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.cardlist.adapter.HomeBottomRecListAdapter
import com.zalmetra.mobileshop.databinding.FragmentHomeRecItemListBinding
import recommend.RecommendApi

class HomeBottomRecFragment : Fragment(), NestedRecyclerView.OnRefreshListener {

    lateinit var binding: FragmentHomeRecItemListBinding
    private var pageLoader: RecommendApi? = null
    private var adapter: HomeBottomRecListAdapter? = null
    /**
     * Read from the "page_params" argument in onCreate, with empty as the default; sent with every
     * fetch and with the analytics event.
     */
    var pageParams: String = ""
        private set
    /**
     * Page number sent on the next request; reset when the view is created and replaced by the
     * value each successful response returns.
     */
    private var page: Int = DEFAULT_PAGE
    override fun onRefresh() = Unit

    override fun onRefreshEnd(success: Boolean) {
        // Only a failed refresh triggers a reload; posting runs it later from the recycler view's
        // message queue, not inside this callback.
        if (!success) binding.recyclerView.post { reloadPage(this) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here so that onCreateView has a loader for its first request.
        pageLoader = RecommendApi(context)
        arguments?.let { bundle -> pageParams = bundle.getString("page_params", "") }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHomeRecItemListBinding.inflate(inflater, container, false)
        val staggeredGridLayoutManager = WDStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        binding.recyclerView.layoutManager = staggeredGridLayoutManager
        //Gap检查策略
        staggeredGridLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        adapter = HomeBottomRecListAdapter()
        adapter!!.setFooterView(LayoutInflater.from(context).inflate(R.layout.pull_refresh_listview_footer, container, false))
        adapter?.setOnLoadMoreListener(SharedScreenListener(this))
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(SpacingDecoration(context))
        // Resetting here makes a recreated view start again from the first page, not from the page
        // left by earlier responses.
        page = DEFAULT_PAGE
        pageLoader?.fetchIndexBottom(pageParams, page, FeedLoadCallback(this, context))
        // Hidden by FeedLoadCallback, on success and on error alike.
        binding.loadingView.showLoading()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        if (isVisible) {
            Analysis.trackActionEvent("home_bottom_rec", "2", pageParams)
        }
    }

    /**
     * Gives span 0 a 12dp outer left offset and a 4.5dp inner right offset, and span 1 the mirror,
     * so the columns sit 4.5 + 4.5 = 9dp apart with 12dp at the edges; every item gets 12dp on
     * top, and the item at position contentCount - 1 also gets 12dp below.
     */
    private inner class SpacingDecoration(context: Context?) : RecyclerView.ItemDecoration() {
        private val spacing = ViewUtils.dpToPxOrZero(context, 12)
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val layoutParams: StaggeredGridLayoutManager.LayoutParams = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
            when (layoutParams.spanIndex) {
                0 -> {
                    outRect.left = spacing
                    outRect.right = ViewUtils.dpToPx(requireContext(), 4.5f)
                    outRect.top = ViewUtils.dpToPxOrZero(context, 12)
                    outRect.bottom = 0

                    // 最后一行添加底部padding
                    val adapterPosition: Int = layoutParams.bindingAdapterPosition
                    if (adapterPosition == (getAdapter(this@HomeBottomRecFragment)?.contentCount ?: 0) - 1) {
                        outRect.bottom = ViewUtils.dpToPxOrZero(context, 12)
                    }
                }
                1 -> {
                    outRect.left = ViewUtils.dpToPx(requireContext(), 4.5f)
                    outRect.right = spacing
                    outRect.top = ViewUtils.dpToPxOrZero(context, 12)
                    outRect.bottom = 0

                    val adapterPosition: Int = layoutParams.bindingAdapterPosition
                    if (adapterPosition == (getAdapter(this@HomeBottomRecFragment)?.contentCount ?: 0) - 1) {
                        outRect.bottom = ViewUtils.dpToPxOrZero(context, 12)
                    }
                }
            }
        }
    }

    companion object {
        const val DEFAULT_PAGE = 0
        /**
         * These accessors let FeedLoadCallback reach the private adapter and page.
         */
        internal fun getAdapter(fragment: HomeBottomRecFragment): HomeBottomRecListAdapter? = fragment.adapter
        internal fun setPage(fragment: HomeBottomRecFragment, page: Int) {
            fragment.page = page
        }

        /**
         * 请求当前页数据
         */
        fun reloadPage(fragment: HomeBottomRecFragment) {
            // Sends the stored page unchanged; nothing here increments it.
            fragment.pageLoader?.fetchIndexBottom(fragment.pageParams, fragment.page, FeedLoadCallback(fragment, fragment.context))
        }
    }


}
