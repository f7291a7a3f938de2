/*
 * Shows a diary's topics as a horizontally scrolling row. setData hands the list to TopicAdapter,
 * which copies it and rebinds every item. Each TopicViewHolder receives a Triple of its position,
 * its topic and the total count. It fills the image, title and post count from the topic, then
 * sizes its own layout params from position and count: a lone topic fills the row, while several
 * become fixed-width cards. The RecyclerView and its horizontal LinearLayoutManager are wired once
 * in init.
 */
package com.zalmetra.mobileshop.biz.community.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.ui.view.pullrefresh.BaseViewHolder
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.community.protocol.DiaryTopicItem
import app.util3.ViewUtils

class DiaryFocusItemTopicListView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Owned by this view for its whole life; setData is the only way new topics reach it.
     */
    private val adapter = TopicAdapter()

    init {
        inflate(context, R.layout.diary_focus_item_goods_hor_list_view, this)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        val listView = findViewById<RecyclerView>(R.id.horRecyclerView)
        listView.layoutManager = layoutManager
        listView.adapter = adapter
    }

    fun setData(topicList: List<DiaryTopicItem>) {
        adapter.setTopics(topicList)
    }

    private class TopicViewHolder(itemView: View) : BaseViewHolder<Any>(itemView) {
        companion object {
            const val DEFAULT_INDEX = 0
        }

        private val bgView: NetImageView = findView(R.id.imageView) as NetImageView
        private val titleView: TextView = findView(R.id.titleView) as TextView
        private val countView: TextView = findView(R.id.descView) as TextView


        init {
            // Attached once per holder, so the same listener stays on the item view across every
            // later rebind; the bound topic is reachable through itemView.tag.
            itemView.setOnClickListener(DiaryGoodsClickListener(itemView, 2))
        }


        override fun bindData(data: Any) {
            // Unchecked cast: onBindViewHolder passes Triple(position, topic, itemCount), and any
            // non-Triple throws ClassCastException here.
            data as Triple<Int, DiaryTopicItem?, Int>

            itemView.tag = data.second

            bgView.setImageURI(data.second?.topicImage)
            titleView.text = data.second?.topicTitle
            countView.text = itemView.context.getString(R.string.community_diary_count, data.second?.postCount)
            // The params are changed in place; the cast holds because the item is inflated against
            // the RecyclerView parent.
            val lp = itemView.layoutParams as RecyclerView.LayoutParams
            val index = data.first
            val size = data.third
            // A single item fills the row; otherwise items get a fixed width with edge margins
            if (size == 1) {
                lp.width = RecyclerView.LayoutParams.MATCH_PARENT
                lp.leftMargin = ViewUtils.dpToPxOrZero(itemView.context, 15)
                lp.rightMargin = ViewUtils.dpToPxOrZero(itemView.context, 15)
            } else {
                // Example with three topics: index 0 gets a 311dp width and a 15dp left margin,
                // index 1 a 9dp left margin, and index 2 15dp on both sides.
                if (index == DEFAULT_INDEX) {
                    lp.width = ViewUtils.dpToPxOrZero(itemView.context, 311)
                    lp.leftMargin = ViewUtils.dpToPxOrZero(itemView.context, 15)
                    lp.rightMargin = ViewUtils.dpToPxOrZero(itemView.context, 0)
                } else if (index == size - 1) {
                    lp.width = ViewUtils.dpToPxOrZero(itemView.context, 311)
                    lp.leftMargin = ViewUtils.dpToPxOrZero(itemView.context, 15)
                    lp.rightMargin = ViewUtils.dpToPxOrZero(itemView.context, 15)
                } else {
                    lp.width = ViewUtils.dpToPxOrZero(itemView.context, 311)
                    lp.leftMargin = ViewUtils.dpToPxOrZero(itemView.context, 9)
                    lp.rightMargin = ViewUtils.dpToPxOrZero(itemView.context, 0)
                }
            }
        }

    }

    private class TopicAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val topics = mutableListOf<DiaryTopicItem>()

        override fun getItemCount() = topics.size

        fun setTopics(topicList: List<DiaryTopicItem>) {
            topics.clear()
            topics.addAll(topicList)
            // A full refresh is needed because each item's width and margins depend on the total
            // count, so a change in size alters its neighbours too.
            notifyDataSetChanged()
        }


        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as BaseViewHolder<Any>).bindData(Triple(position, topics[position], itemCount))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // There is a single view type, so one TopicViewHolder class serves every position.
            return TopicViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.diary_hot_topic_list_item, parent, false))
        }

    }
}
