/*
 * Shows a brand's curated tab as a staggered grid of cards, filled by one request made each time
 * the view is created. `setBrandData` must run before `onViewCreated`, because the request reads
 * `brandId` and `selectedCategory`. The callback runs `buildItems` to turn the response into an
 * ordered card list and hands that list to the adapter whole. The scroll hooks inherited from
 * `RecyclerFragment` act on the inner recycler view, so they need `binding` from `onCreateView`.
 */
package com.zalmetra.mobileshop.biz.brand.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.zalmetra.component.protocol.UIColor
import com.zalmetra.component.ui.fragment.RecyclerFragment
import com.zalmetra.mobileshop.R
import app.brand2.BrandHomeData
import app.card.PageCard
import app.brand2.JaldaFenModule
import app.brand2.BrandRecommendModule
import app.brand2.BrandStoryModule
import app.brand.BrandGoodsApi
import app.net.callback.RequestCallback2
import app.home.block.GoodsVideoBlock
import app.home.block.TextStyleBlock
import app.util3.AppUtils
import app.util3.ViewUtils
import com.zalmetra.mobileshop.biz.brand.card.BrandSelectedModuleAdapter
import com.zalmetra.mobileshop.databinding.FragmentBrandDetailSelectedBinding

class BrandDetailSelectedFragment : RecyclerFragment() {
    private var selectedCategory: String? = null
    private lateinit var listAdapter: BrandSelectedModuleAdapter
    private lateinit var brandDetailModel: BrandGoodsApi
    private lateinit var binding: FragmentBrandDetailSelectedBinding
    private var brandId: String? = ""
    private val categories = ArrayList<Triple<String, String, String>>()
    /**
     * Uses `RecyclerView.canScrollVertically`: a negative `i` checks upward scrolling and a
     * positive `i` checks downward scrolling.
     */
    override fun canLoadItem(i: Int): Boolean {
        return binding.listView.recyclerView.canScrollVertically(i)
    }

    /**
     * `i` is used as a vertical fling velocity in pixels per second.
     */
    override fun onLoadItem(i: Int) {
        binding.listView.recyclerView.fling(0, i)
    }

    /**
     * Shifts the list vertically by `i` pixels.
     */
    override fun onItemRemoved(i: Int) {
        binding.listView.recyclerView.scrollBy(0, i)
    }

    /**
     * The list is cleared before copying, so repeated calls replace the categories instead of
     * appending to them.
     */
    fun setBrandData(
        brandID: String,
        categoryList: ArrayList<Triple<String, String, String>>,
        category: String?
    ) {
        brandId = brandID
        categories.clear()
        categories.addAll(categoryList)
        selectedCategory = category
    }

    override fun getEmptyText(): String =
        "精选"

    /**
     * Two-column gutters: span 0 gets 12dp outside on the left and 4.5dp inside, and any other
     * span index gets the mirror of that. The 4.5 + 4.5 = 9dp gap between columns matches the 9dp
     * bottom spacing.
     */
    private inner class SpanSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val lp = view.layoutParams
            val slp = if (lp is StaggeredGridLayoutManager.LayoutParams) {
                lp
            } else {
                null
            }
            // Items outside a `StaggeredGridLayoutManager` and full-span items get no offsets.
            if (slp == null) {
                return
            }
            if (slp.isFullSpan) {
                return
            }
            if (slp.spanIndex == 0) {
                outRect.left = ViewUtils.dpToPxOrZero(requireContext(), 12)
                outRect.right = ViewUtils.dpToPx(requireContext(), 4.5f)
            } else {
                outRect.left = ViewUtils.dpToPx(requireContext(), 4.5f)
                outRect.right = ViewUtils.dpToPxOrZero(requireContext(), 12)
            }
            outRect.bottom = ViewUtils.dpToPxOrZero(requireContext(), 9)
        }
    }

    /**
     * Card order is: keyword module (only when categories exist), server cards, ranked goods with
     * their title, brand story, then recommendations.
     */
    private fun buildItems(data: BrandHomeData): ArrayList<PageCard> {
        val items = ArrayList<PageCard>()
        if (categories.isNotEmpty()) {
            val keywordModule = JaldaFenModule()
            keywordModule.keywords.clear()
            keywordModule.keywords.addAll(categories)
            // The keyword module is titled with the brand id, not with a display name.
            keywordModule.title = brandId
            items.add(keywordModule)
        }
        data.cards?.let { items.addAll(it) }
        val brandGoodsModule = data.brandGoodsModule
        if (brandGoodsModule != null) {
            // The first three ranked goods get crown badges
            for (i in brandGoodsModule.goods.indices) {
                val module = brandGoodsModule.goods[i]
                when (i) {
                    0 -> {
                        module.upperLeftImg =
                            AppUtils.getResourceUri(R.drawable.ic_crown_level_v3_1).toString()
                    }
                    1 -> {
                        module.upperLeftImg =
                            AppUtils.getResourceUri(R.drawable.ic_crown_level_v3_2).toString()
                    }
                    2 -> {
                        module.upperLeftImg =
                            AppUtils.getResourceUri(R.drawable.ic_crown_level_v3_3).toString()
                    }
                    else -> {
                        // The loop stops at index 3, so goods after the third keep their own
                        // `upperLeftImg`.
                        break
                    }
                }
            }
            // An empty ranking adds neither its title block nor its module.
            if (brandGoodsModule.goods.isNotEmpty()) {
                items.add(TextStyleBlock().apply {
                    type = "title"
                    subType = "v3"
                    fontColor3 =
                        context?.let { UIColor(ContextCompat.getColor(it, R.color.TextColorGrayDark)) }
                    fontSize = 18
                    title = "实时榜单"
                })
                items.add(brandGoodsModule)
            }
        }
        // The story card is always added and receives the whole response.
        val brandStoryModule = BrandStoryModule()
        brandStoryModule.story = data
        items.add(brandStoryModule)
        val size = items.size
        val recommendGoods = data.recommendGoods
        // Adds one header plus one goods block per item; for example, 4 recommended goods add 5
        // cards.
        if (recommendGoods != null && recommendGoods.isNotEmpty()) {
            items.add(BrandRecommendModule())
            for (i in recommendGoods.indices) {
                val videoBlock = GoodsVideoBlock()
                videoBlock.type = "goods"
                videoBlock.goods = recommendGoods[i]
                // Each block's `pcsPrice` is blanked, and a null action becomes an empty string.
                videoBlock.goods?.pcsPrice = ""
                videoBlock.action = recommendGoods[i].action ?: ""
                items.add(videoBlock)
            }
        }
        return items
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        binding = FragmentBrandDetailSelectedBinding.inflate(layoutInflater, viewGroup, false)
        return binding.root
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        brandDetailModel = BrandGoodsApi(context)
        listAdapter = BrandSelectedModuleAdapter(requireContext())
        // With pull refresh and load-more turned off, the single response is the whole list.
        binding.listView.setPullRefreshEnable(false)
        binding.listView.setPullLoadEnable(false)
        binding.listView.recyclerView.addItemDecoration(SpanSpacingDecoration())
        binding.listView.setAdapter(listAdapter)
        brandDetailModel.getBrandSelected(brandId, selectedCategory, object : RequestCallback2<BrandHomeData>(context) {
            override fun onSuccess(action: String?, fromCache: Boolean, data: BrandHomeData?) {
                val items = buildItems(data as BrandHomeData)
                // The module list is replaced and every row is redrawn.
                listAdapter.setModules(items)
                listAdapter.notifyDataSetChanged()
            }
        })
    }
}
