/*
 * Shows a horizontal list of columns, each holding two circular sections with a looping image
 * switcher and a title. setData copies the column pairs into ItemAdapter and shows a custom scroll
 * indicator only when there are more than five columns. The scroll listener moves the indicator
 * line in proportion to how far the list has scrolled. Each ItemViewHolder binds both sections and
 * sets its margins so that five columns spread evenly across the screen width.
 */
package com.zalmetra.mobileshop.biz.cardlist.module.view

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.block.TabbedListBlock.TabItem
import com.zalmetra.component.ui.view.ViewInflater
import com.zalmetra.component.ui.view.pullrefresh.BaseViewHolder
import com.zalmetra.mobileshop.R
import dimen.DimenUtils
import edge.EdgeWatcher
import recyclerview.RecyclerEdgeDetector
import kotlin.math.roundToInt

class MultiSpotView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val adapter = ItemAdapter()

    private val horRecyclerView: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.horRecyclerView)
    }

    private val indicate_container: View by lazy {
        findViewById(R.id.indicate_container)
    }

    private val indicate_line: View by lazy {
        findViewById(R.id.indicate_line)
    }

    init {
        View.inflate(context, R.layout.view_multi_spot, this)
        horRecyclerView.setAdapter(adapter)
        horRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val hor_extend = recyclerView.computeHorizontalScrollExtent()
                val hor_range = recyclerView.computeHorizontalScrollRange()
                val hor_offset = recyclerView.computeHorizontalScrollOffset()
                // rate runs from 0 at the start of the scroll range to 1 at its end. Example:
                // range 2000, extent 1000 and offset 500 give 0.5; with a 100 px container and a
                // 40 px line, the line moves 30 px.
                val rate = hor_offset / (hor_range * 1F - hor_extend)
                indicate_line.translationX = rate * (indicate_container.width - indicate_line.width)
            }
        })

        EdgeWatcher(RecyclerEdgeDetector(horRecyclerView))
    }

    fun setData(itemInfoPairList: List<Pair<TabItem, TabItem>>) {
        adapter.setItems(itemInfoPairList)
        // Five columns fit the screen width exactly (see bindData), so the indicator is needed
        // only beyond that. INVISIBLE rather than GONE keeps its space in the layout.
        if (itemInfoPairList.size > 5) {
            indicate_container.visibility = View.VISIBLE
            return
        }

        indicate_container.visibility = View.INVISIBLE
    }

    private inner class ItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val items = ArrayList<Pair<TabItem, TabItem>>()

        override fun getItemCount(): Int {
            return items.size
        }

        fun setItems(itemInfoPairList: List<Pair<TabItem, TabItem>>) {
            // The list is copied, so later changes to the caller's list do not reach the adapter
            // until setItems is called again.
            this.items.clear()
            this.items.addAll(itemInfoPairList)
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val itemHolder = holder as ItemViewHolder
            itemHolder.bindData(items[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ItemViewHolder(ViewInflater.inflate(parent, R.layout.module_multi_spot_item_view, parent, false))
        }
    }

    inner class ItemViewHolder(view: View?) : BaseViewHolder<Pair<TabItem, TabItem>>(view) {

        private val imgBg1 = findView<View>(R.id.img_bg_1)
        private val imgLoop1 = findView<MultiSpotLoopImageView>(R.id.imgLoop1)
        private val title1 = findView<TextView>(R.id.title_1)

        private val imgBg2 = findView<View>(R.id.img_bg_2)
        private val imgLoop2 = findView<MultiSpotLoopImageView>(R.id.imgLoop2)
        private val title2 = findView<TextView>(R.id.title_2)

        private fun bindSection(view: View, loopImage: MultiSpotLoopImageView, title: TextView, section: TabItem?) {
            if (section == null) {
                itemView.visibility = View.INVISIBLE
                return
            }

            itemView.visibility = View.VISIBLE
            loopImage.start(section.items, 2500, false)
            // The image loop is started only when there is more than one image to switch between.
            if (section.items.size > 1) {
                loopImage.startLoop()
            }
            title.text = section.title
            // fontColor is optional; when it is null the title keeps whatever colour it already
            // has.
            section.fontColor?.run {
                title.setTextColor(this.argb)
            }
            view.setBackgroundColor(section.bgColor.argb)

            // The outline is an oval over the view's bounds, and clipToOutline clips the
            // background colour to it, giving a circle when width equals height.
            view.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View?, outline: Outline?) {
                    outline?.let { outline.setOval(0, 0, view!!.width, view.height) }
                }
            }

            view.clipToOutline = true
        }

        override fun bindData(data: Pair<TabItem, TabItem>) {
            bindSection(imgBg1, imgLoop1, title1, data.first)
            bindSection(imgBg2, imgLoop2, title2, data.second)

            (itemView.layoutParams as? RecyclerView.LayoutParams)?.run {

                // spread five items evenly over the screen width
                val spaceX = (DimenUtils.getScreenWidth(itemView.context) - itemView.context.resources.getDimension(R.dimen.multi_spot_img_diameter) * 5) / 6.0F
                // The first column gets a full spaceX on the left and the last a full one on the
                // right. Inner sides get half each, so every gap between neighbours is also
                // spaceX. Example: a 1080 px screen and a 180 px diameter give (1080 - 900) / 6 =
                // 30, so the outer margins are 30 and each inner side is 15.
                this.leftMargin = if (adapterPosition == 0) spaceX.toInt() else (spaceX / 2.0F).roundToInt()
                this.rightMargin = if (adapterPosition == adapter.itemCount - 1) spaceX.toInt() else (spaceX / 2.0F).roundToInt()
            }
        }

    }
}
