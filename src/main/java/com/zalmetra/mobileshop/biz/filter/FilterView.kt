/*
 * Lays out one equal-width button per filter group in a horizontal bar and opens a shared
 * FilterPopup under the bar when a button is tapped. When the popup closes with a change, the
 * group's picked options are copied into selectionMap, or its entry is removed if none are left.
 * The whole map is then passed to the OnSortChangeListener. After every dismissal the buttons
 * redraw, with red text and arrow for groups that have an entry in selectionMap. groupViews, keyed
 * by each group's key, lets the popup's callbacks find the button whose arrow to rotate.
 */
package com.zalmetra.mobileshop.biz.filter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import animation2.AnimationUtils2
import app.util3.ViewUtils
import com.zalmetra.mobileshop.R
import filtermodel.FilterGroup
import filtermodel.FilterOption2

class FilterView constructor(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    private var popup: FilterPopup? = null
    private var listener: OnSortChangeListener? = null
    private val filterOptions = ArrayList<FilterGroup>()
    /**
     * Holds an entry only for groups with at least one chosen option. Entries are removed rather
     * than set to empty, so containsKey doubles as a has-selection test.
     */
    private val selectionMap = HashMap<FilterGroup, ArrayList<FilterOption2>?>()
    /**
     * Keyed by FilterGroup.key. If two groups share a key, only the later button is reachable
     * here.
     */
    private val groupViews = HashMap<String, FilterGroupView>()

    init {
        // This must run before the property initializers below, because Kotlin runs initializers
        // and init blocks in source order and container is looked up in the inflated layout.
        View.inflate(context, R.layout.filter_view, this)
    }

    private val container: LinearLayout = findViewById(R.id.filter_bar_container)
    private val horizontalPadding: Int = ViewUtils.dpToPxOrZero(context, 15)
    private val itemGap: Int = ViewUtils.dpToPxOrZero(context, 10)

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    /**
     * A null or empty list only hides the bar. The previous groups, buttons and selections are
     * left as they were.
     */
    fun setFilterOptions(list: List<FilterGroup>?) {
        if (list == null || list.size == 0) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        filterOptions.clear()
        filterOptions.addAll(list)
        container.removeAllViews()
        groupViews.clear()

        // 自适应measureWidth
        val measureWidth = (ViewUtils.getScreenHeight(context) - horizontalPadding * 2 - (filterOptions.size - 1) * itemGap) / filterOptions.size
        val size = filterOptions.size
        for(i in 0 until size) {
            val option = filterOptions[i]
            val groupView = FilterGroupView(context, option, this).apply {
                val layoutParams = LinearLayout.LayoutParams(
                    measureWidth,
                    ViewUtils.dpToPxOrZero(context, 34)
                )
                // Outer buttons get 15dp toward the edges and inner ones a 10dp gap on their left.
                // These match the padding and gaps subtracted in the width above.
                if (i == 0) {
                    layoutParams.leftMargin = ViewUtils.dpToPxOrZero(context, 15)
                } else {
                    layoutParams.leftMargin = ViewUtils.dpToPxOrZero(context, 10)
                }
                if (i == size - 1) {
                    layoutParams.rightMargin = ViewUtils.dpToPxOrZero(context, 15)
                } else {
                    layoutParams.rightMargin = 0
                }
                container.addView(this, layoutParams)
            }
            // option.key must be non-null here or this line throws.
            groupViews[option.key!!] = groupView
        }
    }

    fun setOnSortChangeListener(listener: OnSortChangeListener) {
        this.listener = listener
    }

    private fun refreshGroupViews() {
        groupViews.values.forEach { it.updateState() }
    }

    interface OnSortChangeListener {
        fun onSortChanged(selectionMap: Map<FilterGroup, ArrayList<FilterOption2>?>)
    }


    /**
     * One button in the bar, bound to a single group and to its parent FilterView for the shared
     * popup and selection state.
     */
    class FilterGroupView constructor(
        context: Context,
        private val filterGroup: FilterGroup,
        private val filterView: FilterView
    ) : FrameLayout(context) {
        private val rootView: View
        private val contentView: View
        private val titleText: TextView
        private val arrowIcon: ImageView
        private val normalColor: Int = ContextCompat.getColor(context, R.color.BgColorBlack)
        private val selectedColor: Int = ContextCompat.getColor(context, R.color.Red)
        /**
         * Resets both backgrounds that onClick changes while the popup is open. It then colours
         * the text and arrow red if the group has a selection and in the normal colour otherwise.
         */
        fun updateState() {
            titleText.text = filterGroup.title
            titleText.setTextColor(ContextCompat.getColorStateList(context, R.color.text_color_filter_bar_item))
            contentView.setBackgroundResource(R.drawable.bg_graylight_round2dp)
            rootView.setBackgroundResource(R.color.transparent)
            if (filterView.selectionMap.containsKey(filterGroup)) {
                titleText.setTextColor(selectedColor)
                arrowIcon.setColorFilter(selectedColor)
            } else {
                arrowIcon.setColorFilter(normalColor)
                titleText.setTextColor(normalColor)
            }
        }

        init {
            inflate(context, R.layout.filter_group_item, this)
            rootView = findViewById(R.id.item_root_view)
            contentView = findViewById(R.id.content_view)
            titleText = findViewById(R.id.filter_bar_item_text)
            arrowIcon = findViewById(R.id.filter_bar_item_expand)
            setOnClickListener { v -> onClick(filterView, this, v) }
            updateState()
        }

        companion object {
            fun onClick(filterView: FilterView, groupView: FilterGroupView, v: View) {
                // The popup and its listener are created on the first tap and reused for every
                // group afterwards.
                if (filterView.popup == null) {
                    filterView.popup = FilterPopup(groupView.context)
                    filterView.popup?.setOnFilterListener(object : FilterPopup.OnFilterListener {
                        override fun onFilterGroupSelected(
                            group: FilterGroup,
                            items: ArrayList<FilterOption2>,
                            changed: Boolean
                        ) {
                            // Dismissals without a change skip both the map and the callback. The
                            // list is copied because the popup clears its own list on the next
                            // show.
                            if (changed) {
                                if (items.isEmpty()) {
                                    filterView.selectionMap.remove(group)
                                } else {
                                    filterView.selectionMap[group] = ArrayList(items)
                                }
                                filterView.listener?.onSortChanged(filterView.selectionMap)
                            }
                            filterView.refreshGroupViews()
                        }

                        override fun animateOptionView(group: FilterGroup, show: Boolean) {
                            val optionView = filterView.groupViews[group.key] ?: return
                            optionView.arrowIcon.startAnimation(AnimationUtils2.rotateOut(show))
                        }
                    })
                }
                val popup = filterView.popup
                // Taps while the popup is open are ignored.
                if (popup == null || popup.isShowing) return
                groupView.arrowIcon.clearAnimation()
                groupView.rootView.setBackgroundResource(R.color.transparent)
                // The opening arrow animation runs only for groups that have no selection.
                if (filterView.selectionMap[groupView.filterGroup] == null) {
                    groupView.arrowIcon.startAnimation(AnimationUtils2.rotateOut(true))
                }
                // The popup is anchored to the whole bar rather than the tapped button. The
                // backgrounds set after this line stay until the dismiss handler calls
                // refreshGroupViews.
                filterView.popup?.show(filterView, groupView.filterGroup)
                groupView.rootView.setBackgroundResource(R.drawable.bg_white_stroke_no_bottom_round2dp)
                groupView.contentView.setBackgroundResource(R.color.transparent)
            }
        }
    }
}
