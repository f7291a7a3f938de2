/*
 * Shows a brand's promotion goods in a two-column staggered grid below a row of category tags.
 * setBrandData must run before the view is created, since onViewCreated at once loads page 1 of
 * the category at categoryIndex. Tapping a tag changes categoryIndex, redraws the tags and reloads
 * page 1; reaching the end calls onLoadMore, which bumps page and fetches the next 20. Each reply
 * is dropped if its category is no longer selected, and a page with fewer than 20 goods turns
 * load-more off. The LoadMoreListener hooks are relayed as scroll calls to the inner RecyclerView.
 */
package com.zalmetra.mobileshop.biz.brand.fragment

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import app.brand.BrandGoodsApi
import app.net.callback.RequestCallback2
import app.util3.ViewUtils

import com.zalmetra.component.ui.fragment.RecyclerFragment
import com.zalmetra.component.ui.view.pullrefresh.LoadMoreListener
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.brand.ui.BrandDetailGoodsViewHolder
import com.zalmetra.mobileshop.biz.goods.protocol.SimpleGoods
import com.zalmetra.mobileshop.biz.goods.widget.GoodsCardV3View
import com.zalmetra.mobileshop.databinding.FragmentBrandDetailPromotionBinding

class BrandDetailPromotionFragment : RecyclerFragment(), LoadMoreListener {

    private lateinit var binding: FragmentBrandDetailPromotionBinding
    /**
     * 1-based page of the current category; reset to 1 on a tag change and pre-incremented by
     * onLoadMore.
     */
    private var page: Int = 1
    /**
     * Index into categories of the selected tag; the tag highlight, load-more and the stale-reply
     * check all read it.
     */
    private var categoryIndex: Int = 0
    private lateinit var goodsAdapter: GoodsAdapter
    private lateinit var brandId: String
    private lateinit var brandDetailModel: BrandGoodsApi
    private var promotionKey: String? = null
    /**
     * Each Triple is used as second = category id sent in requests, third = tag label; first is
     * not read here.
     */
    private val categories = ArrayList<Triple<String, String, String>>()

    /**
     * Requests one page of 20 goods; isForce is passed through to the API, true for first pages
     * and false for load-more.
     */
    fun loadPromotions(pageIndex: Int, categoryId: String, isForce: Boolean = true) {

        brandDetailModel.getBrandGoodsByActivity(this.brandId, categoryId, pageIndex, 20, isForce, promotionKey, object : RequestCallback2<List<SimpleGoods>>(this@BrandDetailPromotionFragment) {
            override fun onResult(code: String?, isCache: Boolean, data: List<SimpleGoods>) {
                // A reply for a category that is no longer selected, e.g. after a quick tag
                // switch, is ignored so it can't overwrite the new list.
                if (categoryId != categories[categoryIndex].second) {
                    return
                }
                val goodsList = data

                binding.recyclerView.removeFooter()
                // Page 1 replaces the list and toggles the empty view; later pages only append,
                // and an empty later page leaves the list unchanged.
                if (pageIndex == 1) {
                    goodsAdapter.replaceGoods(goodsList)
                    if (goodsList.isEmpty()) {
                        binding.recyclerView.visibility = View.GONE
                        binding.emptyView.visibility = View.VISIBLE
                    } else {
                        binding.recyclerView.visibility = View.VISIBLE
                        binding.emptyView.visibility = View.GONE
                    }
                } else if (goodsList.isNotEmpty()) {
                    goodsAdapter.appendGoods(goodsList)
                }
                // A full page means more may follow: 20 results keep load-more on, 13 turn it off.
                binding.recyclerView.setPullLoadEnable(goodsList.size >= 20)
            }
        })
    }

    /**
     * canLoadItem asks whether the inner list can still scroll by deltaY, onLoadItem flings it
     * with velocity item, and onItemRemoved scrolls it by item pixels.
     */
    override fun canLoadItem(deltaY: Int): Boolean = binding.recyclerView.recyclerView.canScrollVertically(deltaY)

    override fun onLoadItem(item: Int) {
        binding.recyclerView.recyclerView.fling(0, item)
    }

    override fun onItemRemoved(item: Int) {
        binding.recyclerView.recyclerView.scrollBy(0, item)
    }

    /**
     * Copies the categories into the fragment's own list and keeps brandId and promotionKey for
     * every later request; it doesn't start a load.
     */
    fun setBrandData(brandId: String, categoryList: ArrayList<Triple<String, String, String>>, promotionKey: String?) {
        this.brandId = brandId
        categories.clear()
        categories.addAll(categoryList)
        this.promotionKey = promotionKey
    }

    override fun getEmptyText(): String {
        return "促销"
    }

    /**
     * page is incremented before the call, so the request asks for the next page of the selected
     * category.
     */
    override fun onLoadMore() {
        loadPromotions(++page, categories[categoryIndex].second, false)
    }

    override fun onRefresh() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        brandDetailModel = BrandGoodsApi(context)
        binding = FragmentBrandDetailPromotionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        goodsAdapter = GoodsAdapter()
        binding.recyclerView.setPullRefreshEnable(false)
        binding.recyclerView.setRefreshLister(this@BrandDetailPromotionFragment)
        binding.recyclerView.recyclerView.addItemDecoration(BrandGoodsSpaceItemDecor())
        // Two columns; BrandGoodsSpaceItemDecor depends on spanIndex 0 and 1 of this layout for
        // its side margins.
        val layoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
        layoutManager.orientation = StaggeredGridLayoutManager.VERTICAL
        binding.recyclerView.recyclerView.layoutManager = layoutManager
        binding.recyclerView.setAdapter(goodsAdapter)
        binding.tagRecyclerView.adapter = TagAdapter()
        page = 1
        // categories must hold at least one entry here, since the entry at categoryIndex is read.
        loadPromotions(page, categories[categoryIndex].second, true)
    }

    private inner class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private class PromotionTabClickListener(private val viewHolder: RecyclerView.ViewHolder, private val thisFragment: BrandDetailPromotionFragment, private val category: Triple<String, String, String>) : View.OnClickListener {
        override fun onClick(v: View) {
            // Tapping the selected tag does nothing; otherwise the tags are redrawn so the
            // highlight moves, and page 1 of the tapped category is forced, using the Triple
            // captured at bind time.
            if (thisFragment.categoryIndex == viewHolder.adapterPosition) {
                return
            }
            thisFragment.categoryIndex = viewHolder.adapterPosition
            thisFragment.binding.tagRecyclerView.adapter?.notifyDataSetChanged()
            thisFragment.page = 1
            thisFragment.loadPromotions(thisFragment.page, category.second, true)
        }
    }

    private inner class TagAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.brand_detal_promotion_tag_item, parent, false)
            return TagViewHolder(itemView)
        }

        override fun getItemCount(): Int = categories.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val category = categories[(holder as TagViewHolder).adapterPosition]
            val tagTextView = holder.itemView.findViewById<TextView>(R.id.tag_text_view)
            tagTextView.text = category.third
            // The selected tag shows white text and the others gray; a new click listener with
            // this holder and its category is set on every bind.
            tagTextView.isSelected = holder.adapterPosition == categoryIndex
            val textColor = if (tagTextView.isSelected) Color.WHITE else ContextCompat.getColor(context!!, R.color.TextColorGrayMiddle)
            tagTextView.setTextColor(textColor)
            tagTextView.setOnClickListener(PromotionTabClickListener(holder, this@BrandDetailPromotionFragment, category))
        }

    }

    private inner class GoodsAdapter internal constructor() : WDPullRefreshRecyclerView.PullRefreshAdapter() {
        private var goodsList: ArrayList<SimpleGoods>

        init {
            goodsList = ArrayList()
        }

        override fun getContentCount(): Int = goodsList.size

        override fun bindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val itemViewType = getItemViewType(position)
            val viewHolder = holder as BrandDetailGoodsViewHolder
            viewHolder.bind(goodsList[position])
            val p = holder.itemView.layoutParams
            val stagP = if (p is StaggeredGridLayoutManager.LayoutParams) p else null
            // Only view type 200000 spans both columns; every other item fills one column.
            stagP?.isFullSpan = itemViewType == 200000
        }

        override fun createContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.goods_list_item_two_one_v3, parent, false) as GoodsCardV3View
            return BrandDetailGoodsViewHolder(itemView)
        }

        fun appendGoods(itemList: List<SimpleGoods>) {
            this.goodsList.addAll(itemList)
            notifyDataSetChanged()
        }

        fun replaceGoods(itemList: List<SimpleGoods>) {
            goodsList.clear()
            this.goodsList.addAll(itemList)
            notifyDataSetChanged()
            // Also scrolls back to the top, so a new category or a reloaded first page starts at
            // position 0.
            binding.recyclerView.recyclerView.scrollToPosition(0)
        }
    }

    inner class BrandGoodsSpaceItemDecor : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

            val p = view.layoutParams
            val stagP = if (p is StaggeredGridLayoutManager.LayoutParams) p else null
            if (stagP == null) {
                return
            }
            // The right column (spanIndex 1) gets 4.5dp on its left and 12dp on its right, and the
            // left column mirrors that, so the gap between columns is 4.5 + 4.5 = 9dp and each
            // outer edge gets 12dp.
            if (stagP.spanIndex == 1) {
                outRect.left = ViewUtils.dpToPx(parent.context, 4.5f)
                outRect.right = ViewUtils.dpToPxOrZero(parent.context, 12)
            } else {
                outRect.left = ViewUtils.dpToPxOrZero(parent.context, 12)
                outRect.right = ViewUtils.dpToPx(parent.context, 4.5f)
            }
            // Only adapter positions 0 and 1, normally the first row of the two columns, get a
            // 12dp top; every item gets a 12dp bottom.
            if (stagP.viewAdapterPosition == 0 || stagP.viewAdapterPosition == 1) {
                outRect.top = ViewUtils.dpToPxOrZero(parent.context, 12)
            } else {
                outRect.top = 0
            }
            outRect.bottom = ViewUtils.dpToPxOrZero(context, 12)
        }
    }
}
