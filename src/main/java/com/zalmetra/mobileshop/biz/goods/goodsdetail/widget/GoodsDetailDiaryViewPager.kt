/*
 * Shows goods diaries as cards in a CardOverlayViewPager, through an inner adapter that reads a
 * list owned by the pager. setData replaces that list and turns on fake infinite looping only when
 * there are at least two diaries. It then notifies the adapter. createItemView inflates a card,
 * stores a DiaryViewHolder in the view's tag and attaches the click listener once. bindItemView
 * later reads that holder back and fills it with the diary at the given position, so every view it
 * receives must come from createItemView.
 */
package com.zalmetra.mobileshop.biz.goods.goodsdetail.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalmetra.component.ui.view.CardOverlayViewPager
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.goodsdetail.protocol.GoodsDetailDiary
import text.StringUtils

class GoodsDetailDiaryViewPager(
        context: Context,
        attrs: AttributeSet?) : CardOverlayViewPager(context, attrs) {

    /**
     * setData copies the entries into this list, so later changes to the caller's list do not
     * reach the adapter until setData is called again.
     */
    private val diaries = ArrayList<GoodsDetailDiary>()
    private val diaryAdapter = DiaryAdapter()

    init {
        adapter = diaryAdapter
    }

    fun setData(dataList: List<GoodsDetailDiary>) {
        diaries.clear()
        diaries.addAll(dataList)
        // An empty list or a single diary leaves looping off; two or more turn it on.
        isFakeInfiniteLoop = diaries.size >= 2
        diaryAdapter.notifyDataSetChanged()
    }

    inner class DiaryAdapter : CardAdapter() {
        override fun getRealCount(): Int = diaries.size

        override fun createItemView(container: ViewGroup, position: Int): View {
            val itemView = LayoutInflater.from(container.context).inflate(
                    R.layout.goods_detail_diary_item,
                    container,
                    false
            )
            val holder = DiaryViewHolder(
                    diaryImgView = itemView.findViewById(R.id.diaryImgView),
                    userSmallIconView = itemView.findViewById(R.id.userSmallIconView),
                    avatarImgView = itemView.findViewById(R.id.avatarImgView),
                    userName = itemView.findViewById(R.id.userName),
                    userTag = itemView.findViewById(R.id.userTag),
                    diaryContent = itemView.findViewById(R.id.diaryContent),
                    pvCnt = itemView.findViewById(R.id.pvCnt)
            )
            itemView.tag = holder
            // The listener is attached once, when the view is created. Rebinding only changes the
            // holder's contents and the views it points to.
            itemView.setOnClickListener(GoodsDetailClickListener(itemView))
            return itemView
        }

        override fun bindItemView(itemView: View, position: Int) {
            val holder = itemView.tag as DiaryViewHolder

            val diary = diaries[position]
            // The holder's diary is reassigned on every bind, so a reused card always refers to
            // the diary it now shows.
            holder.diary = diary

            holder.avatarImgView.setImageURI(diary.user.imgUrl)
            holder.userName.text = diary.user.displayName
            holder.userTag.text = diary.user.levelName
            // Uses the post title when there is one, and falls back to the diary content when the
            // title is empty.
            holder.diaryContent.text = if (StringUtils.isEmpty(diary.postTitle)) diary.content else diary.postTitle
            holder.pvCnt.text = itemView.context.resources.getString(R.string.goods_detail_diary_item_pvCount, diary.pageViews)
            holder.diaryImgView.setImageURI(diary.middleImage.photo.url)
            holder.userSmallIconView.setImageURI(diary.user.levelIcon2)
            // The small level icon is hidden when levelIcon2 is null, empty or only whitespace.
            if (!diary.user.levelIcon2.isNullOrBlank()) {

                holder.userSmallIconView.visibility = View.VISIBLE
            } else {
                holder.userSmallIconView.visibility = View.GONE
            }

            // A diary without bgColor falls back to #71AF94. The same color tints the card
            // background and the user tag text.
            val color = diary.bgColor?.argb ?: Color.parseColor("#71AF94")
            itemView.setBackgroundColor(color)
            holder.userTag.setTextColor(color)
        }

        inner class DiaryViewHolder(
                val diaryImgView: NetImageView,
                val userSmallIconView: NetImageView,
                val avatarImgView: NetImageView,
                val userName: TextView,
                val userTag: TextView,
                val diaryContent: TextView,
                val pvCnt: TextView) {

            /**
             * Null until bindItemView first runs for this holder.
             */
            var diary: GoodsDetailDiary? = null
        }
    }

}
