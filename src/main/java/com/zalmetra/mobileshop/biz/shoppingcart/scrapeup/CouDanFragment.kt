/*
 * Shows goods as cards in a list that can load more pages but has pull-to-refresh turned off. The
 * host calls showData with the first page, its FilterData and its action map. onLoadMore then asks
 * CartApi for the next page with that same filter and map, and addGoods appends a page. One
 * goodsList is shared with the adapter by reference, and each change is followed by setGoodsList
 * to redraw. A card's add-cart tap stores selectedGoods, and a later EventBus event of type 1 with
 * the same goodsId goes to the OnGoodsActionListener the host set.
 */
package com.zalmetra.mobileshop.biz.shoppingcart.scrapeup

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.cart2.CartApi
import app.cart.model.SearchResult
import com.zalmetra.component.ui.fragment.BaseFragment
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView
import com.zalmetra.mobileshop.biz.filter.FilterData
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import com.zalmetra.mobileshop.biz.goods.widget.GoodsCardV3WrapView
import com.zalmetra.mobileshop.databinding.FragmentCoudanBinding
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import event.EventMessage
import app.util3.ViewUtils

class CouDanFragment : BaseFragment(), LoadMoreListener {
    /**
     * Both are set by showData and reused by every onLoadMore, which needs showData to have run so
     * that filter is non-null.
     */
    private var actionMap: HashMap<String, String>? = null
    private var filter: FilterData? = null
    private var requester: CartApi? = null
    private var listener: OnGoodsActionListener? = null
    /**
     * Set by AddCartClickListener on each add-cart tap and never cleared; onEvent compares it with
     * incoming events.
     */
    var selectedGoods: SimpleGoods? = null
    private var goodsList = ArrayList<SimpleGoods>()
    private var adapter: CoudanGoodsAdapter? = null
    internal lateinit var binding: FragmentCoudanBinding
    /**
     * Number of the last page shown: showData resets it to 1 and addGoods raises it by one.
     */
    private var pageIndex = 1

    fun showData(data: SearchResult, filter: FilterData, mActionMap: HashMap<String, String>?) {
        if (!this.isAdded) return
        this.filter = filter
        this.actionMap = mActionMap
        // An empty first page swaps in emptyView; goodsList and pageIndex keep their earlier
        // values.
        if (data.goodsList.size == 0) {
            binding.emptyView.visibility = View.VISIBLE
            binding.listView.visibility = View.GONE
        } else {
            // A non-empty first page restarts paging: the counter goes back to 1, old goods are
            // dropped and the list is scrolled to the top.
            pageIndex = 1
            goodsList.clear()
            binding.listView?.recyclerView?.scrollToPosition(0)
            binding.listView.setPullLoadEnable(data.goodsList.size > 0)
            goodsList.addAll(data.goodsList)
            adapter?.setGoodsList(goodsList)
            binding.emptyView.visibility = View.GONE
            binding.listView.visibility = View.VISIBLE
        }
    }

    // Appends the next page of goods to the list
    fun addGoods(list: ArrayList<SimpleGoods>) {
        pageIndex++
        goodsList.addAll(list)
        adapter?.setGoodsList(goodsList)
    }

    fun setListener(listener: OnGoodsActionListener) {
        this.listener = listener
    }

    override fun onLoadMore() {
        // The counter advances only when a page arrives (addGoods), so a failed page is asked for
        // again. After showData the first call asks for page 2, the next for page 3.
        val page = pageIndex + 1
        // Uses the action map and filter from the latest showData; while requester is null, no
        // request is made.
        requester?.getCouDan(page, actionMap, filter!!, CouDanFragmentTaskCallback(this))
    }

    interface OnGoodsActionListener {
        fun onGoodsSelected(goods: SimpleGoods, position: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        requester = CartApi(activity!!)
        // Registration happens before super.onCreate and lasts until onDestroy, so events arrive
        // even while no view exists.
        EventBus.getDefault().register(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentCoudanBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: EventMessage) {
        if (event.type == 1) {
            // Only react to the goods that was last added from this list
            selectedGoods?.let {
                // selectedGoods stays set afterwards, so a repeat event with the same goodsId is
                // reported again; onEvent passes 1 as position.
                if (it.goodsId == event.goodsId) {
                    listener?.onGoodsSelected(it, 1)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = CoudanGoodsAdapter()
        with(binding.listView.recyclerView) {
            addItemDecoration(SpacingDecoration())
        }
        with(binding.listView) {
            setPullRefreshEnable(false)
            // This fragment becomes the load-more listener, so the list's load-more trigger calls
            // onLoadMore.
            setRefreshLister(this@CouDanFragment)
            setAdapter(this@CouDanFragment.adapter)
        }
    }

    override fun onRefresh() {

    }

    /**
     * Span 0 gets 12dp left and 4.5dp right, other spans 4.5dp left and 12dp right, all 9dp below;
     * other views, or any while no adapter exists, get no offsets.
     */
    private inner class SpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val lp = view.layoutParams
            if (lp !is StaggeredGridLayoutManager.LayoutParams) return
            if (adapter == null) {
                return
            }
            if (lp.spanIndex == 0) {
                outRect.left = ViewUtils.dpToPxOrZero(context, 12)
                outRect.right = ViewUtils.dpToPx(context!!, 4.5F)
            } else {
                outRect.left = ViewUtils.dpToPx(context!!, 4.5F)
                outRect.right = ViewUtils.dpToPxOrZero(context, 12)
            }
            outRect.bottom = ViewUtils.dpToPxOrZero(context, 9)
        }
    }

    inner class CoudanGoodsAdapter : WDPullRefreshRecyclerView.PullRefreshAdapter() {
        private var goodsList: List<SimpleGoods>? = null
        override fun getContentCount(): Int {
            // A null list and an empty list both count as zero items.
            return if ((goodsList?.isNotEmpty() == true)) goodsList!!.size else 0
        }

        override fun bindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val goodsHolder = holder as GoodsViewHolder
            goodsHolder.bind(position)
        }

        override fun createContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val goodsView = GoodsCardV3WrapView(parent.context, null)
            return GoodsViewHolder(goodsView)
        }

        fun getGoods(pos: Int): SimpleGoods {
            return goodsList!![pos]
        }

        fun setGoodsList(goodsList: List<SimpleGoods>) {
            // Keeps the given list itself, not a copy, and redraws all items on every call.
            this.goodsList = goodsList
            notifyDataSetChanged()
        }

        inner class GoodsViewHolder(private val mGoodsView: GoodsCardV3WrapView) : RecyclerView.ViewHolder(mGoodsView) {
            fun bind(position: Int) {
                mGoodsView.bindGoods(getGoods(position), true)
                // Each bind attaches a new listener tied to this fragment, so a tap on any card
                // updates selectedGoods.
                mGoodsView.setOnAddCartClickListener(AddCartClickListener(this@CouDanFragment))
            }
        }
    }
}
