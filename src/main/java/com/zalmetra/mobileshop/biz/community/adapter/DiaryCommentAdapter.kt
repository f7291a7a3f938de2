/*
 * Feeds a RecyclerView with one flat list of coded entries for a diary's comment thread: top-level
 * comments, replies, "show more" rows, and a separator row for any other code. Each entry's
 * integer code is used as the view type, so onCreateViewHolder inflates one layout per code and
 * onBindViewHolder casts the entry's value to the type that code expects. The parent and reply
 * holders share the same like logic: they flip the comment's liked flag and count in place,
 * refresh the count label, and then report to the listener. Row clicks are handed to dispatcher
 * objects built from the adapter and the bound item.
 */
package com.zalmetra.mobileshop.biz.community.adapter

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.zalmetra.component.ui.view.NetImageView
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.community.protocol.DiaryComment
import com.zalmetra.mobileshop.biz.community.protocol.DiaryCommentMore
import com.zalmetra.mobileshop.biz.community.widget.ApplauseView
import app.profile.DispatchClickListener
import app.community2.CodedValue
import app.dispatch.ClickDispatcher
import app.checkout.click.TextColors

class DiaryCommentAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each entry's code decides both its row layout and the type its value is cast to. The value
     * must be a DiaryComment for codes 1 and 2 and a DiaryCommentMore for code 3, or binding fails
     * with a ClassCastException.
     */
    private var items = arrayListOf<CodedValue<*>>()
    /**
     * Set either directly or through setListener. It may be null, in which case like toggles still
     * change the comment and the label but nobody is told.
     */
    internal var listener: CommentActionListener? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Returning the code as the view type ties codes 1, 2 and 3 to their holders. Every other
        // code falls through to the separator layout in onCreateViewHolder.
        return items[position].code
    }

    fun setCommentItems(commentItems: ArrayList<CodedValue<*>>) {
        // Keeps the caller's list reference rather than copying it, so later edits the caller
        // makes to that list only appear after another notify. notifyDataSetChanged rebinds every
        // visible row.
        items = commentItems
        notifyDataSetChanged()
    }

    fun setListener(listener: CommentActionListener) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Codes other than 1 to 3 are separator rows with nothing to bind, so no branch handles
        // them.
        when (items[position].code) {
            1 -> {
                val comment = items[position].value as DiaryComment
                (holder as CommentParentViewHolder).bind(comment)
            }
            2 -> {
                val comment = items[position].value as DiaryComment
                (holder as CommentChildViewHolder).bind(comment)
            }
            3 -> {
                val more = items[position].value as DiaryCommentMore
                (holder as CommentMoreViewHolder).bind(more)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            1 -> {
                val view = inflater.inflate(R.layout.item_comment_new, parent, false)
                CommentParentViewHolder(view)
            }
            2 -> {
                val view = inflater.inflate(R.layout.item_comment_child_new, parent, false)
                CommentChildViewHolder(view)
            }
            3 -> {
                val view = inflater.inflate(R.layout.item_comment_new_more, parent, false)
                CommentMoreViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.item_comment_line, parent, false)
                CommentLineViewHolder(view)
            }
        }
    }

    /**
     * Holder for a top-level comment. Its views are looked up once per holder, and bind then
     * resets them for each comment, because the holder may have shown another comment before.
     */
    internal inner class CommentParentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val authorBadge: TextView = itemView.findViewById(R.id.tv_is_author)
        private val avatar: SimpleDraweeView = itemView.findViewById(R.id.iv_header)
        private val likeLayout: View = itemView.findViewById(R.id.ll_like)

        private val likeIcon: ApplauseView = itemView.findViewById(R.id.iv_like)
        private val likeCount: TextView = itemView.findViewById(R.id.tv_like_count)

        private val userName: TextView = itemView.findViewById(R.id.tv_user_name)
        private val content: TextView = itemView.findViewById(R.id.tv_content)

        private val likeHotSpot: View = itemView.findViewById(R.id.like_hop_spot)

        init {
            // The avatar listener is set once for the holder's lifetime. bind stores the current
            // user in avatar.tag each time the holder is reused.
            avatar.setOnClickListener(TagNavigateClickListener.USER_INSTANCE)
        }

        fun bind(comment: DiaryComment) {
            authorBadge.visibility = if (comment.isAuthor) View.VISIBLE else View.GONE

            // Clears any click handler left on the like layout, so a recycled row carries none
            // over.
            likeLayout.setOnClickListener(null)

            avatar.setImageURI(comment.user?.imgUrl)
            avatar.tag = comment.user

            // Registered again on every bind, so the hot spot's action always belongs to the row
            // currently shown.
            likeIcon.setOnViewClickListener(likeHotSpot) {
                ActivityUtils.startUniversalLoginActivity(context, 58)
            }
            // Replaced on every bind so the closure captures the current comment and not one from
            // an earlier use of this recycled view.
            likeIcon.setOnUserClickListener(object : ApplauseView.OnUserClickListener {
                override fun onApplaudChanged(applauded: Boolean) {
                    // The branch is chosen from the flag before it is flipped. Example: liked with
                    // a count of 3 gives a count of 2 and the flag becomes false. Unliking at a
                    // count of 1 gives 0, which hides the label.
                    if (comment.isDigged) {
                        comment.digCount--
                        likeCount.text = comment.digCount.toString()
                        likeCount.visibility = if (comment.digCount > 0) View.VISIBLE else View.GONE
                    } else {
                        comment.digCount++
                        likeCount.text = comment.digCount.toString()
                        likeCount.visibility = if (comment.digCount > 0) View.VISIBLE else View.GONE
                    }
                    // The flip happens after the count change, so the listener receives the
                    // comment with both values already updated.
                    comment.isDigged = !comment.isDigged
                    listener?.onLikeChanged(comment)
                }
            })
            // Icon state and label color are rebuilt from the model, because a recycled view may
            // still show the previous row's liked state.
            if (comment.isDigged) {
                likeIcon.applaud()
                TextColors.applyTextColor(itemView, R.color.TextColorGrayDark, likeCount)
            } else {
                likeIcon.cancelOrReset()
                TextColors.applyTextColor(itemView, R.color.TextColorGrayMiddle, likeCount)
            }
            likeCount.text = comment.digCount.toString()
            likeCount.visibility = if (comment.digCount > 0) View.VISIBLE else View.GONE

            userName.text = comment.user?.displayName ?: ""
            itemView.tag = comment.user
            // Empty content shows a single space with no time. Otherwise the text is "message
            // time" with the time styled. Example: content "Nice" and ctime "10:05" give "Nice
            // 10:05", and the span covers 5 to 10.
            val commentContent = if (TextUtils.isEmpty(comment.content)) " " else {
                val message = comment.content ?: ""
                val timeText = comment.ctime ?: ""
                val text = String.format("%s %s", message, timeText)
                val spannable = SpannableString(text)
                spannable.setSpan(TextAppearanceSpan(context,
                        R.style.community_comment_time),
                        text.lastIndexOf(timeText), text.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable
            }
            content.text = commentContent
            // A new DispatchClickListener is built on every bind with the adapter, this holder and
            // the current comment.
            itemView.setOnClickListener(DispatchClickListener(this@DiaryCommentAdapter, this,
                    comment))
        }
    }

    /**
     * Holder for a reply. Its like handling matches the parent holder, but its avatar is a
     * NetImageView and its text names the user being replied to.
     */
    internal inner class CommentChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val authorBadge: TextView = itemView.findViewById(R.id.tv_is_author)
        private val avatar: NetImageView = itemView.findViewById(R.id.iv_header)

        private val likeIcon: ApplauseView = itemView.findViewById(R.id.iv_like)
        private val likeCount: TextView = itemView.findViewById(R.id.tv_like_count)

        private val userName: TextView = itemView.findViewById(R.id.tv_user_name)
        private val content: TextView = itemView.findViewById(R.id.tv_content)

        private val likeHotSpot: View = itemView.findViewById(R.id.like_hop_spot)


        init {
            avatar.setOnClickListener(TagNavigateClickListener.USER_INSTANCE)
        }

        fun bind(comment: DiaryComment) {
            authorBadge.visibility = if (comment.isAuthor) View.VISIBLE else View.GONE

            avatar.setImageURI(comment.user?.imgUrl)
            avatar.tag = comment.user

            likeIcon.setOnViewClickListener(likeHotSpot) {
                ActivityUtils.startUniversalLoginActivity(context, 58)
            }
            likeIcon.setOnUserClickListener(object : ApplauseView.OnUserClickListener {
                override fun onApplaudChanged(applauded: Boolean) {
                    if (comment.isDigged) {
                        comment.digCount--
                        likeCount.text = comment.digCount.toString()
                        likeCount.visibility = if (comment.digCount > 0) View.VISIBLE else View.GONE
                    } else {
                        comment.digCount++
                        likeCount.text = comment.digCount.toString()
                        likeCount.visibility = if (comment.digCount > 0) View.VISIBLE else View.GONE
                    }
                    comment.isDigged = !comment.isDigged
                    listener?.onLikeChanged(comment)
                }
            })
            if (comment.isDigged) {
                likeIcon.applaud()
                TextColors.applyTextColor(itemView, R.color.TextColorGrayDark, likeCount)
            } else {
                likeIcon.cancelOrReset()
                TextColors.applyTextColor(itemView, R.color.TextColorGrayMiddle, likeCount)
            }
            likeCount.text = comment.digCount.toString()
            likeCount.visibility = if (comment.digCount > 0) View.VISIBLE else View.GONE

            userName.text = comment.user?.displayName ?: ""
            itemView.tag = comment.user

            // Empty content again shows a single space. Otherwise the reply prefix, the replied-to
            // name and the time are assembled into the text.
            val commentContent = if (TextUtils.isEmpty(comment.content)) " " else {
                val repliedName = comment.replyToUser?.displayName
                val message = comment.content ?: ""
                val timeText = comment.ctime ?: ""
                // Example: name "Ann", content "ok" and ctime "9:00" give "回复Ann : ok 9:00". The
                // gray span then runs from 2 to 6, covering "Ann" and the space after it. A null
                // name is written as "null" by String.format, but the gray span is skipped.
                val text = String.format("回复%s : %s %s", repliedName, message, timeText)
                val spannable = SpannableString(text)
                if (!TextUtils.isEmpty(repliedName)) {
                    // Gray out the replied user's name that follows the two-character reply prefix
                    spannable.setSpan(ForegroundColorSpan(Color.parseColor("#9E9E9E")), 2, 2 + (repliedName?.length
                            ?: 0) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                if (!TextUtils.isEmpty(timeText)) {
                    // The time style starts at the last occurrence of timeText and runs to the
                    // end of the text. It is skipped when ctime is null or empty.
                    spannable.setSpan(TextAppearanceSpan(context,
                            R.style.community_comment_time),
                            text.lastIndexOf(timeText), text.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                spannable
            }
            content.text = commentContent

            itemView.setOnClickListener(DispatchClickListener(this@DiaryCommentAdapter, this, comment))
        }
    }

    /**
     * Holder for the "show more" row under a comment group.
     */
    internal inner class CommentMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val moreText: TextView
        private val groupLayout: View

        init {
            moreText = itemView.findViewById(R.id.tv_more)
            groupLayout = itemView.findViewById(R.id.ll_group)
        }

        fun bind(commentMore: DiaryCommentMore) {
            // The resource string gets offset minus one as its argument, for example 6 gives 5.
            // Html.fromHtml applies any markup in the formatted string.
            moreText.text = Html.fromHtml(context.getString(R.string.community_comment_show_more, commentMore.offset - 1))
            // The whole group layout is clickable, and a new ClickDispatcher is built with the
            // adapter and the bound DiaryCommentMore on every bind.
            groupLayout.setOnClickListener(ClickDispatcher(this@DiaryCommentAdapter, commentMore))
        }
    }

    /**
     * Separator row with no views to bind. It is used for every code other than 1 to 3.
     */
    internal class CommentLineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Callbacks for row actions. onLikeChanged is called after the comment's flag and count have
     * already been changed locally.
     */
    interface CommentActionListener {
        fun onLikeChanged(comment: DiaryComment)
        fun onMoreClick(commentMore: DiaryCommentMore)
        fun onAvatarClick(view: View, comment: DiaryComment)
        fun onLikeHotSpotClick(view: View, comment: DiaryComment)
    }
}
