/*
 * A goods-detail cell showing a topic list as a horizontal RecyclerView, with an indicator line
 * that follows the scroll position. onFinishInflate finds the views, attaches the adapter and adds
 * the scroll listener. It must run before bindGoods, which uses the lateinit indicateContainer.
 * bindGoods hands the TopicList to the adapter, calls initAnalysis with the item count, and posts
 * bindVisibleItems. That method calls recordExposure for each visible position, and also runs when
 * scrolling stops and from onShown.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.EnumValueUtils
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.ui.view.pullrefresh.BaseViewHolder
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.protocol.Goods
import action.TopicList
import app.util3.ViewUtils

class OfficialRecListView : GoodsDetailCell {
    private lateinit var horRecyclerView: RecyclerView
    private lateinit var indicateLine: View
    private lateinit var indicateContainer: ViewGroup
    /**
     * Created with the view and attached to horRecyclerView in onFinishInflate.
     */
    private val adapter = RecAdapter()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    private class RecAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var recData: TopicList? = null

        override fun getItemCount(): Int {
            // Zero when no data or no item list is set, so onBindViewHolder is never asked for a
            // position.
            return recData?.items?.size ?: 0
        }

        fun setData(data: TopicList?) {
            recData = data
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever makes RecItemViewHolder.
            val itemHolder = holder as BaseViewHolder<TopicList.Item>
            recData?.let { itemHolder.bindData(it.items[position]) }
        }

        // An inner class, so bindData can read the adapter's itemCount to choose margins.
        inner class RecItemViewHolder internal constructor(itemView: View) :
            BaseViewHolder<TopicList.Item>(
                itemView
            ) {
            private val image: NetImageView = findView(R.id.goods_img) as NetImageView
            private val recDesc: TextView = findView(R.id.rec_desc) as TextView
            private val pvCount: TextView = findView(R.id.pv_count) as TextView
            private val showNameText: TextView = findView(R.id.showName) as TextView

            init {
                // One shared listener instance serves every item; bindData stores the item's id as
                // the view tag.
                itemView.setOnClickListener(StringTagClickListener.INSTANCE)
            }

            override fun bindData(data: TopicList.Item) {
                if (itemView.layoutParams is ViewGroup.MarginLayoutParams) {
                    val param = itemView.layoutParams as ViewGroup.MarginLayoutParams
                    // A single item fills the width with 12dp-dimen margins. With more items, the
                    // first gets 12dp-dimen left and 3dp right, the last the mirror, and middle
                    // items 3dp each, leaving 6dp between neighbours.
                    if (itemCount < 2) {
                        param.leftMargin = itemView.resources.getDimensionPixelOffset(
                            R.dimen.common_padding_12dp
                        )
                        param.rightMargin = itemView.resources.getDimensionPixelOffset(
                            R.dimen.common_padding_12dp
                        )
                        param.width = ViewGroup.LayoutParams.MATCH_PARENT
                    } else {
                        if (adapterPosition == 0) {
                            param.leftMargin = itemView.resources.getDimensionPixelOffset(
                                R.dimen.common_padding_12dp
                            )
                            param.rightMargin =
                                ViewUtils.dpToPxOrZero(itemView.context, 3)
                        } else if (adapterPosition == itemCount - 1) {
                            param.leftMargin =
                                ViewUtils.dpToPxOrZero(itemView.context, 3)
                            param.rightMargin = itemView.resources.getDimensionPixelOffset(
                                R.dimen.common_padding_12dp
                            )
                        } else {
                            param.leftMargin =
                                ViewUtils.dpToPxOrZero(itemView.context, 3)
                            param.rightMargin =
                                ViewUtils.dpToPxOrZero(itemView.context, 3)
                        }
                        // Narrower than the screen so the next item peeks in.
                        param.width = ViewUtils.getScreenHeight(itemView.context) -
                                itemView.resources.getDimensionPixelOffset(R.dimen.common_padding_12dp) -
                                ViewUtils.dpToPxOrZero(itemView.context, 9)
                    }
                    // Setting the params again applies the changed margins and width to the
                    // recycled view.
                    itemView.setLayoutParams(param)
                }
                image.setImageURI(data.imageUrl)
                recDesc.text = data.desc
                showNameText.text = data.showName
                pvCount.text =
                    itemView.resources.getString(R.string.goods_detail_rec_item_pvCount, data.pvCount)
                // The id travels on the view tag to the shared click listener.
                itemView.setTag(data.id)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return RecItemViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.goods_detail_rec_item, parent, false
                )
            )
        }
    }

    override fun bindGoods(goods: Goods?) {
        goods?.topicList?.let { topicList ->
            if (topicList.items.size < 2) {
                indicateContainer.visibility = GONE
            } else {
                indicateContainer.visibility = VISIBLE
            }
            adapter.setData(topicList)
            initAnalysis(topicList.items.size)
            // Posted so positions are read after the RecyclerView lays out the new data; before
            // layout the manager reports no visible position, and bindVisibleItems would return
            // early.
            post { bindVisibleItems() }
        }
    }

    override fun getMainResSubType(): String {
        return EnumValueUtils.recordTypeCode(19)
    }

    override fun onShown() {
        bindVisibleItems()
    }

    private fun bindVisibleItems() {
        // Quietly does nothing if the layout manager is not a LinearLayoutManager.
        val manager = horRecyclerView.layoutManager as? LinearLayoutManager ?: return
        // A negative first position means nothing is laid out yet.
        if (manager.findFirstVisibleItemPosition() < 0 ||
            manager.findLastVisibleItemPosition() < manager.findFirstVisibleItemPosition()
        ) {
            return
        }
        var i = manager.findFirstVisibleItemPosition()
        val last = manager.findLastVisibleItemPosition()
        // Inclusive range: for first 0 and last 1, recordExposure runs for positions 0 and 1.
        while (i <= last) {
            recordExposure(i)
            i++
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        horRecyclerView = findViewById<RecyclerView>(R.id.horRecyclerView)
        indicateContainer = findViewById<ViewGroup>(R.id.indicate_container)
        indicateLine = findViewById<View>(R.id.indicate_line)
        horRecyclerView.adapter = adapter
        horRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Only idle counts, so passing frames during a fling are not reported one by one.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    bindVisibleItems()
                }
            }

            // Moves the indicator line in proportion to the horizontal scroll progress.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val horizontalExtent = recyclerView.computeHorizontalScrollExtent()
                // offset / (range − extent) runs from 0 at the start to 1 at the end. E.g. range
                // 3000, extent 1000, offset 1000 gives 0.5; with a 100px container and a 40px
                // line, the line moves 30px.
                val horScale = recyclerView.computeHorizontalScrollOffset().toFloat() /
                        (recyclerView.computeHorizontalScrollRange() - horizontalExtent.toFloat())
                indicateLine.translationX = (indicateContainer.width - indicateLine.width) * horScale
            }
        })
    }
}
