/*
 * A horizontally scrolling list of image-and-keyword rows backed by Triples. setCategoryList
 * replaces the contents and redraws them. Each bound row shows the third value as an image and the
 * second as text, and it gets a KeywordClickListener holding its position. That listener reads the
 * live list at tap time and reports the first and second values to onItemClickListener.
 */
package com.zalmetra.mobileshop.biz.brand.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalmetra.component.ui.view.HorRecyclerView
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import app.util3.ViewUtils

/**
 * 横向滚动的类目
 */
class HorizontalImageKeywordListView(context: Context?, attrs: AttributeSet?) : HorRecyclerView(context, attrs) {
    interface OnItemClickListener {
        /**
         * @param first 条目 Triple 的 first
         * @param second 条目 Triple 的 second
         */
        fun onItemClick(first: String, second: String)
    }

    /**
     * The caller's list is copied, so later changes to it show only after another call.
     */
    fun setCategoryList(categoryList: ArrayList<Triple<String, String, String>>) {
        this.categories.clear()
        this.categories.addAll(categoryList)
        this.adapter.notifyDataSetChanged()
    }

    var onItemClickListener: OnItemClickListener? = null

    // Triple: second - keyword text, third - image_url
    private val adapter = KeywordAdapter()
    private val categories = arrayListOf<Triple<String, String, String>>()

    init {
        this.setAdapter(adapter)
    }

    private inner class KeywordAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.horizontal_image_keyword_list_item, parent, false)
            val holder = KeywordViewHolder(view)
            return holder
        }

        override fun getItemCount(): Int {
            return categories.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val holder_ = holder as KeywordViewHolder
            val image = holder_.itemView.findViewById<NetImageView>(R.id.image_view)
            image.setImageURI(categories[position].third)
            val title = holder_.itemView.findViewById<TextView>(R.id.keyword_view)
            title.text = categories[position].second
            // A new listener is made on each bind and carries the position, not the item.
            holder_.itemView.setOnClickListener(KeywordClickListener(this@HorizontalImageKeywordListView, position))
            val lp = holder_.itemView.layoutParams as ViewGroup.MarginLayoutParams
            // Both margins are set on every bind because holders are recycled. With three items,
            // position 0 gets 10dp on the left and positions 1 and 2 get 3dp, while only position
            // 2 gets 10dp on the right; a single item gets 10dp on both sides.
            lp.leftMargin = if (position > 0) {
                ViewUtils.dpToPxOrZero(context, 3)
            } else {
                ViewUtils.dpToPxOrZero(context, 10)
            }
            lp.rightMargin = if (position == itemCount - 1) {
                ViewUtils.dpToPxOrZero(context, 10)
            } else {
                0
            }
            holder_.itemView.requestLayout()
        }
    }

    private inner class KeywordViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Returns the internal list itself, which KeywordClickListener indexes at tap time.
     */
    fun getCategoryList() = categories
}
