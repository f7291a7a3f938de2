/*
 * Shows the goods grid for the screen and pages through it. The activity pushes page 1 through
 * bindCoupons, which also stores the filterData and actionMap that onLoadMore reuses to fetch and
 * append the following pages. A tap on a card's add-to-cart control records selectedGoods and
 * opens that goods' addCartAction link. When an EventBus message with action 1 carries the same
 * goods id, the listener tells the activity. The adapter reads the fragment's own goods list, and
 * SpacingItemDecoration spaces the cards by their span.
 */
package com.zalmetra.international.coudan

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.net.callback.RequestCallback2
import app.cart2.CartApi
import app.cart.model.SearchResult
import com.zalmetra.component.ui.fragment.BaseFragment
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView
import com.zalmetra.international.home.card.DmnGoodsCardV3WrapView
import com.zalmetra.mobileshop.biz.filter.FilterData
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import com.zalmetra.mobileshop.databinding.FragmentCoudanBinding
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import event.EventMessage
import notice.RequestError
import app.goods.listener.GoodsClickCallback
import app.click.SchemeRouter
import app.util3.ViewUtils

class DmnCouDanFragment : BaseFragment(), LoadMoreListener {
    private var actionMap: HashMap<String, String>? = null
    private var filterData: FilterData? = null
    private var presenter: CartApi? = null
    private var listener: OnGoodsClickListener? = null
    private var selectedGoods: SimpleGoods? = null
    private var adapter: CoudanGoodsAdapter? = null
    private lateinit var binding: FragmentCoudanBinding
    /**
     * The last page loaded. bindCoupons resets it to 1, and it advances only after a load-more
     * succeeds, so a failed request retries the same page.
     */
    private var page = 1
    /**
     * The adapter holds this same list, so it is cleared and refilled rather than replaced.
     */
    private val goods: ArrayList<SimpleGoods> = ArrayList()

    override fun onRefresh() {
    }

    /**
     * Requests page + 1, so after page 2 it asks for 3. The filterData!! needs bindCoupons to have
     * run first.
     */
    override fun onLoadMore() {
        val nextPage = page + 1
        presenter?.getCouDan(nextPage, actionMap, filterData!!, object : RequestCallback2<SearchResult?>(this@DmnCouDanFragment) {
            override fun onSuccess(tag: String?, cache: Boolean, data: SearchResult?) {
                (data as SearchResult).also {
                    page = nextPage
                    goods.addAll(it.goodsList)
                    adapter?.setGoodsList(goods)
                    // A page that comes back with no goods turns load-more off, which ends paging.
                    binding.listView.setPullLoadEnable(it.goodsList.isNotEmpty())
                }
            }

            override fun onFailure(tag: String?, error: RequestError?) {
                // Only the spinner stops, and page stays where it was.
                binding.listView.stopLoadMore()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // CartApi is built from the host activity, so the fragment must already be attached.
        presenter = CartApi(activity!!)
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
        // Only action 1 whose data equals the remembered goods id is forwarded, always with a
        // count of 1.
        if (event.action == 1) {
            if (selectedGoods?.goodsId == event.data) {
                selectedGoods?.also { listener?.onAddCartClick(it, 1) }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = CoudanGoodsAdapter()
        binding.listView.recyclerView.addItemDecoration(SpacingItemDecoration())
        binding.listView.also {
            // Pull-to-refresh is off, so this fragment is used as the list's listener for
            // load-more.
            it.setPullRefreshEnable(false)
            it.setRefreshLister(this)
            it.setAdapter(adapter)
        }
    }

    fun setListener(listener: OnGoodsClickListener) {
        this.listener = listener
    }

    fun bindCoupons(result: SearchResult, filterData: FilterData, actionMap: HashMap<String, String>?) {
        // Results that arrive while the fragment is not added are dropped.
        if (!isAdded) return
        this.filterData = filterData
        this.actionMap = actionMap
        // An empty result shows the empty view and leaves the old goods and page untouched.
        if (result.goodsList.size == 0) {
            binding.emptyView.visibility = View.VISIBLE
            binding.listView.visibility = View.GONE
        } else {
            // A new non-empty result restarts paging: page goes back to 1, the list is cleared and
            // the view scrolls to the top.
            page = 1
            goods.clear()
            binding.listView?.recyclerView?.scrollToPosition(0)
            binding.listView.setPullLoadEnable(result.goodsList.size > 0)
            goods.addAll(result.goodsList)
            adapter?.setGoodsList(goods)
            binding.emptyView.visibility = View.GONE
            binding.listView.visibility = View.VISIBLE
        }
    }

    interface OnGoodsClickListener {
        fun onAddCartClick(goods: SimpleGoods, num: Int)
    }

    inner class CoudanGoodsAdapter : WDPullRefreshRecyclerView.PullRefreshAdapter() {
        private var goodsList: List<SimpleGoods>? = null

        /**
         * Returns 0 for both a null list and an empty list.
         */
        override fun getContentCount(): Int = goodsList?.takeIf { it.isNotEmpty() }?.size ?: 0

        override fun createContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            GoodsViewHolder(DmnGoodsCardV3WrapView(parent.context, null))

        override fun bindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
            (holder as GoodsViewHolder).bind(position)

        /**
         * Assumes setGoodsList has already been called.
         */
        fun getGoods(position: Int): SimpleGoods = goodsList!![position]

        fun setGoodsList(goodsList: List<SimpleGoods>) {
            this.goodsList = goodsList
            notifyDataSetChanged()
        }

        inner class GoodsViewHolder(private val card: DmnGoodsCardV3WrapView) : RecyclerView.ViewHolder(card) {
            fun bind(position: Int) {
                val goods = getGoods(position)
                card.bindGoods(goods, true)
                card.setOnAddCartClickListener(object : GoodsClickCallback {
                    override fun onGoodsClick(goods: SimpleGoods) {
                        // The tapped goods is remembered so that a later EventBus confirmation can
                        // be matched to it.
                        selectedGoods = goods
                        SchemeRouter.openLink(context, goods.addCartAction)
                    }
                })
            }
        }
    }

    private inner class SpacingItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val layoutParams = view.layoutParams
            val staggeredGridLayoutManagerLayoutParams =
                (if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                    layoutParams
                } else {
                    null
                }) ?: return
            if (adapter == null) return
            // Span 0 gets 12dp on its outer left and 4.5dp on its inner right, and other spans
            // mirror this. Two neighbouring cards are therefore 4.5 + 4.5 = 9dp apart, the same as
            // the 9dp bottom gap.
            if (staggeredGridLayoutManagerLayoutParams.spanIndex == 0) {
                outRect.left = ViewUtils.dpToPx(context!!, 12f)
                outRect.right = ViewUtils.dpToPx(context!!, 4.5f)
            } else {
                outRect.left = ViewUtils.dpToPx(context!!, 4.5f)
                outRect.right = ViewUtils.dpToPx(context!!, 12f)
            }
            outRect.bottom = ViewUtils.dpToPx(context!!, 9f)
        }
    }
}
