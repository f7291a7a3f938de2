/*
 * Shows the user's comment center as two tabs, index 0 backed by allComments and index 1 by
 * myComments, in one recycler adapter. loadData first fetches a summary object, stores it in
 * commentResult, then requestComments loads the first page of the current tab. CommentListCallback
 * merges each page into that tab's list and refreshes the adapter only if that tab is still
 * selected. Pages hold 20 items, and the last item's extraId is sent as the cursor for the next
 * page. onActivityResult patches the cached lists after a reply or comment screen returns, without
 * refetching.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.comment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.view.menu.ListFromEnd
import androidx.core.content.ContextCompat
import app.net.callback.TaskCallback
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.component.ui.view.LoadingView
import com.zalmetra.component.ui.view.TopView
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.protocol.GoodsCommentListItemData
import com.zalmetra.mobileshop.biz.order.comment.CommentActivity
import app.comment.ImageActionItem
import notice.RequestError
import text.StringUtils

/**
 * 我的评价
 */
class CommentCenterActivity : BaseActivity(), LoadMoreListener {
    private var transmitter: GoodsCommentApi? = null
    /**
     * Summary shared by both tabs and passed to every adapter.setData call; onActivityResult
     * lowers its count after a reply.
     */
    private var commentResult: ImageActionItem? = null
    /**
     * Null means the tab has never loaded, which is not the same as loaded but empty; tab
     * switching uses this to decide whether to fetch.
     */
    private var allComments: MutableList<GoodsCommentListItemData>? = null
    private var myComments: MutableList<GoodsCommentListItemData>? = null
    private var tabIndex: Int = DEFAULT_INDEX
    private var loadingView: LoadingView? = null
    private var pullRefreshView: WDPullRefreshRecyclerView? = null
    private var topView: TopView? = null
    private val adapter: CommentCenterAdapter = CommentCenterAdapter(this)

    fun onRetryClicked(view: View) {
        loadData(false)
    }

    /**
     * Maps 0 to loading, 1 to network error, 2 to empty and 3 to content; any other value changes
     * nothing.
     */
    fun updateViewState(status: Int) {
        when (status) {
            0 -> {
                this.pullRefreshView?.setVisibility(View.GONE)
                this.loadingView?.showLoading()
            }
            1 -> {
                this.loadingView?.showNetworkError()
                this.pullRefreshView?.setVisibility(View.GONE)
            }
            2 -> {
                this.pullRefreshView?.setVisibility(View.GONE)
                this.loadingView?.showEmpty()
            }
            3 -> {
                this.pullRefreshView?.setVisibility(View.VISIBLE)
                this.loadingView?.hide()
            }
        }
    }

    /**
     * A pull refresh passes true, so the full-screen loading state is skipped; a first load or
     * retry passes false.
     */
    private fun loadData(refresh: Boolean) {
        if (!refresh) {
            this.loadingView?.showLoading()
        }
        this.transmitter?.enqueue(CommentCenterByUserRequest(object : TaskCallback<ImageActionItem> {
            override fun onResult(method: String, success: Boolean, data: ImageActionItem) {
                val item = data as ImageActionItem
                this@CommentCenterActivity.commentResult = item
                // Always reloads the first page of the selected tab, replacing its list rather
                // than appending. The other tab keeps any cached list.
                this@CommentCenterActivity.requestComments(null, tabIndex, false, false)
            }

            override fun onMessage(method: String, errorCode: RequestError) {
                this@CommentCenterActivity.updateViewState(1)
            }
        }))
    }

    /**
     * reload becomes the callback's append flag: true adds the page after the cached items, false
     * replaces them.
     */
    private fun requestComments(id: String?, tabIndex: Int, reload: Boolean, showProgress: Boolean) {
        if (showProgress) {
            this.showProgressDialog()
        }
        // tab 1 asks the server for type 2, every other tab for type 1
        var type = 1
        if (tabIndex == 1) {
            type = 2
        }
        this.transmitter?.let { it.enqueue(CommentCenterListRequest(CommentListCallback(tabIndex, this, reload, showProgress)).apply {
            addParam("count", 20)
            // The first page sends no id; later pages send the cursor taken in onLoadMore.
            if (!StringUtils.isEmpty(id)) {
                putParam("id", id)
            }
            addParam("type", type)
        }) }
    }

    /**
     * Takes the extraId of the item that ListFromEnd.get(comments, 1) returns and requests the
     * next page of the current tab in append mode. Nothing is requested while the tab's list is
     * null or empty.
     */
    override fun onLoadMore() {
        if (this.tabIndex == DEFAULT_INDEX) {
            val comments = this.allComments
            if (comments != null && comments.size > 0) {
                requestComments((ListFromEnd.get(comments, 1) as GoodsCommentListItemData).extraId, this.tabIndex, true, false)
            }
        } else {
            val comments = this.myComments
            if (comments != null && comments.size > 0) {
                requestComments((ListFromEnd.get(comments, 1) as GoodsCommentListItemData).extraId, this.tabIndex, true, false)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Code 1 matches the code onReplyClicked passes, and -1 is Activity.RESULT_OK.
        if (requestCode == 1 && resultCode == -1) {
            var inx = 0
            // Dropping myComments makes the next switch to tab 1 fetch again instead of showing
            // the stale cache.
            this.myComments = null
            val goodsId = intent?.getStringExtra("goods_id")
            var commentjToRemove: GoodsCommentListItemData? = null
            val comments = this.allComments
            if (comments != null) {
                val iterator = comments.iterator()
                while (iterator.hasNext()) {
                    val comment = iterator.next()
                    // Only the first item with a matching goodsId is removed. A null goods_id
                    // extra matches only items whose goodsId is null.
                    if (comment.orderGoods.goodsId == goodsId) {
                        commentjToRemove = comment
                        break
                    }
                }
            }
            if (commentjToRemove != null) {
                this.allComments?.remove(commentjToRemove)
            }
            val result = this.commentResult
            if (result != null) {
                // the count never drops below zero
                val count = result.count - 1
                // With a count of 3 the new count is 2; with a count of 0 the difference is -1, so
                // inx stays 0.
                if (count >= 0) {
                    inx = count
                }
                result.count = inx
                adapter.setData(result, this.allComments, this.tabIndex)
            }
        } else if (requestCode == 2 && resultCode == -1) {
            val goodsIds = intent?.getStringExtra("goods_id")
            var foundItem: GoodsCommentListItemData? = null
            val comments = this.myComments
            if (comments != null) {
                val iterator = comments.iterator()
                while (iterator.hasNext()) {
                    val comment = iterator.next()
                    if (comment.orderGoods.goodsId == goodsIds) {
                        foundItem = comment
                        break
                    }
                }
            }
            if (foundItem != null) {
                foundItem.comment.canReply = false
                foundItem.comment.isDeleted = true
                this.adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.transmitter = GoodsCommentApi(this)
        setContentView(R.layout.activity_comment_center)
        // The starting tab comes from the "index" extra, defaulting to 0.
        tabIndex = this.intent.getIntExtra("index", DEFAULT_INDEX)
        this.topView = this.findViewById(R.id.topView)
        this.topView?.setRightText("评价规则")
        this.topView?.setRightTextColor(ContextCompat.getColor(this, R.color.TextColorGrayMiddle))
        this.topView?.setRightTextClickListener(CommentCenterClickListener(this, 0))
        this.loadingView = this.findViewById(R.id.loadingView)
        this.pullRefreshView = this.findViewById(R.id.recyclerView)
        this.pullRefreshView?.setPullRefreshEnable(true)
        // The loading view decides whether the list or a loading, error or empty state is visible.
        this.loadingView?.setContentView(this.pullRefreshView)
        this.loadingView?.setRetryBtnClick(CommentCenterClickListener(this, 1))
        loadData(false)
        this.adapter.setActionListener(object: CommentCenterAdapter.CommentActionListener {
            // The tab argument is ignored: each call flips between 0 and 1. A cached list is shown
            // at once, and a missing one is fetched with a progress dialog.
            override fun onTabSelected2(tab: Int) {
                if (tabIndex == DEFAULT_INDEX) {
                    tabIndex = 1
                    if (myComments == null) {
                        requestComments(null, tabIndex, false, true)
                    } else {
                        adapter.setData(commentResult, myComments, tabIndex)
                    }
                } else {
                    tabIndex = DEFAULT_INDEX
                    if (allComments == null) {
                        requestComments(null, tabIndex, false, true)
                    } else {
                        adapter.setData(commentResult, allComments, tabIndex)
                    }
                }
                // Resets the scroll so the newly shown tab starts at its top.
                pullRefreshView?.recyclerView?.scrollTo(0, 0)
            }

            override fun onCommentClicked(item: GoodsCommentListItemData) {
                GoodsCommentAddAct.start4(activity, 2, item)
            }

            override fun onReplyClicked(item: GoodsCommentListItemData) {
                CommentActivity.start(activity, 1, item.orderId, item.orderGoods)
            }
        })
        this.pullRefreshView?.setRefreshLister(this)
        this.pullRefreshView?.setPullRefreshEnable(true)
        this.pullRefreshView?.setAdapter(this.adapter)
    }

    /**
     * Reloads both the summary and the current tab's first page.
     */
    override fun onRefresh() {
        loadData(true)
    }

    /**
     * tab is the tab the request was made for, which may differ from activity.tabIndex by the time
     * the response arrives.
     */
    private class CommentListCallback(private val tab: Int, private val activity: CommentCenterActivity,
                                      private val append: Boolean,
                                      private val showProgress: Boolean): TaskCallback<List<GoodsCommentListItemData>> {
        override fun onResult(method: String, success: Boolean, data: List<GoodsCommentListItemData>) {

            val items: List<GoodsCommentListItemData> =  data as List<GoodsCommentListItemData>
            // Compares with 0 directly, the same value as DEFAULT_INDEX, so only index 0 feeds
            // allComments.
            if (tab == 0) {
                if (activity.allComments == null) {
                    activity.allComments = ArrayList()
                }
                if (!append) {
                    activity.allComments?.clear()
                }
                activity.allComments?.addAll(items)
                // If the user switched tabs while this request was pending, the page is still
                // cached but the visible list is left alone.
                if (activity.tabIndex == tab) {
                    activity.adapter.setData(activity.commentResult, activity.allComments, activity.tabIndex)
                }
                // a full page means more may follow
                if (items.size >= 20) {
                    activity.pullRefreshView?.setPullLoadEnable(true)
                } else {
                    activity.pullRefreshView?.setPullLoadEnable(false)
                }
            } else {
                if (activity.myComments == null) {
                    activity.myComments = ArrayList()
                }
                if (!append) {
                    activity.myComments?.clear()
                }
                activity.myComments?.addAll(items)
                if (activity.tabIndex == tab) {
                    activity.adapter.setData(activity.commentResult, activity.myComments, activity.tabIndex)
                }
                if (items.size >= 20) {
                    activity.pullRefreshView?.setPullLoadEnable(true)
                } else {
                    activity.pullRefreshView?.setPullLoadEnable(false)
                }
            }
            // Runs after every successful page, whether or not a dialog was shown, and always ends
            // the refresh and footer indicators.
            activity.dismissProgressDialog()
            activity.loadingView?.showContent()
            activity.pullRefreshView?.stopRefreshing()
            activity.pullRefreshView?.removeFooter()
        }

        override fun onMessage(method: String, errorCode: RequestError) {
            activity.dismissProgressDialog()
            // Requests made with a progress dialog, such as a tab switch, leave the current
            // content on screen. Initial, refresh and load-more failures replace the list with the
            // network error view.
            if (!showProgress) {
                activity.loadingView?.showNetworkError()
            }
        }
    }

    companion object {
        /**
         * Tab index 0 is the default tab and the one backed by allComments.
         */
        val DEFAULT_INDEX = 0
    }

}
