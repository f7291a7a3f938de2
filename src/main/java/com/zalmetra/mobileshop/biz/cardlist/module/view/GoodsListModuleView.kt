/*
 * Shows a module card as a horizontal row of goods cells. createContentView must run first: it
 * inflates the layout and connects the RecyclerView to the adapter, which renderModule later fills
 * from an ItemListModule2. The adapter reads the card's action from the outer data field to decide
 * whether the last position becomes a "more" cell. It sizes each cell from the spacing fields and
 * moduleViewWidth.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.card.PageCard
import app.home.block.ItemListModule2
import dimen.DimenUtils
import text.StringUtils
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R

class GoodsListModuleView(context: Context) : ModuleView(context, null) {
    private lateinit var listView: RecyclerView
    // goods item 之间的间隔
    private val itemSpacing = DimenUtils.dpToPxOrZero(context, 8)
    // 最左边和最后边距离容器边界的距离
    private val edgeSpacing = DimenUtils.dpToPxOrZero(context, 15)
    private val adapter: ItemAdapter = ItemAdapter()
    /**
     * Set by renderModule before the items are handed over, because the adapter reads its action
     * while choosing view types.
     */
    private var data: ItemListModule2? = null

    override fun createContentView(layout: FrameLayout?) {
        View.inflate(context, R.layout.module_goods_n_v2, layout)
        listView = findViewById(R.id.list_view)
        val linearLayoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        listView.layoutManager = linearLayoutManager
        listView.isFocusable = false
        listView.adapter = adapter
    }

    override fun renderModule(card: PageCard?) {
        if (card == null) return
        // A null card leaves the previous content in place, and any card that is not an
        // ItemListModule2 throws at this cast.
        data = card as ItemListModule2
        adapter.setItems(data!!.items)
        adapter.notifyDataSetChanged()
        // Returns to the first cell, since the list may still be scrolled from the previous card.
        listView.scrollToPosition(0)
        listView.setPadding(0, 0, 0, resources.getDimensionPixelOffset(R.dimen.card_item_margin_bottom))
        // Without bgColor, the background set by an earlier render is kept rather than cleared.
        data?.bgColor?.let {
            listView.setBackgroundColor(it.argb)
        }
    }

    private inner class ItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        // 顶部连续的两个标题+文字的图片模块
        private val items = ArrayList<ItemListModule2.ListItem>()

        override fun getItemViewType(position: Int): Int {
            // Type 1 is the "more" cell and replaces whatever goods item sits at the last
            // position. With no items, itemCount - 1 is -1 and no position matches.
            if (position == itemCount - 1 && !StringUtils.isEmpty(data?.action)) return 1
            return 0
        }

        fun setItems(items: List<ItemListModule2.ListItem>) {
            this.items.clear()
            this.items.addAll(items)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = if (viewType == 0) {
                LayoutInflater.from(context).inflate(R.layout.top_image_bottom_two_text_n_item_view, parent, false)
            } else LayoutInflater.from(context).inflate(R.layout.module_list_item_more_v2, parent, false)

            // The layout's own width, which a goods cell keeps unless there are exactly two items.
            view.setTag(R.id.image, view.layoutParams.width)
            // The holder keeps no view references, so onBindViewHolder looks the views up by id on
            // each bind.
            return ItemViewHolder(view)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
            if (getItemViewType(pos) == 0) {
                val item = items[pos]
                val image = holder.itemView.findViewById<NetImageView>(R.id.image)
                val title = holder.itemView.findViewById<TextView>(R.id.title)
                val content = holder.itemView.findViewById<TextView>(R.id.content)
                image.setImageURI(item.img)
                title.text = item.title
                content.text = item.content
                holder.itemView.setOnClickListener(ModuleClickListener3(this@GoodsListModuleView, item))
                // Margins are written on every bind because a recycled holder may carry first-cell
                // or last-cell margins. With three items, position 0 gets 15dp left and 0 right,
                // position 1 gets 8dp left and 0 right, and position 2 gets 8dp left and 15dp
                // right. A single item gets 15dp on both sides.
                val params = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
                if (pos == 0)
                    params.leftMargin = edgeSpacing
                else params.leftMargin = itemSpacing
                if (pos == itemCount - 1)
                    params.rightMargin = edgeSpacing
                else params.rightMargin = 0
                // With exactly two items, both fit on screen, with the edge and item spacing taken
                // out. Example at density 1 with width 375: (375 - 16 - 30) / 2 = 164 px. The width
                // is set on every bind, since holders are recycled.
                params.width = if (items.size == 2) (moduleViewWidth - itemSpacing * 2 - edgeSpacing * 2) / 2
                else holder.itemView.getTag(R.id.image) as Int
            } else {
                // The more cell only ever sits at the last position, so it always takes the right
                // edge spacing and a fixed 161dp width.
                val params = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
                params.rightMargin = edgeSpacing
                params.leftMargin = itemSpacing
                params.width = DimenUtils.dpToPxOrZero(context, 161)
                holder.itemView.setOnClickListener(ModuleClickListener(this@GoodsListModuleView))
            }
        }

    }

    private inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
