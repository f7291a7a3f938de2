/*
 * Shows one filter group's options in a drop-down grid and lets the user pick among them,
 * reporting the result when the popup closes. show() points the adapter at the group's own option
 * list and seeds selectedItems from options already flagged isSelected. The view holders then flip
 * isSelected on those option objects and keep selectedItems in step. Row kinds come from each
 * option's type: full-width title rows that select all their children, two-per-row multi-select
 * items and three-per-row single-select chips. On dismissal the listener first gets
 * animateOptionView(group, false), then onFilterGroupSelected with the group, the live
 * selectedItems list and whether confirm or reset was pressed.
 */
package com.zalmetra.mobileshop.biz.filter

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.popup.DropDownPopup
import app.util3.ViewUtils
import com.zalmetra.mobileshop.R
import filtermodel.FilterGroup
import filtermodel.FilterOption2

/**
 * One instance is built once and reused. Each show() replaces filterGroup and items and refills
 * selectedItems, so no state from an earlier group carries over.
 */
class FilterPopup(context: Context) {
    private var popup: DropDownPopup? = null
    private var listener: OnFilterListener? = null
    /**
     * The group currently shown. It starts as an empty FilterGroup, so the dismiss callback has a
     * value even before the first show().
     */
    private var filterGroup = FilterGroup()
    /**
     * Options picked in the current session. The list is handed to the listener by reference, so a
     * receiver that keeps it must copy it before the next show() clears it.
     */
    private val selectedItems = ArrayList<FilterOption2>()
    /**
     * After show() this is the same list object as filterGroup.options, so selection flags set
     * through it land on the group's own options.
     */
    private var items = ArrayList<FilterOption2>()
    private var recyclerView: RecyclerView? = null
    /**
     * Set to true once confirm or reset is pressed and cleared by show(). onDismiss passes it on
     * so the listener can ignore dismissals that changed nothing.
     */
    private var changed = false
    private var adapter: MyAdapter? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.filter_popup, null)
        popup = DropDownPopup(context, view)
        popup?.setTopLineVisible(false)
        popup?.setListener(object : DropDownPopup.DropDownListener {
            override fun onConfirm() {}
            // Runs on every dismissal, confirmed or not. The arrow is rotated back before the
            // selection is reported.
            override fun onDismiss() {
            listener?.animateOptionView(filterGroup, false)
            listener?.onFilterGroupSelected(filterGroup, selectedItems, changed)
        }})
        val confirmView = view.findViewById<TextView>(R.id.popup_filter_confirm)
        val resetView = view.findViewById<TextView>(R.id.popup_filter_reset)
        confirmView.setOnClickListener { v -> onConfirmClick(this, v) }
        resetView.setOnClickListener { v -> onResetClick(this, v) }
        recyclerView = view.findViewById(R.id.popup_filter_recyclerview)
        recyclerView?.addItemDecoration(GridSpaceDecoration(context))
        adapter = MyAdapter()
        val layoutManager = GridLayoutManager(context, 6)
        layoutManager.orientation = RecyclerView.VERTICAL
        // Maps view types to spans of the 6-span grid. Title rows (type 1) take all 6, chips (type
        // 3) take 2 so three fit per row, every other item takes 3 so two fit per row, and a null
        // type gives 0.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                var count = 0
                val type = adapter?.getItemViewType(position)
                when(type) {
                    null-> count = 0
                    1-> count = 6
                    3-> count = 2
                    else-> count = 3
                }
                return count
            }

        }
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
    }

    /**
     * Clears flags only on the entries of items. Children of title rows are untouched unless they
     * also appear in items.
     */
    private fun deselectAllItems() {
        items.forEach {
            it.isSelected = false
        }
    }

    val isShowing: Boolean
        get() {
            if (popup != null && popup!!.isShowing) return true
            return false
        }

    fun setOnFilterListener(listener: OnFilterListener) {
        this.listener = listener
    }

    /**
     * Order matters here. changed is reset and selectedItems cleared before the new group's
     * pre-selected options are copied in, and the adapter is refreshed before the popup opens so
     * the previous group's rows never show.
     */
    fun show(anchorView: View, filterGroup: FilterGroup) {
        changed = false
        this.filterGroup = filterGroup
        selectedItems.clear()
        items = this.filterGroup.options
        // Four or fewer options get a 100dp list and anything more gets 260dp, converted with the
        // anchor's context.
        recyclerView?.layoutParams?.height = if (items.size <= 4) ViewUtils.dpToPxOrZero(anchorView.context, 100) else ViewUtils.dpToPxOrZero(anchorView.context, 260)
        this.filterGroup.options.forEach {
            if (it.isSelected) selectedItems.add(it)
        }
        adapter?.notifyDataSetChanged()
        popup?.showAtAnchor(anchorView)
    }

    /**
     * Gives each grid cell a full-spacing gap on one horizontal side, a third of it on the other,
     * and two thirds of it on top.
     */
    private class GridSpaceDecoration(c: Context) : RecyclerView.ItemDecoration() {
        private val spacing: Int

        init {
            spacing = ViewUtils.dpToPxOrZero(c, 15)
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val lp = view.layoutParams as GridLayoutManager.LayoutParams
            // Only an item whose spanIndex is 1 gets the small gap on its left. Every other span
            // index gets the full gap on the left and the small one on the right.
            if (lp.spanIndex == 1) {
                outRect.left = spacing / 3
                outRect.right = spacing
            } else {
                outRect.right = (spacing / 3)
                outRect.left = spacing
            }
            // This is integer arithmetic. With spacing at 45 px, the small side gets 15 px and the
            // top gets 45 / 3 * 2 = 30 px.
            outRect.top = spacing / 3 * 2
        }
    }


    inner class MyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = items.size

        /**
         * Option type 3 becomes view type 3 (chip), type 2 becomes view type 1 (title), and
         * anything else becomes 2 (line item). The same codes drive onCreateViewHolder,
         * onBindViewHolder and the span lookup.
         */
        override fun getItemViewType(position: Int): Int {
            var viewType = 0
            val item = items[position]
            if (item.type == 3) {
                viewType = 3
            } else {
                if (item.type == 2) {
                    viewType = 1
                    return viewType
                } else {
                    viewType = 2
                }
            }
            return viewType
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (getItemViewType(position) == 1) {
                (holder as FilterTitleViewHolder).bind(position)
            } else if (getItemViewType(position) == 3) {
                (holder as FilterCircleItemViewHolder).bind(position)
            } else {
                (holder as FilterItemViewHolder).bind(position)
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return when(viewType) {
                1-> FilterTitleViewHolder(inflater.inflate(R.layout.filter_option_title_item, parent, false))
                3-> FilterCircleItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.filter_option_circle_item, parent, false))
                else-> FilterItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.filter_option_line_item, parent, false))
            }
        }

        /**
         * Multi-select row: a tap toggles this one option and leaves the others alone.
         */
        inner class FilterItemViewHolder constructor(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            private val text: TextView = itemView.findViewById(R.id.filter_item_text)
            private val checkIcon: ImageView =
                itemView.findViewById<ImageView>(R.id.filter_item_check)
            private val line: View = itemView.findViewById(R.id.filter_item_line)
            private val redColor: Int
            private val grayColor: Int
            private var item: FilterOption2? = null

            init {
                // The holder stores itself as the view's tag so onClick can get back to it from
                // the clicked view.
                this.itemView.setOnClickListener { v -> onClick(this@FilterPopup, this@MyAdapter, v) }
                this.itemView.tag = this
                redColor = ContextCompat.getColor(this.itemView.context, R.color.TextColorRed)
                grayColor = ContextCompat.getColor(this.itemView.context, R.color.TextColorGrayDark)
            }

            fun bind(position: Int) {
                item = items[position]
                text.text = item?.name
                item?.run {
                    checkIcon.visibility = if (isSelected) View.VISIBLE else View.GONE
                    line.visibility = if (isSelected) View.VISIBLE else View.GONE
                    if (isSelected) text.setTextColor(redColor) else text.setTextColor(grayColor)
                }
            }

            /**
             * Flips isSelected and adds or removes the option in selectedItems so both stay in
             * step. The whole list is refreshed so title rows can recompute their select-all
             * state.
             */
            fun onClick(pop: FilterPopup, adapter: MyAdapter, v: View) {
                val holder = v.tag as FilterItemViewHolder
                val item = holder.item ?: return
                if (item.isSelected) {
                    item.isSelected = false
                    pop.selectedItems.remove(item)
                    adapter.notifyDataSetChanged()
                } else {
                    pop.selectedItems.add(item)
                    item.isSelected = true
                    adapter.notifyDataSetChanged()
                }
            }
        }

        /**
         * Title row whose check label selects or clears all of the option's children at once.
         */
        inner class FilterTitleViewHolder constructor(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            private val titleText: TextView = itemView.findViewById(R.id.filter_title_item_text)
            private val checkText: TextView = itemView.findViewById(R.id.filter_title_item_check)
            private var group: FilterOption2? = null

            fun bind(position: Int) {
                group = items[position]
                titleText.text = group?.name
                // Derives the title's own isSelected from its children. It ends true only if every
                // child is selected, turns false at the first unselected child, and stays
                // unchanged when there are no children.
                group?.run {
                    for (item in children) {
                        if (!item.isSelected) {
                            this.isSelected = false
                            break
                        }
                        this.isSelected = true
                    }
                    // The label shows one string when all children are selected and the other
                    // string otherwise.
                    checkText.text = if (isSelected) "取消全选" else "全选"
                }
            }

            /**
             * Toggling on adds only children not already in selectedItems, so none is listed
             * twice. Toggling off removes them all and clears each child's flag.
             */
            fun onClick(pop: FilterPopup, adapter: MyAdapter, v: View) {
                val holder = v.tag as FilterTitleViewHolder
                holder.group?.run{
                    if (isSelected) {
                        this.isSelected = false
                        pop.selectedItems.removeAll(this.children)
                        for (item in this.children) item.isSelected = false
                        adapter.notifyDataSetChanged()
                    } else {
                        pop.selectedItems.addAll(this.children.filter { it !in pop.selectedItems })
                        this.isSelected = true
                        for (item in this.children) item.isSelected = true
                        adapter.notifyDataSetChanged()
                    }
                }
            }

            init {
                this.itemView.setOnClickListener { v -> onClick(this@FilterPopup, this@MyAdapter, v) }
                this.itemView.tag = this
            }
        }

        /**
         * Single-select chip: choosing one deselects every other option in items.
         */
        inner class FilterCircleItemViewHolder constructor(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            private val text: TextView = itemView.findViewById(R.id.filter_item_text)
            /**
             * Remembered in bind so that a deselect can refresh just this row.
             */
            private var position = 0
            private var item: FilterOption2? = null
            fun bind(position: Int) {
                this.position = position
                item = items[position]
                text.text = item?.name
                item?.apply {
                    if (isSelected) text.setBackgroundResource(R.drawable.bg_pink_strokered_round15dp) else text.setBackgroundResource(
                        R.drawable.bg_gray_round15dp
                    )
                }
            }

            init {
                this.itemView.setOnClickListener { v -> onClick(this@FilterPopup, this@MyAdapter, v) }
                this.itemView.tag = this
            }

            /**
             * Tapping a selected chip clears it and redraws only that row. Tapping an unselected
             * chip first clears every flag in items and empties selectedItems, then selects this
             * chip alone and redraws the whole list.
             */
            fun onClick(pop: FilterPopup, adapter: MyAdapter, v: View) {
                val holder = v.tag as FilterCircleItemViewHolder
                val item = holder.item ?: return
                if (item.isSelected) {
                    item.isSelected = false
                    pop.selectedItems.remove(item)
                    adapter.notifyItemChanged(holder.position)
                } else {
                    pop.deselectAllItems()
                    pop.selectedItems.clear()
                    pop.selectedItems.add(item)
                    item.isSelected = true
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Callbacks for the popup's owner, both fired from the dismiss handler.
     */
    interface OnFilterListener {
        fun onFilterGroupSelected(
            group: FilterGroup,
            items: ArrayList<FilterOption2>,
            changed: Boolean
        )

        fun animateOptionView(group: FilterGroup, show: Boolean)
    }

    companion object {
        /**
         * Closes the popup and marks the session as changed.
         */
        fun onConfirmClick(filterPopup: FilterPopup, v: View) {
            filterPopup.popup?.dismiss()
            filterPopup.changed = true
        }

        /**
         * Clears every selection without closing the popup and marks the session as changed, so
         * the dismissal reports the now empty list.
         */
        fun onResetClick(filterPopup: FilterPopup, v: View) {
            filterPopup.selectedItems.clear()
            filterPopup.deselectAllItems()
            filterPopup.adapter!!.notifyDataSetChanged()
            filterPopup.changed = true
        }
    }
}
