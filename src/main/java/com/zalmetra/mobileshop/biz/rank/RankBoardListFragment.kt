/*
 * Shows one ranking page, taking its category id and type from the arguments that addFragments
 * set. Each time its view is created, it inflates a list with pull-to-refresh and load-more turned
 * off, shows the loading view, and requests getCatSelected with a RankBoardFragmentCallback. The
 * retry button repeats the same request. The companion accessors hand the loading view and adapter
 * to that callback.
 */
package com.zalmetra.mobileshop.biz.rank

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.selected.network.SelectedApi
import com.zalmetra.component.ui.fragment.BaseFragment
import com.zalmetra.component.ui.view.LoadingView
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView
import com.zalmetra.mobileshop.R

class RankBoardListFragment : BaseFragment() {

    private var requester: SelectedApi? = null
    private var listView: WDPullRefreshRecyclerView? = null
    internal var loadingView: LoadingView? = null
    internal var adapter: RankBoardListAdapter? = null
    private var catId: String? = null
    private var type: String = "0"

    fun onRetryClick(view: View) {
        loadingView?.showLoading()
        requester?.getCatSelected(catId, type, RankBoardFragmentCallback(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        catId = arguments?.getString("cat_id")
        // Falls back to "0" when no type argument was given.
        type = arguments?.getString("type") ?: "0"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_rank_list, container, false)
        // The requester is only created here, so a retry before any view exists finds it null and
        // sends nothing.
        requester = SelectedApi(activity)
        listView = root.findViewById(R.id.wdListView)
        listView?.setPullLoadEnable(false)
        listView?.setPullRefreshEnable(false)
        loadingView = root.findViewById(R.id.loading)
        loadingView?.setRetryBtnClick(View.OnClickListener { onRetryClick(it) })
        adapter = RankBoardListAdapter(activity)
        listView?.setAdapter(adapter)
        loadingView?.showLoading()
        // The request runs on every view creation, so a page whose view is rebuilt fetches its
        // list again.
        requester?.getCatSelected(catId, type, RankBoardFragmentCallback(this))
        return root
    }

    companion object {
        /** The fragment's loading view, for its result callback (RankBoardFragmentCallback). */
        @JvmStatic
        fun getLoadingView(fragment: RankBoardListFragment): LoadingView? = fragment.loadingView

        /** The fragment's list adapter, for its result callback (RankBoardFragmentCallback). */
        @JvmStatic
        fun getAdapter(fragment: RankBoardListFragment): RankBoardListAdapter? = fragment.adapter
    }
}
