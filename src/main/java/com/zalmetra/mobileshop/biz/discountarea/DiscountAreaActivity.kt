/*
 * Lists the goods a coupon applies to, two per row, in pages of 20 under a tip line. Every load
 * goes through loadGoods, whose callback replaces or extends goodsList, hands it to the adapter
 * and highlights part of the tip. Sort changes start from page one; load-more and refresh request
 * the page after the goods already held. Add-to-cart taps go to the cart service and CartCallback
 * reports the result.
 */
package com.zalmetra.mobileshop.biz.discountarea

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.ViewGroup
import androidx.core.util.Pair
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cart2.CartApi
import app.coupon.CouponGoodsApi
import app.net.callback.TaskCallback
import com.zalmetra.component.ui.activity.BaseActivity
import com.zalmetra.component.ui.view.FloatCartUpView
import com.zalmetra.component.ui.view.SortBarView
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import com.zalmetra.mobileshop.biz.goods.widget.GoodsTwoV3View
import com.zalmetra.mobileshop.biz.shoppingcart.ShoppingCartActivity
import com.zalmetra.mobileshop.databinding.ActivityDiscountAreaBinding
import notice.RequestError

class DiscountAreaActivity : BaseActivity(), SortBarView.OnSortChangeListener, LoadMoreListener {
    /**
     * Read from the "coupon_id" extra in onCreate and sent with every page request.
     */
    private var couponId: String? = null
    private val pageSize = 20
    /**
     * Holds every good loaded so far; its size divided by pageSize decides which page is requested
     * next and whether a failure shows the full error view.
     */
    private var goodsList = ArrayList<SimpleGoods>()
    private var loader: CouponGoodsApi? = null
    private var cartService: CartApi? = null
    private lateinit var binding: ActivityDiscountAreaBinding
    private var adapter: GoodsAdapter? = null
    /**
     * Last chosen sort, reused by refresh, load-more and retry.
     */
    private var sortType = "general"
    private inner class GoodsAdapter : WDPullRefreshRecyclerView.PullRefreshAdapter() {
        var goods: List<SimpleGoods> = arrayListOf()
            set(list) {
                field = list
                notifyDataSetChanged()
            }

        // Two goods per row
        override fun getContentCount(): Int {
            // Rows are half the goods rounded up: 5 goods give 5 % 2 + 5 / 2 = 3 rows.
            return if (goods.isNotEmpty()) (goods.size % 2 + goods.size / 2) else 0
        }

        override fun createContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val goodsView = GoodsTwoV3View(parent.context, null)
            return GoodsViewHolder(goodsView)
        }

        override fun bindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as GoodsViewHolder).bind(position)
        }

        private inner class GoodsViewHolder(private val goodsView: GoodsTwoV3View) : RecyclerView.ViewHolder(goodsView) {
            fun bind(position: Int) {
                val simpleGoods1 = goods[position * 2]
                // The last row holds one item when the count is odd; e.g. row 2 of 5 goods binds
                // goods[4] and null.
                val simpleGoods2 = if (position * 2 + 1 < goods.size) goods[position * 2 + 1] else null
                goodsView.bindGoods(Pair(simpleGoods1, simpleGoods2), true, false)
                goodsView.setOnAddCartClickListener {
                    // goodsId and actId must be non-null or the tap throws; each tap gets a new
                    // CartCallback.
                    cartService?.addCartGoodsMinimal(it.goodsId!!, it.houseId, it.actId!!, CartCallback(this@DiscountAreaActivity))
                }
            }
        }
    }

    private fun loadGoods(loadMore: Boolean, sort: String, showLoading: Boolean) {
        var currentPage = 1
        if (loadMore) {
            // Integer division: with 45 goods held, 1 + 45 / 20 = page 3 is requested.
            currentPage += goodsList.size / pageSize
        } else {
            binding.listView.recyclerView.scrollToPosition(0)
        }
        loader?.loadCouponGoods(couponId, currentPage, pageSize, sort, object : TaskCallback<Array<Any?>> {
            override fun onResult(method: String, success: Boolean, data: Array<Any?>) {
                binding.listView.stopRefreshing()
                binding.listView.removeFooter()
                // data[0] is the tip text and data[1] the page of goods.
                val now = data[1] as ArrayList<SimpleGoods>
                // Only a full page of 20 keeps load-more on; a shorter page is taken as the end.
                binding.listView.setPullLoadEnable(now.size >= pageSize)
                if (loadMore) {
                    goodsList.addAll(now)
                } else {
                    goodsList = now
                }
                if (goodsList.size == 0) {
                    binding.loadingView.showEmpty()
                } else {
                    binding.loadingView.showContent()
                }
                adapter?.goods = goodsList
                // The text between the '#' markers is highlighted
                val description = data[0] as String
                val des_start = description.indexOf("#")
                val des_end = description.lastIndexOf("#")
                val new_des = description.replace("#", "").trim()
                val spannableString = SpannableString(new_des)
                // Example: "Save #5# more" gives indexes 5 and 7 and text "Save 5 more"; removing
                // the first marker shifts the end left by one, so the span covers 5 to 6, the "5".
                // Text with fewer than two markers stays plain.
                if (des_start != -1 && des_end > des_start) {
                    val tsa = TextAppearanceSpan(activity, R.style.coudan_diff_price)
                    spannableString.setSpan(tsa, des_start, des_end - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                binding.discountTips.text = spannableString
            }

            override fun onMessage(method: String, errorCode: RequestError) {
                // nextPage reflects goods already held, so a failure with fewer than 20 held shows
                // the full error view; otherwise only the footer is removed.
                if (nextPage == 1) {
                    binding.loadingView.showError()
                } else {
                    binding.listView.removeFooter()
                }
            }
        }, showLoading)
    }

    /**
     * Same page formula loadGoods uses for load-more, e.g. 20 held gives page 2.
     */
    val nextPage: Int
        get() = goodsList.size / pageSize + 1

    override fun onSortChanged(type: String) {
        sortType = type
        loadGoods(false, type, true)
    }

    override fun onRefresh() {
        // loadMore is true here, so refresh appends the next page rather than reloading page one.
        loadGoods(true, sortType, false)
    }

    override fun onLoadMore() {
        loadGoods(true, sortType, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDiscountAreaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        couponId = intent.getStringExtra("coupon_id")
        binding.sortBar.run {
            setFilterVisible(false)
            setOnSortChangeListener(this@DiscountAreaActivity)
            setSortType("general")
        }
        binding.topViewBack.setOnClickListener { finish() }
        binding.upView.setFloatMode(FloatCartUpView.FloatMode.MODE_PLAIN)
        binding.upView.setUpToTopListener {
            binding.listView.recyclerView.scrollToPosition(INITIAL_PAGE)
        }
        binding.goCart.setOnClickListener { ShoppingCartActivity.launch(activity) }
        binding.listView.run {
            setPullRefreshEnable(false)
            setRefreshLister(this@DiscountAreaActivity)
            // Kept in a field so loadGoods can hand it each new list.
            setAdapter(GoodsAdapter().also { this@DiscountAreaActivity.adapter = it })
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val manager = binding.listView.recyclerView.layoutManager
                    val position = (manager as LinearLayoutManager).findFirstVisibleItemPosition()
                    // The float button shows once the first visible row passes 12 and hides below
                    // 12; at exactly 12 it keeps its state, and nothing changes while upView is
                    // hidden.
                    if (binding.upView.isShown && position > 12) {
                        binding.upView.showFloat()
                    } else if (binding.upView.isShown && position < 12) {
                        binding.upView.hideFloat()
                    }
                }
            })
        }
        binding.loadingView.setEmptyBtnVisible(false)
        // Retry shows the loading view itself, so the request passes showLoading false and
        // restarts from page one with the last sort.
        binding.loadingView.setRetryBtnClick {
            binding.loadingView.showLoading()
            loadGoods(false, sortType, false)
        }
        // Both services must exist before the first loadGoods call; through the safe call an unset
        // loader would skip the request silently.
        loader = CouponGoodsApi(activity)
        cartService = CartApi(activity)
        binding.loadingView.showLoading()
        loadGoods(false, "general", false)
    }

    companion object {
        private const val INITIAL_PAGE = 0

        /** Takes the list back to its first row (the float button's action). */
        fun scrollToTop(activity: DiscountAreaActivity, view: android.view.View) {
            activity.binding.listView.recyclerView.scrollToPosition(INITIAL_PAGE)
        }
    }
}
