/*
 * Turns a list of Diary objects into a flat run of typed rows for a pull-to-refresh list: a user
 * header, images, goods, title, content, topics and comments, with dividers between diaries. Each
 * row is a CodedData whose code is also its view type. createContentViewHolder inflates a matching
 * cell for that code, and bindContentViewHolder hands the row's Diary to that cell. Several rows
 * share one Diary instance, and each cell shows its own part of it. The listType given at
 * construction chooses the header layout, decides whether titles appear, and is passed to image
 * and content cells.
 */
package com.zalmetra.mobileshop.biz.community.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalmetra.component.ui.view.pullrefresh.BaseViewHolder
import com.zalmetra.component.ui.view.pullrefresh.WDPullRefreshRecyclerView
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.community.protocol.Diary
import com.zalmetra.mobileshop.biz.community.widget.DiaryCommentItemView
import com.zalmetra.mobileshop.biz.community.widget.DiaryContentItemView
import com.zalmetra.mobileshop.biz.community.widget.DiaryDetailCell
import com.zalmetra.mobileshop.biz.community.widget.DiaryGoodsItemView
import com.zalmetra.mobileshop.biz.community.widget.DiaryImageItemView
import com.zalmetra.mobileshop.biz.community.widget.DiaryTitleItemView
import com.zalmetra.mobileshop.biz.community.widget.DiaryTopicItemView
import com.zalmetra.mobileshop.biz.community.widget.DiaryUserFocusedItemView
import com.zalmetra.mobileshop.biz.community.widget.DiaryUserItemView
import app.community2.CodedData
import app.util3.ViewUtils

class DiaryDetailAdapter(
  private val context: Context,
  val listener: OnDiaryActionListener,
  private val listType: DiaryListType
) : WDPullRefreshRecyclerView.PullRefreshAdapter() {

  enum class DiaryListType {
    DIARY_DETAIL,
    DIARY_FOCUS
  }

  /**
   * One entry per rendered row, not per diary; dividers are built with only a code.
   */
  private val items = mutableListOf<CodedData<*>>()

  override fun getContentCount(): Int {
    return items.size
  }

  override fun getContentItemViewType(position: Int): Int {
    return items[position].code
  }

  override fun bindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val itemViewType = getItemViewType(position)
    // The row is looked up by the holder's layout position rather than the position argument, and
    // nothing is bound when that position is beyond the content rows.
    val layoutPosition = holder.layoutPosition

    if (layoutPosition >= getContentCount()) return
    val data = items[layoutPosition]

    // Every non-divider row must hold a Diary and must have been created as a DiaryItemViewHolder,
    // or the casts in the else branch throw.
    when (itemViewType) {
      TYPE_DIVIDER -> {
        // dividers carry no data to bind
      }
      else -> {
        (holder as DiaryItemViewHolder).bindData(data.data as Diary)
      }
    }
  }

  override fun createContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
    val inflater = LayoutInflater.from(parent.context)
    when (viewType) {
      TYPE_DIVIDER -> {
        // The background set here is replaced in DividerViewHolder's init, which also applies the
        // row's size and margin.
        return DividerViewHolder(View(context).apply {
          setBackgroundColor(-0x1)
        })
      }
      TYPE_USER -> {
        val itemView = inflater.inflate(R.layout.diary_detail_item_user, parent, false) as DiaryUserItemView
        return DiaryItemViewHolder(itemView)
      }
      TYPE_FOCUS_USER -> {
        val itemView = inflater.inflate(R.layout.diary_recycler_item_user_focused, parent, false) as DiaryUserFocusedItemView
        return DiaryItemViewHolder(itemView)
      }
      TYPE_IMAGE -> {
        val itemView = inflater.inflate(R.layout.diary_detail_item_image, parent, false) as DiaryImageItemView
        itemView.type = listType
        return DiaryItemViewHolder(itemView)
      }
      TYPE_GOODS -> {
        val itemView = inflater.inflate(R.layout.diary_item_goods_list_view_holder, parent, false) as DiaryGoodsItemView
        return DiaryItemViewHolder(itemView)
      }
      TYPE_TITLE -> {
        val itemView = inflater.inflate(R.layout.diary_title_list_view_item, parent, false) as DiaryTitleItemView
        return DiaryItemViewHolder(itemView)
      }
      TYPE_CONTENT -> {
        val itemView = inflater.inflate(R.layout.diary_detail_item_content, parent, false) as DiaryContentItemView
        itemView.type = listType
        return DiaryItemViewHolder(itemView)
      }
      TYPE_COMMENTS -> {
        val itemView = inflater.inflate(R.layout.diary_detail_item_comment, parent, false) as DiaryCommentItemView
        return DiaryItemViewHolder(itemView)
      }
      // appendDiaries only emits TYPE_TOPIC_DIARY; TYPE_TOPIC rows can only come in through
      // setItems, and both use the same layout.
      TYPE_TOPIC -> {
        val itemView = inflater.inflate(R.layout.diary_item_topic_list_view_holder, parent, false) as DiaryTopicItemView
        return DiaryItemViewHolder(itemView)
      }
      TYPE_TOPIC_DIARY -> {
        val itemView = inflater.inflate(R.layout.diary_item_topic_list_view_holder, parent, false) as DiaryTopicItemView
        return DiaryItemViewHolder(itemView)
      }
    }

    // A code outside the listed types gets no holder from this method.
    return null
  }

  /**
   * For example, a first diary with images and content in DIARY_DETAIL mode on an empty list gives
   * USER, IMAGE, CONTENT, COMMENTS; each later diary adds a DIVIDER before its own rows.
   */
  fun appendDiaries(diaryList: List<Diary>) {
    for (diary in diaryList) {
      // A divider is skipped only for the first diary of the batch when the list was empty.
      if (getContentCount() != 0 || diaryList.indexOf(diary) != 0) {//先添加一个分割线
        items.add(CodedData<Any>(TYPE_DIVIDER))
      }

      // The header row type depends on listType: TYPE_USER for detail, TYPE_FOCUS_USER for focus.
      items.add(if (listType === DiaryListType.DIARY_DETAIL) CodedData(TYPE_USER, diary) else CodedData(TYPE_FOCUS_USER, diary))
      if (!diary.images.isNullOrEmpty()) {
        items.add(CodedData(TYPE_IMAGE, diary))
      }
      if (!diary.imageGoods.isNullOrEmpty()) {
        items.add(CodedData(TYPE_GOODS, diary))
      }
      //日记详情才显示标题
      if (!diary.postTitle.isNullOrEmpty() && listType === DiaryListType.DIARY_DETAIL) {
        items.add(CodedData(TYPE_TITLE, diary))
      }
      if (!diary.spannedContent.isNullOrEmpty()) {
        items.add(CodedData(TYPE_CONTENT, diary))
      }
      if (!diary.topicList.isNullOrEmpty()) {
        items.add(CodedData(TYPE_TOPIC_DIARY, diary))
      }
      // The comments row is always added, so every diary yields at least a header and a comments
      // row.
      items.add(CodedData(TYPE_COMMENTS, diary))
    }
    notifyDataSetChanged()
  }

  /**
   * A null list leaves the current rows untouched, while an empty list clears them.
   */
  fun setDiaries(list: List<Diary>?) {
    if (list != null) {
      items.clear()
      appendDiaries(list)
    }
  }

  /**
   * The rows are taken as given, with no dividers added, so their codes must match the types
   * handled above.
   */
  fun setItems(diaryItems: List<CodedData<*>>) {
    items.clear()
    items.addAll(diaryItems)
    notifyDataSetChanged()
  }

  class DividerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    init {
      // The divider fills the parent's width, is 1 pixel high and has a 9 dp bottom margin.
      val layoutParams = RecyclerView.LayoutParams(-1, 1)
      layoutParams.bottomMargin = ViewUtils.dpToPxOrZero(itemView.context, 9)
      itemView.setBackgroundColor(-0x19191a)
      itemView.layoutParams = layoutParams
    }
  }

  inner class DiaryItemViewHolder(itemView: DiaryDetailCell) : BaseViewHolder<Diary>(itemView) {

    private val cell: DiaryDetailCell? = itemView

    override fun bindData(data: Diary) {
      cell?.tag = data
      cell?.setListener(listener)
      cell?.bind(data)
    }
  }

  /**
   * Each cell receives this listener at bind time, so its like, share, collect and comment actions
   * reach the adapter's owner.
   */
  interface OnDiaryActionListener {
    fun onLikeClick(diary: Diary)
    fun onShareClick(diary: Diary)
    fun onCollectClick(diary: Diary)
    fun onCommentClick(diary: Diary)
  }

  /**
   * These codes serve directly as RecyclerView view types, so they must stay distinct.
   */
  companion object {
    const val TYPE_USER = 1
    const val TYPE_IMAGE = 2
    const val TYPE_GOODS = 3
    const val TYPE_TITLE = 4
    const val TYPE_CONTENT = 5
    const val TYPE_COMMENTS = 6
    const val TYPE_DIVIDER = 7
    const val TYPE_TOPIC = 8
    const val TYPE_TOPIC_DIARY = 9
    const val TYPE_FOCUS_USER = 10
  }

}
