/*
 * Shows the paginated review list for the goods passed in the "goods" intent extra, filtered by an
 * image-only checkbox and an optional tag, in batches of 20. loadComments fills the main list and
 * keeps an offset in `page`, counted from the items gathered in `comments`. Once a batch comes
 * back short, or the first batch is empty, `showingHidden` routes onLoadMore to
 * loadHiddenComments, which pages with the last loaded hidden comment's id as its cursor. Changing
 * the filter or tag resets all list state before reloading. EventBus registration in onCreate is
 * paired with unregistering in onDestroy, and events of type 44 rebind the buy bar.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.comment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import app.net.callback.RequestCallback2
import app.net.callback.TaskCallback
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.protocol.Goods
import com.zalmetra.mobileshop.biz.goods.protocol.GoodsCommentListItemData
import com.zalmetra.mobileshop.databinding.ActivityGoodsCommentBinding
import app.comment.GoodsCommentList
import app.comment.TypedValue2
import app.comment.TypedValueList
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import event.EventMessage
import notice.RequestError
import java.util.HashMap

/**
 * 商品评价列表页。
 */
class GoodsCommentListActivity : BaseActivity(), LoadMoreListener {

    private lateinit var binding: ActivityGoodsCommentBinding
    private var api: GoodsCommentApi? = null

    private var adapter: GoodsCommentAdapter? = null
    /**
     * Despite its name, this is an item offset and not a page index: after each successful load it
     * becomes the number of comments gathered so far.
     */
    private var page: Int = 0
    private var goods: Goods? = null
    /**
     * Every main-list item received since the last reset; its size sets the next offset.
     */
    private val comments: MutableList<TypedValue2<*>> = ArrayList()
    private var selectedTag: String = ""
    private var hasMore: Boolean = false
    private var isChecked: Boolean = false
    private var hiddenLoaded: Boolean = false
    private var showingHidden: Boolean = false

    /**
     * Hidden comments loaded so far; the last one supplies the cursor for the next hidden batch.
     */
    private val hiddenComments = ArrayList<TypedValue2<*>>()

    /**
     * Tags this screen with key "sa" and value "gc:" plus the goods id; with no goods the template
     * prints "gc:null".
     */
    override val src: HashMap<String, String>
        get() {
            val src = HashMap<String, String>()
            val value = "gc:${goods?.goodsId}"
            src["sa"] = value
            return src
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityGoodsCommentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        EventBus.getDefault().register(this)

        // Stays null if the extra is missing, and then the `goods!!` call at the end of onCreate
        // throws.
        goods = intent.getParcelableExtra("goods")
        binding.loadingView.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))

        // Retry repeats the last request with the current filter, tag and offset.
        binding.loadingView.setRetryBtnClick {
            loadComments(goods?.goodsId, isChecked, selectedTag, page)
        }

        api = GoodsCommentApi(this)

        // The first request uses no tag and no image filter.
        loadComments(goods?.goodsId, false, null, page)
        binding.loadingView.showLoading()

        adapter = GoodsCommentAdapter(this).apply {
            setListener(object : GoodsCommentAdapter.CommentActionListener {
                override fun onTagSelected(tagName: String) {
                    // Clears list state and hidden-comment progress so the new tag starts again
                    // from offset 0.
                    selectedTag = tagName
                    comments.clear()
                    page = GoodsCommentListActivity.INITIAL_PAGE
                    showingHidden = false
                    hiddenLoaded = false
                    hiddenComments.clear()

                    binding.loadingView.showLoading()
                    loadComments(goods?.goodsId, isChecked, tagName, page)
                }

                override fun onHiddenExpanded(commentItems: List<TypedValue2<*>>) {
                    hiddenLoaded = true
                    // Further hidden pages may load only when at least a full batch of 20 is
                    // shown.
                    binding.recyclerView.setPullLoadEnable(commentItems.size >= 20)
                }
            })
        }

        binding.selectCheckBox.setOnCheckedChangeListener { buttonView, checked -> onCheckedChanged(buttonView, checked) }

        binding.recyclerView.setRefreshLister(this)
        binding.recyclerView.setPullRefreshEnable(false)
        binding.recyclerView.setAdapter(adapter)

        binding.buyView.bindGoods(goods!!, "comment")
    }

    /**
     * Toggling the image-only filter scrolls to the top and resets the same state as a tag change,
     * keeping the selected tag.
     */
    fun onCheckedChanged(buttonView: android.widget.CompoundButton, checked: Boolean) {
        binding.loadingView.showLoading()
        binding.recyclerView.recyclerView.scrollToPosition(0)

        isChecked = checked
        comments.clear()
        page = INITIAL_PAGE
        showingHidden = false
        hiddenLoaded = false
        hiddenComments.clear()
        loadComments(goods?.goodsId, checked, selectedTag, page)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: EventMessage) {
        // Other event types are ignored.
        if (event.type() != 44) return
        val goods = event.data() as Goods?
        if (goods != null) {
            binding.buyView.bindGoods(goods, "comment")
        }
    }

    private fun updateHeader(goodsCommentList: GoodsCommentList) {
        val percentage = goodsCommentList.getPraisePercentage()
        // A percentage of zero or less hides the praise text completely.
        if (percentage <= 0) {
            binding.percentText.visibility = View.GONE
        } else {
            binding.percentText.visibility = View.VISIBLE
            binding.percentText.text = getString(R.string.comment_list_good_percent, percentage)
        }
    }

    // 0: 加载中, 1: 加载失败, 2: 无数据, 3: 显示列表
    private fun showState(state: Int) {
        when (state) {
            0 -> {
                binding.recyclerView.visibility = View.GONE
                binding.loadingView.showLoading()
                binding.loadingView.visibility = View.VISIBLE
            }
            1 -> {
                binding.loadingView.showError()
                binding.recyclerView.visibility = View.GONE
                binding.loadingView.visibility = View.VISIBLE
            }
            2 -> {
                binding.recyclerView.visibility = View.GONE
                binding.loadingView.showEmpty()
                binding.loadingView.visibility = View.VISIBLE
            }
            3 -> {
                binding.recyclerView.visibility = View.VISIBLE
                binding.loadingView.hide()
            }
        }
    }

    private fun loadComments(goodsId: String?, imgComment: Boolean, tagName: String?, page: Int) {
        // The page size of 20 here must match the thresholds of 20 used for pull-to-load.
        api?.getGoodsCommentList(goodsId, imgComment, tagName, page, 20, object : TaskCallback<Array<Any>> {
            override fun onResult(method: String, success: Boolean, data: Array<Any>) {
                showState(3)
                binding.recyclerView.stopRefreshing()
                binding.recyclerView.onLoadComplete()

                // The first element of the result is cast to GoodsCommentList; any other type
                // throws.
                val goodsCommentList = data[0] as GoodsCommentList

                if (goodsCommentList.itemList.isNotEmpty()) {
                    comments.addAll(goodsCommentList.itemList)
                }
                updateHeader(goodsCommentList)

                // At offset 0, a response with a single item whose code is 1, or with no items at
                // all, has no regular comments, so the screen switches straight to hidden
                // comments.
                if (goodsCommentList.itemList.size == 1 && 1 == goodsCommentList.itemList[0].code && this@GoodsCommentListActivity.page == 0) {
                    adapter?.setItemsWithEmptyFooter(goodsCommentList.itemList)
                    showingHidden = true
                    loadHiddenComments(goodsId, false)
                } else if (goodsCommentList.itemList.isEmpty() && this@GoodsCommentListActivity.page == 0) {
                    adapter?.setItemsWithEmptyFooter(goodsCommentList.itemList)
                    showingHidden = true
                    loadHiddenComments(goodsId, false)
                } else {
                    showState(3)
                    // A leading item with code 1 is not counted: 21 items with such a first item
                    // gives 20 ≥ 20, so more may follow, while 20 items gives 19 and ends the main
                    // list.
                    hasMore = if (goodsCommentList.itemList.isNotEmpty() && 1 == goodsCommentList.itemList[0].code) {
                        goodsCommentList.itemList.size - 1 >= 20
                    } else {
                        goodsCommentList.itemList.size >= 20
                    }
                    binding.recyclerView.setPullLoadEnable(hasMore)
                    // Example: a first batch of 21 items led by a code-1 item sets the offset to
                    // 20, and a second batch of 20 raises it to 40.
                    this@GoodsCommentListActivity.page = if (comments[0].code == 1) comments.size - 1 else comments.size

                    // `page` here is the offset this request was sent with, not the field just
                    // updated, so only the first batch replaces the adapter's items.
                    if (page == INITIAL_PAGE) {
                        adapter?.setItems(goodsCommentList.itemList, goodsId)
                    } else {
                        adapter?.appendItems(goodsCommentList.itemList)
                    }

                    // A short batch ends the main list, and hidden comments are then fetched from
                    // the start.
                    if (!hasMore) {
                        showingHidden = true
                        loadHiddenComments(goodsId, false)
                    }
                }
            }

            override fun onMessage(method: String, error: RequestError) {
                // A failure on the first batch shows the full error view with retry; later
                // failures only stop the load-more indicator.
                if (this@GoodsCommentListActivity.page == INITIAL_PAGE) {
                    showState(1)
                } else {
                    binding.recyclerView.onLoadComplete()
                }
            }
        })
    }

    private fun loadHiddenComments(goodsId: String?, onlyNext: Boolean) {
        // A cursor is set only for follow-up loads, taken from the last hidden item when it holds
        // GoodsCommentListItemData.
        var lastCommentId = ""
        if (onlyNext && hiddenComments.isNotEmpty()) {
            val last = hiddenComments[hiddenComments.lastIndex].value
            if (last is GoodsCommentListItemData) {
                lastCommentId = last.comment.commentId
            }
        }

        api?.getHiddenCommentList(goodsId, lastCommentId, 20, object : RequestCallback2<TypedValueList>(this@GoodsCommentListActivity) {
            override fun onSuccess(method: String?, success: Boolean, data: TypedValueList) {
                val result = data as TypedValueList
                val position = result.position

                // A first fetch with a positive position and some items goes to the adapter as a
                // block; follow-up fetches and other results are appended.
                if (position > 0 && result.items.size > 0 && !onlyNext) {
                    adapter?.setHiddenCommentData(result)
                } else {
                    if (result.items.isNotEmpty()) {
                        adapter?.appendItems(result.items)
                    }
                }

                // Pull-to-load stays off until onHiddenExpanded has set hiddenLoaded.
                if (hiddenLoaded) {
                    binding.recyclerView.setPullLoadEnable(result.items.size >= 20)
                } else {
                    binding.recyclerView.setPullLoadEnable(false)
                }

                // Kept after the adapter update so the next cursor comes from this batch.
                hiddenComments.addAll(result.items)
            }
        })
    }

    override fun onReloadData() {
    }

    /**
     * Left empty, as pull-to-refresh is disabled in onCreate.
     */
    override fun onRefresh() {
    }

    /**
     * Once the main list has ended, further pages come from the hidden-comment cursor instead of
     * the offset.
     */
    override fun onLoadMore() {
        if (showingHidden) {
            loadHiddenComments(goods?.goodsId, true)
        } else {
            loadComments(goods?.goodsId, isChecked, selectedTag, page)
        }
    }

    companion object {
        /**
         * The offset for a first batch, also used to decide between replacing and appending items.
         */
        const val INITIAL_PAGE = 0

        /** Clicks forwarded by ClickDispatchListener (kind 1): the back button closes the list. */
        @JvmStatic
        fun handleViewClick(activity: GoodsCommentListActivity, view: View) {
            if (view.id == R.id.top_view_back) activity.finish()
        }
    }

}
