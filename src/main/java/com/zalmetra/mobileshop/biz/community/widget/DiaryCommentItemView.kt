/*
 * Binds a diary's footer area in a list cell: read count, applause toggle, like and comment
 * counts, and a preview of at most two comments. Each bind clears and rebuilds the comment
 * preview, so the same view can be reused for another diary. Clicks go through DiaryClickListener
 * instances that carry the diary and a mode number. Applause changes are forwarded to the
 * inherited mListener.
 */
package com.zalmetra.mobileshop.biz.community.widget

import text.StringUtils

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zalmetra.component.util.ActivityUtils
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.community.protocol.Diary
import app.util3.ViewUtils

class DiaryCommentItemView(context: Context, attrs: AttributeSet) :
    DiaryDetailCell(context, attrs) {
    private val commentContainer: LinearLayout by lazy { findViewById<LinearLayout>(R.id.comment_container) }
    private val commentCountContainer: View by lazy { findViewById<View>(R.id.comment_count_container) }
    private val commentTextView: TextView by lazy { findViewById<TextView>(R.id.diary_list_item_comment_tv) }
    private val praiseTextView: TextView by lazy { findViewById<TextView>(R.id.diary_list_item_praise_tv) }
    private val applauseView: ApplauseView by lazy { findViewById<ApplauseView>(R.id.diary_list_item_applause) }
    private val applauseHopSpot: View by lazy { findViewById<View>(R.id.applause_hop_spot) }
    private val readCountView: TextView by lazy { findViewById<TextView>(R.id.diary_list_read_count) }
    override fun bind(diary: Diary) {
        readCountView.text = context.getString(R.string.community_read_count, diary.pageViews)

        // The callback runs only for a signed-out user and opens the login screen; for a signed-in
        // user the click toggles the applause inside ApplauseView.
        applauseView.setOnViewClickListener(applauseHopSpot) {
            ActivityUtils.startUniversalLoginActivity(
                context,
                15
            )
        }
        // A liked diary sets the icon directly, without animation, and darkens the count's color.
        // Otherwise cancelOrReset stops any animation left from an earlier bind, or resets the
        // icon.
        if (diary.liked) {
            applauseView.applaud()
            praiseTextView.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayDark))
        } else {
            applauseView.cancelOrReset()
            praiseTextView.setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayMiddle))
        }
        // Either toggle direction calls onShareClick with this diary; the new state is not passed
        // on.
        applauseView.setOnUserClickListener(object : ApplauseView.OnUserClickListener {
            override fun onApplaudChanged(applauded: Boolean) {
                mListener?.onShareClick(diary)
            }
        })
        praiseTextView.text = diary.likeCount.toString()
        praiseTextView.setOnClickListener(DiaryClickListener(this,diary,0))
        commentTextView.text = diary.commentCount.toString()
        commentCountContainer.setOnClickListener(DiaryClickListener(diary,this))
        // Clears views from an earlier bind so that previews don't pile up on a reused cell.
        commentContainer.removeAllViews()
        val comments = diary.comments
        //评论不存在
        if (comments==null||comments.isEmpty()) {
            commentContainer.addView(TextView(context).apply {
                setText(R.string.community_say_sth)
                setTextColor(ContextCompat.getColor(context, R.color.TextColorGrayLight))
                textSize = 13f
                setPadding(0, 0, 0, ViewUtils.dpToPxOrZero(context, 12))
                layoutParams = LinearLayout.LayoutParams(-1, -1)
            })
            commentContainer.setOnClickListener(
                DiaryClickListener(this,diary,2)
            )
        } else if (!StringUtils.isEmpty(comments)) {
            var count = 0
            // Only the first two comments get a view; count keeps rising for the rest, but nothing
            // else reads it.
            for (comment in comments) {
                if (count < 2) {
                    // A comment with no user or no display name renders as just the colon followed
                    // by the content.
                    val replySomeone: String = comment.user?.displayName?:""
                    val content: String =comment.content?:""
                    // The second comment gets a 10dp bottom margin and the first gets 7dp; when
                    // there is only one comment, it gets 7dp.
                    val isLastItem = count == 1
                    commentContainer.addView(TextView(context).apply {
                        // Example: name "Ann" and content "hi" give "Ann：hi", of length 6. The
                        // bold dark span covers 0–3 and the content span covers 4–6, skipping the
                        // colon at index 3.
                        val commentBuilder =
                            SpannableStringBuilder(replySomeone + "：" + content)
                        commentBuilder.setSpan(
                            ForegroundColorSpan(
                                ContextCompat.getColor(
                                    context,
                                    R.color.TextColorGrayDark
                                )
                            ), 0, replySomeone.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        commentBuilder.setSpan(
                            StyleSpan(Typeface.BOLD),
                            0,
                            replySomeone.length,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        commentBuilder.setSpan(
                            ForegroundColorSpan(
                                ContextCompat.getColor(
                                    context,
                                    R.color.TextColorGrayDark
                                )
                            ),
                            replySomeone.length + 1,
                            commentBuilder.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        text = commentBuilder
                        layoutParams = ViewGroup.MarginLayoutParams(-2, -2).apply {
                            bottomMargin = ViewUtils.dpToPxOrZero(
                                context,
                                if (isLastItem) 10 else 7
                            )
                        }
                    })
                }
                count++
            }
            // The footer shows the diary's total comment count, not the number previewed. Its
            // say_sth view has its own mode 4 click, while the rest of the container uses mode 3.
            val commentCount = diary.commentCount
            val footer = LayoutInflater.from(context)
                .inflate(R.layout.diary_comment_footer, commentContainer, false)
            footer.findViewById<TextView>(R.id.total_comment_count).text =
                context.getString(R.string.community_see_all_comments, commentCount)
            footer.findViewById<View>(R.id.say_sth).setOnClickListener(DiaryClickListener(this,diary,4))
            commentContainer.addView(footer)
            commentContainer.setOnClickListener(DiaryClickListener(this,diary,3))

        }
    }
    companion object {
        const val DEFAULT_MODE = 0
    }

}
