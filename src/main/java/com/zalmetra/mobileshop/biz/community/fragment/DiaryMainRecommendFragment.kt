/*
 * Shows the recommended community feed in a two-column staggered grid with pull-to-refresh and
 * load-more. A full reload calls getIndex, replaces the adapter's feed, keeps the response as
 * recommendData, stores the next-page cursor and notifies the listener. Load-more passes that
 * cursor to getPostList and appends the returned items. A successful reload also requests the
 * community_feed popup, and becoming visible refetches the crab banner section and tracks the tab.
 * The loading view is driven by an integer state code, and a top gradient fades out as the first
 * item scrolls away.
 */
package com.zalmetra.mobileshop.biz.community.fragment

import app.community2.ValueWithCode
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.event.popup.EventPopupDialog
import app.event.popup.EventPopupRequest
import app.event.popup.EventTypeCodes
import app.community2.BannerSection
import app.community2.CommunityHome
import app.net.callback.RequestCallback2
import app.util3.ViewUtils
import community.CommunityApi
import com.zalmetra.component.ui.view.LoadingView
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.Analysis
import com.zalmetra.mobileshop.biz.community.CommunityTab
import com.zalmetra.mobileshop.biz.community.adapter.DiaryRecommendFragAdapter
import com.zalmetra.mobileshop.biz.community.protocol.Diary
import com.zalmetra.mobileshop.biz.event.EventPopupInfo
import com.zalmetra.mobileshop.biz.homepage.MainTabFragment
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import event.EventMessage
import notice.RequestError
import text.StringUtils

/**
 * 首页-种草
 */
class DiaryMainRecommendFragment : MainTabFragment() {

    private lateinit var loadingView: LoadingView
    private lateinit var gradientBg: View
    private lateinit var refreshRecyclerView: WDPullRefreshRecyclerView
    private lateinit var adapter: DiaryRecommendFragAdapter
    /**
     * Created with the fragment rather than with the view, so it outlives each view and must be
     * detached in onDestroyView.
     */
    private val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    private lateinit var spaceDecoration: SpaceItemDecoration

    /**
     * Next-page cursor from the last response; null, empty or "0" disables load-more.
     */
    private var pageCursor: String? = null
    private var recommendRequest: CommunityApi? = null
    private var feedPopupRequest: EventPopupRequest? = null
    private var dataChangedListener: OnDataChangedListener? = null
    /**
     * Last full feed; refreshTopics replaces its crab section in place.
     */
    private var recommendData: CommunityHome? = null

    private fun loadRecommend(pos: String?, isAppend: Boolean) {
        // The API object is only created in onCreate, so before that nothing is requested.
        val request = recommendRequest ?: return
        // isAppend false means a full reload that ignores pos; true means the next page at pos.
        if (!isAppend) {
            // load from server
            request.getIndex(null, object : RequestCallback2<CommunityHome>(this) {
                override fun onSuccess(msg: String?, success: Boolean, data: CommunityHome) {
                    // State 3 hides the loading view to reveal the list.
                    setLoadingState(3)
                    refreshRecyclerView.stopRefreshing()
                    // Each successful full reload also asks the server for the feed popup.
                    loadFeedPopup()
                    pageCursor = data.pos
                    // Example: a cursor of "0" or "" leaves load-more off, while any other value
                    // turns it on.
                    refreshRecyclerView.setPullLoadEnable(!StringUtils.isEmpty(pageCursor) && "0" != pageCursor)
                    recommendData = data
                    // The feed is replaced wholesale, so the grid jumps back to the top before the
                    // new data is bound.
                    layoutManager.scrollToPosition(0)
                    adapter.setFeedData(data, false)
                    dataChangedListener?.onDataChanged(data)
                }

                override fun onError(msg: String?, error: RequestError?) {
                    // State 1 shows the network error view, whose retry button restarts a full
                    // reload.
                    setLoadingState(1)
                    refreshRecyclerView.stopRefreshing()
                }
            })
        } else {
            request.getPostList(null, pos, 1, object : RequestCallback2<Array<Any?>>(this) {
                override fun onSuccess(msg: String?, success: Boolean, data: Array<Any?>) {
                    // data[0] is the page of items and data[1] the next cursor, which may be null.
                    val list = data[0] as List<ValueWithCode<Any>?>
                    setLoadingState(3)
                    // Removing the footer ends the load-more indicator before the items are
                    // appended.
                    refreshRecyclerView.removeFooter()
                    pageCursor = data[1] as String?
                    refreshRecyclerView.setPullLoadEnable(!StringUtils.isEmpty(pageCursor) && "0" != pageCursor)
                    adapter.appendItems(list)
                }
            })
        }
    }

    private fun loadFeedPopup() {
        feedPopupRequest?.requestPopupByType(
            "community_feed",
            object : RequestCallback2<EventPopupInfo>(activity) {
                override fun onSuccess(msg: String?, success: Boolean, data: EventPopupInfo) {
                    // The dialog needs an attached activity, so it is only created while the
                    // fragment still has one.
                    if (activity != null) {
                        EventPopupDialog.createWithDefault(
                            requireActivity(), EventTypeCodes.getEventTypeId(
                                "community_feed"
                            ), data, this@DiaryMainRecommendFragment
                        )
                    }
                }
            })
    }

    // 0: loading, 1: network error, 2: empty, 3: content
    private fun setLoadingState(state: Int) {
        // Codes outside 0..3 change nothing.
        when (state) {
            1 -> loadingView.showNetworkError()
            2 -> loadingView.showEmpty()
            0 -> loadingView.showLoading()
            3 -> loadingView.hide()
        }
    }

    private fun refreshTopics() {
        // The banner section is only refetched once a feed is shown, and this is checked again in
        // the callback because the adapter may have been emptied meanwhile.
        if (adapter.itemCount > 0) {
            recommendRequest?.getCrabList(object : RequestCallback2<BannerSection>(this) {
                override fun onSuccess(msg: String?, success: Boolean, data: BannerSection?) {
                    if (adapter.itemCount > 0) {
                        // An empty banner section is stored as null, so the adapter treats it like
                        // a missing one.
                        val trimmed = if (data != null && data.items.isEmpty()) {
                            null
                        } else data

                        recommendData?.crab = trimmed
                        // The banner item can appear, vanish or change size, so span assignments
                        // and item offsets are recomputed before the adapter updates it.
                        layoutManager.invalidateSpanAssignments()
                        refreshRecyclerView.recyclerView.invalidateItemDecorations()
                        adapter.updateTryOutItem(trimmed)
                    }
                }
            })
        }
    }

    override fun getTrackParams(): HashMap<String, String> = com.alibaba.sdk.android.httpdns.d.OneEntryMaps.newMap("sa", "cm")

    /**
     * Public entry point for requesting the feed popup again.
     */
    fun showFeedPopup() = loadFeedPopup()

    fun setOnDataChangedListener(listener: OnDataChangedListener) {
        dataChangedListener = listener
    }

    /**
     * The API objects, adapter and decoration are built before any view exists, and the EventBus
     * registration made here is undone in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        recommendRequest = CommunityApi(activity)
        feedPopupRequest = EventPopupRequest(requireActivity())
        adapter = DiaryRecommendFragAdapter(context!!, false)
        spaceDecoration = SpaceItemDecoration(context!!)
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_commnuity_diary, container, false)
        loadingView = view.findViewById(R.id.loading)
        loadingView.setRetryBtnClick {
            setLoadingState(0)
            loadRecommend(null, false)
        }
        gradientBg = view.findViewById(R.id.top_gradient_bg)

        with(loadingView) {
            setEmptyBtnVisible(true)
            setEmptyMsg("暂无公主说")
            setEmptyIcon(R.drawable.icon_empty_topiclist)
        }

        refreshRecyclerView = view.findViewById(R.id.wdRefreshView)
        refreshRecyclerView.setHeadBgColor(0xFFFFFFFF.toInt())

        // With GAP_HANDLING_NONE, items are not moved between columns to close gaps after changes.
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        with(refreshRecyclerView.recyclerView) {
            layoutManager = this@DiaryMainRecommendFragment.layoutManager
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // The array holds one position per span; index 0 is the first visible position
                    // in the first column.
                    val firstVisiblePos =
                        this@DiaryMainRecommendFragment.layoutManager.findFirstVisibleItemPositions(IntArray(2))[0]
                    with(this@DiaryMainRecommendFragment.layoutManager.findViewByPosition(firstVisiblePos)) {
                        // While item 0 is visible, its distance from the top drives the fade;
                        // otherwise Int.MAX_VALUE forces the gradient fully transparent.
                        updateGradientAlpha(
                            this@DiaryMainRecommendFragment, if (firstVisiblePos == 0) {
                                Math.abs(this!!.top).toFloat()
                            } else Integer.MAX_VALUE.toFloat()
                        )
                    }
                }
            })
            addItemDecoration(spaceDecoration)
            // Without an animator, in-place updates such as the banner change rebind without
            // change animations.
            itemAnimator = null
        }

        with(refreshRecyclerView) {
            setPullRefreshEnable(true)
            // Load-more stays off until the first response supplies a usable cursor.
            setPullLoadEnable(false)
            setAdapter(this@DiaryMainRecommendFragment.adapter)
            setRefreshLister(object : LoadMoreListener {
                override fun onRefresh() = loadRecommend(null, false)

                override fun onLoadMore() = loadRecommend(pageCursor, true)
            })
        }

        setLoadingState(0)
        loadRecommend(null, false)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The layout manager field outlives this view, and a LayoutManager can be attached to only
        // one RecyclerView, so it is detached here before a new view reuses it.
        refreshRecyclerView.recyclerView.layoutManager = null
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(message: EventMessage) {
        // Action 10 triggers a full reload with the loading spinner shown.
        if (message.getAction() == 10) {
            setLoadingState(0)
            loadRecommend(null, false)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // On becoming shown again, the popup is requested, the banner is refetched and the tab
        // visit is tracked.
        if (!hidden) {
            loadFeedPopup()
            refreshTopics()
            Analysis.trackEvent("forumHome", HashMap<String, String>().apply {
                put("ent", CommunityTab.REC.value)
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Tracking and the banner refetch on resume happen only while the tab is marked visible to
        // the user.
        if (userVisibleHint) {
            Analysis.trackEvent("forumHome", HashMap<String, String>().apply {
                put("ent", CommunityTab.REC.value)
            })
            refreshTopics()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // isAdded guards against the hint arriving before the fragment is attached, when the
        // adapter does not exist yet.
        if (isAdded && isVisibleToUser) {
            Analysis.trackEvent("forumHome", HashMap<String, String>().apply {
                put("ent", CommunityTab.REC.value)
            })
            refreshTopics()
        }
    }

    interface OnDataChangedListener {
        fun onDataChanged(data: CommunityHome)
    }

    companion object {
        // Fades the top gradient out over the first 100dp of scrolling
        private fun updateGradientAlpha(f: DiaryMainRecommendFragment, y: Float) {
            // Example: at density 3, 100dp is 300px, so a top offset of -150 gives a ratio of 0.5
            // and gradient alpha 0.5; from 300px on, the ratio caps at 1 and the gradient is
            // hidden.
            val alpha = Math.min(y / ViewUtils.dpToPxOrZero(f.context, 100), 1f)
            f.gradientBg.alpha = 1f - alpha
        }
    }

    /**
     * Full-span items get no offsets, while column items get a wide outer margin and a narrow
     * inner one. Example: spacing 27px gives outer 27, inner 9 on each side (an 18px gap between
     * columns) and top 18; integer division rounds down, so spacing 10 gives 3 and 6.
     */
    inner class SpaceItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
        private val spacing: Int = ViewUtils.dpToPxOrZero(context, 9)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val lp=view.layoutParams as StaggeredGridLayoutManager.LayoutParams
            val spanIndex = lp.spanIndex
            if ( lp.isFullSpan) {
                outRect.top = 0
                outRect.left = 0
                outRect.right = 0
            } else if ( spanIndex== 1) {
                outRect.left = spacing / 3
                outRect.right = spacing
                outRect.top = spacing / 3 * 2
            } else {
                outRect.right = spacing / 3
                outRect.left = spacing
                outRect.top = spacing / 3 * 2
            }
        }
    }
}
