/*
 * Shows a headline card as a horizontal strip of item cells, with an optional trailing "more" cell
 * and a counter text. createContentView must run first: it builds the binding, the horizontal
 * RecyclerView and the GoodsNAdapter. renderModule then casts the card to IconBlock, stores it in
 * mHeadlineModule, records headlineCount and pushes the items into the adapter. The adapter and
 * its holders read mHeadlineModule and headlineCount for the item count, the view types and each
 * cell's styling, so both must be set before the list lays out. A scroll listener turns the total
 * horizontal scroll into the counter text.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.card.PageCard
import app.home.block.IconBlock
import app.util3.ViewUtils
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.analysis.view.ExposureItem
import com.zalmetra.mobileshop.databinding.ModuleHeadlineBinding
import com.zalmetra.mobileshop.databinding.ModuleHeadlineItemBinding
import analysis.judge.AnalysisView as AnalysisViewListener
import json.model.ListBlock
import text.StringUtils

class HeadlineModuleView : ModuleView {
    private var goodsAdapter: GoodsNAdapter? = null
    /**
     * Shared by the adapter and both holder types. Because it is lateinit, any adapter call made
     * before renderModule sets it throws.
     */
    internal lateinit var mHeadlineModule: IconBlock

    /**
     * Number of real items. It is also the position of the "more" cell when that cell exists.
     */
    private var headlineCount = 0
    private lateinit var binding: ModuleHeadlineBinding
    /**
     * Must differ from ITEM_VIEW_TYPE (0) so that onCreateViewHolder and onBindViewHolder can tell
     * the two cell kinds apart.
     */
    private val moreViewType = 1

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?) : super(context, null)

    override fun renderModule(module: PageCard) {
        mHeadlineModule = module as IconBlock
        headlineCount = mHeadlineModule.items.size
        // Returns the list to its start because the new scroll listener below begins counting its
        // offset from 0.
        binding.recyclerView.scrollToPosition(0)

        val layoutManager: LinearLayoutManager =
            binding.recyclerView.layoutManager as LinearLayoutManager
        layoutManager.setInitialPrefetchItemCount(0)
        goodsAdapter?.submitGoods(mHeadlineModule.items)

        // Until the first scroll the counter shows only the total, for example "5". After a scroll
        // it shows "index/total".
        binding.currIndex.text = ("" + mHeadlineModule.items.size)

        // Clearing first stops repeated renders from stacking listeners, each with its own stale
        // offset.
        binding.recyclerView.clearOnScrollListeners()
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var scrolledOffset: Int = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A positive dx means a scroll toward the end, so scrolledOffset becomes negative
                // and -scrolledOffset is the distance scrolled so far.
                scrolledOffset -= dx
                // index of the item at the right edge, derived from the accumulated scroll offset
                val offset: Int = -scrolledOffset + moduleViewWidth
                // The index is the visible right edge plus one margin, divided by the item step.
                // At 1px per dp with a 360px-wide module: unscrolled (360+9)/257 = 1; after 300px
                // of scrolling (660+9)/257 = 2.
                val curIndex =
                    (offset + ViewUtils.dpToPxOrZero(
                        context,
                        ITEM_MARGIN
                    )) / ViewUtils.dpToPxOrZero(context, ITEM_VIEW_WIDTH)
                binding.currIndex.text = ("" + curIndex + "/" + mHeadlineModule.items.size)
            }
        })
    }

    override fun createContentView(parent: FrameLayout) {
        // Passing true attaches the inflated layout to parent right away.
        binding = ModuleHeadlineBinding.inflate(LayoutInflater.from(context), parent, true)
        binding.recyclerView.setNestedScrollingEnabled(false)
        binding.recyclerView.setItemViewCacheSize(0)

        binding.recyclerView.setLayoutManager(LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        })
        goodsAdapter = GoodsNAdapter()
        binding.recyclerView.setAdapter(goodsAdapter)
        binding.recyclerView.setFocusable(false)
    }

    inner class GoodsNAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val mData = ArrayList<ListBlock>()
        override fun getItemCount(): Int {
            // With 4 items and a non-empty action the count is 5, and position 4 is the "more"
            // cell. With an empty action the count is just 4.
            return if (StringUtils.isEmpty(mHeadlineModule.action)) headlineCount else headlineCount + 1
        }

        override fun getItemViewType(position: Int): Int {
            // Only the position equal to headlineCount is the "more" cell. Every earlier position
            // is a regular item.
            return if (position == headlineCount) moreViewType else ITEM_VIEW_TYPE
        }

        @SuppressLint("NotifyDataSetChanged")
        fun submitGoods(goodsList: List<ListBlock>) {
            this.mData.clear()
            this.mData.addAll(goodsList)
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The data index comes from adapterPosition, while the view type comes from the
            // position argument.
            val pos = holder.adapterPosition
            val viewType = getItemViewType(position)
            if (viewType == moreViewType) {
                if (holder is MoreViewHolder) {
                    holder.bind()
                }
            } else if (viewType == ITEM_VIEW_TYPE) {
                if (holder is ItemViewHolder) {
                    val headlineItem = mData[pos]
                    holder.bind(headlineItem, pos)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            var holder: RecyclerView.ViewHolder
            if(viewType == ITEM_VIEW_TYPE){
                val itemBinding = ModuleHeadlineItemBinding.inflate(LayoutInflater.from(context), parent, false)
                holder = ItemViewHolder(itemBinding)
            }else {
                val itemView = LayoutInflater.from(context)
                    .inflate(R.layout.module_list_item_more_v3, parent, false)
                holder = MoreViewHolder(itemView)
            }
            return holder
        }

        inner class ItemViewHolder(private val itemBinding: ModuleHeadlineItemBinding) : RecyclerView.ViewHolder(itemBinding.contentRoot) {
            init {
                // This listener is only a placeholder. bind replaces it with one that carries the
                // bound ListBlock.
                itemBinding.contentRoot
                    .setOnClickListener(ModuleClickListener3(this@HeadlineModuleView, this))
            }

            @SuppressLint("SetTextI18n")
            fun bind(headline: ListBlock, position: Int) {
                val layoutParams =
                    itemView.layoutParams as ViewGroup.MarginLayoutParams
                // The first cell gets the wider edge margin on its left and each later cell gets
                // ITEM_MARGIN. Only the adapter's last position gets a right edge margin. When a
                // "more" cell exists, that cell is last, so the final real item keeps a right
                // margin of 0.
                if (position == 0) {
                    layoutParams.leftMargin = ViewUtils.dpToPxOrZero(context, MODULE_STRECHED_AREA)
                } else {
                    layoutParams.leftMargin = ViewUtils.dpToPxOrZero(context, ITEM_MARGIN)
                }
                if (position == this@GoodsNAdapter.itemCount - 1) {
                    layoutParams.rightMargin =
                        ViewUtils.dpToPxOrZero(context, MODULE_STRECHED_AREA)
                } else {
                    layoutParams.rightMargin = 0
                }
                itemBinding.contentRoot.setLayoutParams(layoutParams)

                // 设置背景图
                val imgBgUrl: String? =
                    mHeadlineModule.innerBgImage.takeIf { !it.isNullOrBlank() }
                // A non-blank innerBgImage is used first. Otherwise a non-null innerBgColor hides
                // the image and paints contentRoot. If both are missing, neither view is touched.
                if (imgBgUrl != null) {
                    itemBinding.imgBg.visibility = View.VISIBLE
                    itemBinding.imgBg.setImageURI(imgBgUrl)
                } else {
                    // 没有背景图，那就设置背景色
                    val bgColor = mHeadlineModule.innerBgColor
                    if (bgColor != null) {
                        itemBinding.imgBg.visibility = View.GONE
                        itemBinding.contentRoot.setBackgroundColor(bgColor.argb)
                    }
                }

                // Each optional image is shown only for a non-blank URL and set to GONE otherwise,
                // so a recycled cell never shows a stale icon.
                val moreImgUrl: String? =
                    mHeadlineModule.btnIcon.takeIf { !it.isNullOrBlank() }
                if (moreImgUrl != null) {
                    itemBinding.moreImg.visibility = View.VISIBLE
                    itemBinding.moreImg.setImageURI(moreImgUrl)
                } else {
                    itemBinding.moreImg.visibility = View.GONE
                }

                val cornerImg1: String? =
                    mHeadlineModule.icon1.takeIf { !it.isNullOrBlank() }
                if (cornerImg1 != null) {
                    itemBinding.itemCornerImage1.visibility = View.VISIBLE
                    itemBinding.itemCornerImage1.setImageURI(cornerImg1)
                } else {
                    itemBinding.itemCornerImage1.visibility = View.GONE
                }
                val cornerImg2: String? =
                    mHeadlineModule.icon2.takeIf { !it.isNullOrBlank() }
                if (cornerImg2 != null) {
                    itemBinding.itemCornerImage2.visibility = View.VISIBLE
                    itemBinding.itemCornerImage2.setImageURI(cornerImg2)
                } else {
                    itemBinding.itemCornerImage2.visibility = View.GONE
                }
                val cornerImg3: String? =
                    mHeadlineModule.icon3.takeIf { !it.isNullOrBlank() }
                if (cornerImg3 != null) {
                    itemBinding.itemCornerImage3.visibility = View.VISIBLE
                    itemBinding.itemCornerImage3.setImageURI(cornerImg3)
                } else {
                    itemBinding.itemCornerImage3.visibility = View.GONE
                }

                // 主标题
                itemBinding.title.text = headline.title
                // 主标题颜色
                val titleColor = mHeadlineModule.titleColor
                if (titleColor != null) {
                    itemBinding.title.setTextColor(titleColor.argb)
                }

                // 副标题
                itemBinding.titleSub.text = headline.subtitle
                // 副标题颜色
                val titleSubColor = mHeadlineModule.subTitleColor
                if (titleSubColor != null) {
                    itemBinding.titleSub.setTextColor(titleSubColor.argb)
                }

                // 商品
                itemBinding.itemImage1.setImageURI("")
                itemBinding.itemTitle1.text = ""
                itemBinding.itemImage2.setImageURI("")
                itemBinding.itemTitle2.text = ""
                itemBinding.itemImage3.setImageURI("")
                itemBinding.itemTitle3.text = ""
                var index: Int = 0
                // Only the first three goods are shown; later ones only advance index. Each good's
                // title is parsed as the image URI and its description is used as the caption.
                for(imgDesc in headline.goods){
                    when(index){
                        0 -> {
                            itemBinding.itemImage1.setImageURI(Uri.parse(imgDesc.title))
                            itemBinding.itemTitle1.text = imgDesc.description
                        }
                        1 -> {
                            itemBinding.itemImage2.setImageURI(Uri.parse(imgDesc.title))
                            itemBinding.itemTitle2.text = imgDesc.description
                        }
                        2 -> {
                            itemBinding.itemImage3.setImageURI(Uri.parse(imgDesc.title))
                            itemBinding.itemTitle3.text = imgDesc.description
                        }
                    }
                    index++
                }

                // 标签
                var tag: String = ""
                index = 0
                for(s in headline.tags){
                    tag += "#$s"
                    if(index < headline.tags.size){
                        tag += ""
                    }
                    index++
                }
                itemBinding.tvTag.text = tag
                val tagColor = mHeadlineModule.tagColor
                if (tagColor != null) {
                    itemBinding.tvTag.setTextColor(tagColor.argb)
                }

                // Replaces the placeholder listener from init with one bound to this headline.
                itemBinding.contentRoot
                    .setOnClickListener(ModuleClickListener3(this@HeadlineModuleView, headline))
                // Exposure data, built from the headline's action and module.cardId, is attached
                // only when the item view implements AnalysisViewListener.
                if (itemView is AnalysisViewListener) {
                    (itemView as AnalysisViewListener).setData(ExposureItem(headline.action, module.cardId))
                }
            }
        }


        inner class MoreViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            /**
             * These views are looked up once per holder and reused on every bind.
             */
            private val moreView: View = itemView.findViewById<View>(R.id.item_more_view)
            private val chineseText: TextView =
                itemView.findViewById<TextView>(R.id.module_list_item_more_chinese)
            private val japaneseText: TextView =
                itemView.findViewById<TextView>(R.id.module_list_item_more_japanese)

            init {
                // The "more" tile has a fixed ITEM_WIDTH by ITEM_HEIGHT size with ITEM_MARGIN on
                // both sides. Because this runs in init, it is applied once per holder, not on
                // every bind.
                val layoutParams = LinearLayout.LayoutParams(
                    ViewUtils.dpToPxOrZero(context, ITEM_WIDTH),
                    ViewUtils.dpToPxOrZero(context, ITEM_HEIGHT)
                )
                layoutParams.leftMargin = ViewUtils.dpToPxOrZero(context, ITEM_MARGIN)
                layoutParams.rightMargin = ViewUtils.dpToPxOrZero(context, ITEM_MARGIN)
                moreView.setLayoutParams(layoutParams)
            }

            fun bind() {
                // Text from the card is used when it is non-empty. Otherwise each label falls back
                // to a string resource.
                if (!StringUtils.isEmpty(mHeadlineModule.actionZh)) {
                    chineseText.text = mHeadlineModule.actionZh
                } else {
                    chineseText.setText(R.string.common_view_more)
                }

                if (!StringUtils.isEmpty(mHeadlineModule.actionJp)) {
                    japaneseText.text = mHeadlineModule.actionJp
                } else {
                    japaneseText.setText(R.string.common_view_all_japanese)
                }

                // isVisible selects a stroked drawable background; otherwise the tile gets a plain
                // white color.
                if (mHeadlineModule.isVisible) {
                    moreView.setBackground(
                        ContextCompat.getDrawable(
                            context, R.drawable.bg_white_stroke1px_gray
                        )
                    )
                } else {
                    moreView.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                }
                // Unlike item cells, which pass a headline, this click listener receives only the
                // module view.
                itemView.setOnClickListener(ModuleClickListener(this@HeadlineModuleView))
            }
        }
    }

    companion object {
        /**
         * Public and equal to 0. It must stay distinct from moreViewType.
         */
        const val ITEM_VIEW_TYPE: Int = 0
        private const val ITEM_WIDTH = 133
        private const val ITEM_HEIGHT = 291

        /**
         * Used in dp both as the gap between items and in the counter calculation.
         */
        private const val ITEM_MARGIN = 9

        // 模块容器多出来的区域的宽度
        private const val MODULE_STRECHED_AREA = 12

        /**
         * Used as the per-item step, in dp, that divides the scrolled width in the counter index.
         */
        private const val ITEM_VIEW_WIDTH = 257
    }
}
