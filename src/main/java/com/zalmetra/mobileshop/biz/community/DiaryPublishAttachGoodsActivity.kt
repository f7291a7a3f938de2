/*
 * Lets the user choose a goods to attach, opening on a recommended list requested at start and
 * switching to keyword search results when a search is submitted from the input field. Search
 * results are paged by a start offset that each answer supplies, and load-more asks for the next
 * page only while a keyword is set. The adapter renders section titles, goods rows, lines and gaps
 * by DetailItem type, and tapping a goods row hands that goods to ActionClickListener.
 */
package com.zalmetra.mobileshop.biz.community

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.list.DetailItem
import app.login.listeners.EditorActionDispatcher
import app.net.callback.RequestCallback2
import app.security.TextSpans
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import com.zalmetra.mobileshop.databinding.ActivitySearchCommunityGoodsBinding
import community.CommunityApi
import notice.RequestError

/**
 * Picks one goods to attach to a diary post: recently bought and hot goods first
 * (Community.getHotGoodsList, DiaryPublishRecommendCallback), or the goods that a keyword finds
 * (Community.searchGoodsList, paged by start). A tapped goods goes back to the publish screen as
 * the "goods" extra (ActionClickListener).
 */
class DiaryPublishAttachGoodsActivity : BaseActivity(), LoadMoreListener {

    lateinit var binding: ActivitySearchCommunityGoodsBinding
    /**
     * The recommended rows; an empty keyword puts these back in the adapter without a new request.
     */
    var hotItems: List<DetailItem> = ArrayList()
    var adapter: AttachGoodsAdapter? = null
    private lateinit var transmitter: CommunityApi
    private var keyword = ""
    /**
     * Offset of the next search page, taken from each search answer.
     */
    private var start = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchCommunityGoodsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        transmitter = CommunityApi(this)
        adapter = AttachGoodsAdapter()
        binding.searchRecyclerView.setAdapter(adapter)
        // Only load-more is used; pull-to-refresh is off, so onRefresh stays empty.
        binding.searchRecyclerView.setPullRefreshEnable(false)
        binding.searchRecyclerView.setRefreshLister(this)
        binding.searchInput.setOnEditorActionListener(EditorActionDispatcher(this))
        binding.searchCancel.setOnClickListener { finish() }
        // The loading view stays up until the recommended goods request answers.
        binding.loadingView.showLoading()
        transmitter.enqueue(BuyAndHotGoodsRequest(transmitter, "Community.getHotGoodsList", DiaryPublishRecommendCallback(this)))
    }

    /** Loads a page of the goods that the keyword finds; start 0 begins a new search. */
    private fun search(start: Int) {
        val request = GoodsPageRequest(transmitter, "Community.searchGoodsList", object : RequestCallback2<Array<Any?>>(this) {
            override fun onSuccess(tag: String?, fromCache: Boolean, data: Array<Any?>?) {
                binding.loadingView.showContent()
                binding.searchRecyclerView.stopLoadMore()
                @Suppress("UNCHECKED_CAST")
                val goods = (data?.get(1) as List<SimpleGoods>?) ?: emptyList()
                // A first page (start 0) begins a fresh list; later pages copy the current rows
                // and append, so the adapter gets a new list each time.
                val items = if (start == 0) ArrayList() else ArrayList(adapter!!.items)
                goods.mapTo(items) { DetailItem(4, it) }
                // E.g. if element 0 of the answer is 20, the next load-more asks for start 20; a
                // missing value resets it to 0.
                this@DiaryPublishAttachGoodsActivity.start = (data?.get(0) as Int?) ?: 0
                binding.attachEmptyView.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
                // Load-more stays on only while pages return goods; an empty page ends paging.
                binding.searchRecyclerView.setPullLoadEnable(goods.isNotEmpty())
                adapter?.setItems(items)
            }

            override fun onFailure(tag: String?, error: RequestError?) {
                binding.searchRecyclerView.stopLoadMore()
                binding.loadingView.showNetworkError()
            }
        })
        request.addParam("keywords", keyword)
        request.addParam("start", start)
        transmitter.enqueue(request)
    }

    override fun onRefresh() {
    }

    override fun onLoadMore() {
        // Without a keyword the recommended list is on screen, and that list is not paged.
        if (keyword.isNotEmpty()) {
            search(start)
        }
    }

    /** Rows: 1 a section title, 2 a recently bought goods, 3 a hot goods, 4 a found goods, 5 a line, 6 a gap. */
    inner class AttachGoodsAdapter : WDPullRefreshRecyclerView.PullRefreshAdapter() {
        /**
         * Replaced whole by setItems and never changed in place, which is why search copies it
         * before appending.
         */
        var items: List<DetailItem> = ArrayList()
            private set

        fun setItems(items: List<DetailItem>) {
            this.items = items
            notifyDataSetChanged()
        }

        override fun getContentCount(): Int = items.size

        override fun getContentItemViewType(position: Int): Int = items[position].type

        override fun createContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Types 1, 5 and 6 have their own layouts; 2, 3 and 4 share the goods layout.
            val layout = when (viewType) {
                1 -> R.layout.diary_publish_search_text_item
                5 -> R.layout.diary_publish_attach_goods_line
                6 -> R.layout.diary_publish_attach_goods_gap
                else -> R.layout.diary_publish_search_goods_item
            }
            return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
        }

        override fun bindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val view = holder.itemView
            // Lines and gaps (types 5 and 6) need no binding.
            when (item.type) {
                1 -> view.findViewById<TextView>(R.id.title).text = item.data as String
                2, 3, 4 -> {
                    val goods = item.data as SimpleGoods
                    view.findViewById<NetImageView>(R.id.goods_image).setImageURI(goods.photo.imgSmall)
                    view.findViewById<TextView>(R.id.goods_name).text = goods.goodsName
                    view.findViewById<TextView>(R.id.goods_price).text = TextSpans.toPlainText(goods.finalPrice)
                    // Each bind sets a new listener, so a recycled row opens the goods it
                    // currently shows.
                    view.setOnClickListener(ActionClickListener(goods, this@DiaryPublishAttachGoodsActivity))
                }
            }
        }
    }

    companion object {
        /** The keyword field's search key starts a search; an empty keyword shows the recommended goods again. */
        @JvmStatic
        fun onEditorAction(activity: DiaryPublishAttachGoodsActivity, v: TextView?, actionId: Int, event: KeyEvent?) {
            // Either the keyboard's search action or an Enter key event starts it.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                // Trimmed, so a keyword of spaces counts as empty.
                activity.keyword = activity.binding.searchInput.text.toString().trim()
                if (activity.keyword.isNotEmpty()) {
                    activity.binding.loadingView.showLoading()
                    // Start 0 makes the answer replace the rows instead of appending to them.
                    activity.search(0)
                } else {
                    activity.binding.attachEmptyView.visibility = View.GONE
                    activity.adapter?.setItems(activity.hotItems)
                }
            }
        }
    }
}
