/*
 * Shows a goods item's comments in two phases. Normal comments are paged by offset through
 * requestComments, and hidden comments are paged by last comment id through
 * requestCommentsByCursor once the normal ones run out. onLoadMore picks the phase from
 * summaryLoaded, while the filter checkbox and tag selection reset all paging state and restart at
 * offset zero. Results go to a GoodsCommentAdapter, and setViewState switches between the loading
 * view and the list. A Goods posted on the EventBus with type 44 rebinds the buy bar.
 */
package com.zalmetra.international.goodsdetail

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import app.comment.GoodsCommentList
import app.comment.TypedValue2
import app.comment.TypedValueList
import app.net.callback.RequestCallback2
import app.net.callback.TaskCallback
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.goodsdetail.comment.GoodsCommentAdapter
import com.zalmetra.mobileshop.biz.goods.goodsdetail.comment.GoodsCommentApi
import com.zalmetra.mobileshop.biz.goods.protocol.Goods
import com.zalmetra.mobileshop.biz.goods.protocol.GoodsCommentListItemData
import com.zalmetra.mobileshop.databinding.DmnActivityGoodsCommentBinding
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import event.EventMessage
import notice.RequestError

class DmnGoodsCommentAct : BaseActivity(), LoadMoreListener {

    private lateinit var binding: DmnActivityGoodsCommentBinding
    /**
     * Created in onCreate; a request made while it is null is skipped by the ?. call.
     */
    private var commentApi: GoodsCommentApi? = null
    private var adapter: GoodsCommentAdapter? = null
    private var goods: Goods? = null
    /**
     * Every normal comment item received since the last reset; its size, less a leading code-1
     * item, becomes the next offset.
     */
    private val commentItems = ArrayList<TypedValue2<*>>()
    /**
     * Offset for the next normal page; zero also means nothing is loaded yet, which makes a
     * failure show the full error view.
     */
    private var loadedCount = 0
    /**
     * Set by tag selection; the very first request passes null instead of this value.
     */
    private var tagName = ""

    /**
     * 已加载的隐藏评论
     */
    private val pageItems = ArrayList<TypedValue2<*>>()

    /**
     * 隐藏评论分页处理条件：是否有更多
     */
    private var hasMore = false

    /**
     * 筛选开关是否勾选,默认不勾选
     */
    private var checkedOnly = false

    /**
     * 正常评论是否已经全部获取完成
     */
    private var summaryLoaded = false

    /**
     * 是否已展开隐藏评论
     */
    private var tagFiltered = false

    /**
     * Every paging field is reset because offsets and the hidden cursor belong to the previous
     * filter; tagName is kept, so the filter applies within the current tag.
     */
    fun onFilterChanged(buttonView: CompoundButton, isChecked: Boolean) {
        binding.loadingView.showLoading()
        binding.commentRecyclerView.getRecyclerView().scrollToPosition(0)
        checkedOnly = isChecked
        commentItems.clear()
        loadedCount = 0
        summaryLoaded = false
        tagFiltered = false
        pageItems.clear()
        requestComments(goods?.goodsId, isChecked, tagName, INITIAL_PAGE)
    }
    /**
     * Repeats the normal comment request at the current offset with the current filter and tag.
     */
    private fun onRetryClick(view: View) {
        requestComments(goods?.goodsId, checkedOnly, tagName, loadedCount)
    }

    /**
     * Hides the percentage when it is zero or below; otherwise it formats it into the string
     * resource.
     */
    fun showGoodPercent(comment: GoodsCommentList) {
        if (comment.getPraisePercentage() <= 0) {
            binding.goodsPercent.visibility = View.GONE
        } else {
            binding.goodsPercent.visibility = View.VISIBLE
            binding.goodsPercent.text =
                getString(R.string.comment_list_good_percent, comment.getPraisePercentage())
        }
    }

    /**
     * @param state 0 加载中，1 加载失败，3 显示评论列表
     */
    private fun setViewState(state: Int) {
        // State 2 shows the empty view; only state 3 hides the loading view, and every other state
        // hides the list.
        when (state) {
            0 -> {
                binding.commentRecyclerView.visibility = View.GONE
                binding.loadingView.showLoading()
                binding.loadingView.visibility = View.VISIBLE
            }
            1 -> {
                binding.loadingView.showError()
                binding.commentRecyclerView.visibility = View.GONE
                binding.loadingView.visibility = View.VISIBLE
            }
            2 -> {
                binding.commentRecyclerView.visibility = View.GONE
                binding.loadingView.showEmpty()
                binding.loadingView.visibility = View.VISIBLE
            }
            3 -> {
                binding.commentRecyclerView.visibility = View.VISIBLE
                binding.loadingView.hide()
            }
        }
    }

    /**
     * 分页获取 所有标签评论
     * @param goodsId 商品id
     * @param onlyDisplay 筛选开关是否勾选
     * @param tagName 评论标签
     */
    private fun requestComments(goodsId: String?, onlyDisplay: Boolean, tagName: String?, startIndex: Int) {
        // Asks for 20 comments from startIndex; the GoodsCommentList arrives at index 0 of the
        // result array.
        commentApi?.getGoodsCommentList(goodsId, onlyDisplay, tagName, startIndex, 20, object : TaskCallback<Array<Any>> {

            override fun onResult(method: String, flag: Boolean, os: Array<Any>) {
                setViewState(3)
                binding.commentRecyclerView.stopRefreshing()
                binding.commentRecyclerView.onLoadComplete()
                val comments = os[0] as GoodsCommentList
                if (comments.itemList.isNotEmpty()) {
                    commentItems.addAll(comments.itemList)
                }
                // 显示好评百分比
                showGoodPercent(comments)
                //评论暂无数据加载一次汇总
                if (comments.itemList.size == 1 && (comments.itemList[0].code == 1) && loadedCount == 0 || comments.itemList.isEmpty() && loadedCount == 0) {
                    adapter?.setItemsWithEmptyFooter(comments.itemList)
                    summaryLoaded = true
                    requestCommentsByCursor(goodsId, false)
                } else {
                    //评论列表可见
                    setViewState(3)
                    // A leading code-1 item is not counted as a comment, so 21 items headed by one
                    // count as 20 and mean more pages, while 20 such items count as 19 and end
                    // paging.
                    hasMore = if (comments.itemList.isNotEmpty() && comments.itemList[0].code == 1) {
                        comments.itemList.size - 1 >= 20
                    } else {
                        comments.itemList.size >= 20
                    }
                    binding.commentRecyclerView.setPullLoadEnable(hasMore)
                    // The offset is taken from all accumulated items; for example, 40 items headed
                    // by a code-1 item give 39 as the next startIndex.
                    loadedCount = if (commentItems[0].code == 1) commentItems.size - 1 else commentItems.size
                    // The first page replaces the adapter's items, and later pages are appended.
                    if (startIndex == INITIAL_PAGE) {
                        adapter?.setItems(comments.itemList, goodsId)
                    } else {
                        adapter?.appendItems(comments.itemList)
                    }
                    // Once normal comments are exhausted, summaryLoaded sends later load-more
                    // calls to the hidden cursor, and the first hidden page is fetched now.
                    if (!hasMore) {
                        summaryLoaded = true
                        requestCommentsByCursor(goodsId, false)
                    }
                }
            }

            override fun onMessage(method: String, error: RequestError) {
                //暂无评论网络错误
                if (loadedCount == 0) {
                    setViewState(1)
                } else {
                    binding.commentRecyclerView.onLoadComplete()
                }
            }
        })
    }


    /**
     * 隐藏评论
     *
     * @param loadMore true 加载分页  false 加载最新数据
     */
    private fun requestCommentsByCursor(goodsId: String?, loadMore: Boolean) {
        // An empty id asks for the newest hidden comments. When paging, the last loaded hidden
        // comment's id is the cursor, read only if that item holds GoodsCommentListItemData.
        var lastCommentId = ""
        if (loadMore && pageItems.isNotEmpty()) {
            val lastValue = pageItems[pageItems.size - 1].value
            if (lastValue is GoodsCommentListItemData) {
                lastCommentId = lastValue.comment.commentId
            }
        }
        // Asks for 20 hidden comments after the cursor.
        commentApi?.getHiddenCommentList(goodsId, lastCommentId, 20, object : RequestCallback2<TypedValueList>(this@DmnGoodsCommentAct) {

            public override fun onSuccess(method: String, flag: Boolean, data: TypedValueList?) {
                val lastData = data as TypedValueList
                // On a fresh request with a positive position and some items, the adapter takes
                // the whole list to place the hidden block; otherwise any items are appended at
                // the end.
                if (lastData.position > 0 && lastData.items.size > 0 && !loadMore) {
                    adapter?.setHiddenCommentData(lastData)
                } else {
                    if (lastData.items.size > 0) {
                        adapter?.appendItems(lastData.items)
                    }
                }
                // Hidden paging continues only after the block was expanded and this page was full
                // (20 items); before expansion, load-more stays off.
                if (tagFiltered) {
                    binding.commentRecyclerView.setPullLoadEnable(if (lastData.items.size < 20) false else true)
                } else {
                    binding.commentRecyclerView.setPullLoadEnable(false)
                }
                // Kept in order so that the last element supplies the next cursor.
                pageItems.addAll(lastData.items)
            }
        })
    }

    /**
     * Tracking parameters: key sa holds the goods id prefixed with gc:, which reads gc:null when
     * no goods is set.
     */
    public override val src: HashMap<String, String> get() {
        val src = HashMap<String, String>()
        src["sa"] = "gc:" + goods?.goodsId
        return src
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DmnActivityGoodsCommentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Paired with unregister in onDestroy, so onEvent runs only while the activity exists.
        EventBus.getDefault().register(this)
        goods = intent.getParcelableExtra("goods")
        binding.loadingView.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
        binding.loadingView.setRetryBtnClick { view -> onRetryClick(view) }
        commentApi = GoodsCommentApi(this)
        // The first request uses offset zero, no tag and the filter off; the adapter and list are
        // set up in the rest of onCreate.
        requestComments(goods?.goodsId, false, null, loadedCount)
        binding.loadingView.showLoading()
        adapter = GoodsCommentAdapter(this)
        adapter!!.setListener(object : GoodsCommentAdapter.CommentActionListener {

            // A tag change resets paging just like the filter switch and keeps the current filter
            // state.
            override fun onTagSelected(tagName: String) {
                this@DmnGoodsCommentAct.tagName = tagName
                commentItems.clear()
                loadedCount = 0
                summaryLoaded = false
                tagFiltered = false
                pageItems.clear()
                binding.loadingView.showLoading()
                requestComments(goods?.goodsId, checkedOnly, tagName, loadedCount)
            }

            // This commentItems is the parameter, not the field. Expansion marks tagFiltered so
            // hidden pages may continue, and load-more turns on when at least 20 items were given.
            override fun onHiddenExpanded(commentItems: List<TypedValue2<*>>) {
                tagFiltered = true
                binding.commentRecyclerView.setPullLoadEnable(if (commentItems.size >= 20) true else false)
            }

        })
        binding.selectGoodsCheckbox.setOnCheckedChangeListener { buttonView, isChecked ->
            onFilterChanged(buttonView, isChecked)
        }
        binding.commentRecyclerView.setRefreshLister(this)
        // Pull-to-refresh is off, and onRefresh and onReloadData do nothing.
        binding.commentRecyclerView.setPullRefreshEnable(false)
        binding.commentRecyclerView.setAdapter(adapter)
        // goods must be in the intent extras; the !! throws otherwise.
        binding.goodsDetailBuy.bindGoods(goods!!, "comment")
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: EventMessage) {
        // Only type 44 events carrying a Goods rebind the buy bar; all other events are ignored.
        if (event.getType().toLong() == 44L) {
            val goods = event.getData() as Goods?
            if (goods != null) {
                binding.goodsDetailBuy.bindGoods(goods!!, "comment")
            }
        }
    }

    companion object {

        /**
         * A request with this startIndex replaces the adapter's items instead of appending to
         * them.
         */
        const val INITIAL_PAGE = 0

    }

    override fun onRefresh() {

    }

    override fun onReloadData() {

    }

    /**
     * After normal comments are exhausted, this pages hidden comments by cursor; before that, it
     * asks for the next normal page at loadedCount.
     */
    override fun onLoadMore() {
        if (summaryLoaded) {
            requestCommentsByCursor(goods?.goodsId, true)
        } else {
            requestComments(goods?.goodsId, checkedOnly, tagName, loadedCount)
        }
    }


}
