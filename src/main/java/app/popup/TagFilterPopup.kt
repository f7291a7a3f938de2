/*
 * Drop-down popup that lists string tags in a TagListView inside a scroll view, four tags per row.
 * showTags rebuilds the Tag objects and highlights the selected index. It then sizes the scroll
 * view to at most five rows, shows the popup at the anchor and scrolls to the selected row.
 * Tapping a tag dismisses the popup and reports the tag's index in the latest list to the
 * registered OnTagClickListener.
 */
package app.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zalmetra.component.protocol.UIColor
import com.zalmetra.component.ui.view.tagview.Tag
import com.zalmetra.component.ui.view.tagview.TagBg
import com.zalmetra.component.ui.view.tagview.TagListView
import com.zalmetra.mobileshop.R
import app.util3.ViewUtils

class TagFilterPopup(private val mContext: Context) {
    private var listener: OnTagClickListener? = null
    private var tagView: TagListView? = null
    private var popup: DropDownPopup? = null
    /**
     * Holds the Tag objects last passed to the view. onTagSelected finds positions in this list,
     * so it is replaced in the same step as setTags.
     */
    private var tags: ArrayList<Tag> = ArrayList()
    private var scrollView: View? = null


    init {
        val contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_rank_list_filter, null, false)
        tagView = contentView.findViewById(R.id.tagListView)
        scrollView = contentView.findViewById(R.id.scroll_view)

        tagView?.setTagTextSize(13)
        tagView?.setTagClickable(false)
        tagView?.setMaxLength(4)
        tagView?.setTagWidth(ViewUtils.dpToPxOrZero(mContext, 76))
        tagView?.setTagViewTextColor(ContextCompat.getColor(mContext, R.color.TextColorGrayDark))
        tagView?.setTagViewBackgroundRes(R.drawable.bg_stroke_black_round30dp)
        tagView?.setTagClickable(true)
        popup = DropDownPopup(mContext, contentView)
        tagView?.setOnTagClickListener { view, tag ->
            onTagSelected(view, tag)
        }
    }

    fun scrollToRow(row: Int, rowHeightDp: Int) {
        // The second argument is multiplied directly into a scroll offset, so showTags passes a
        // row height already converted to pixels.
        scrollView?.scrollTo(0, row * rowHeightDp)
    }

    fun onTagSelected(view: TextView?, tag: Tag?) {
        popup?.dismiss()
        // indexOf compares against the current list. A tag that is not found gives -1, and that
        // value still reaches the listener.
        val pos = this.tags.indexOf(tag)
        listener?.onTagClick(pos)
    }

    fun setOnTagClickListener(listener: OnTagClickListener) {
        this.listener = listener
    }

    interface OnTagClickListener {
        fun onTagClick(pos: Int)
    }

    fun showTags(anchorView: View, tags: List<String>, selectedPos: Int) {
        if (tagView != null) {
            this.tags = ArrayList()
            for ((index, tagString: String) in tags.withIndex()) {
                val tag = Tag(tagString)
                // Only the matching index gets a dark filled background with white text. A
                // selectedPos outside the list highlights nothing.
                if (index == selectedPos) {
                    tag.setBg(TagBg(UIColor(ContextCompat.getColor(mContext, R.color.TextColorGrayDark)), 1, UIColor(ContextCompat.getColor(mContext, R.color.TextColorGrayDark)), ViewUtils.dpToPxOrZero(mContext, 30)))
                    tag.setTextColor(UIColor(ContextCompat.getColor(mContext, R.color.TextColorWhite)))
                }
                this.tags.add(tag)
            }
            val tagView = tagView
            tagView?.setTags(this.tags)

        }
        // four tags per row, at most five rows visible
        val rowNum: Int = tags.size % 4
        val rowHeight = 47
        // Ceiling of size divided by four. For example, 10 tags make 2 full rows with a remainder
        // of 2, so 3 rows; 0 tags make 0 rows.
        var displayRowNum = (tags.size / 4).run { if (rowNum > 0) (this + 1) else this }
        // The variable is reused to hold pixels, with the row count capped at five. For example,
        // 22 tags need 6 rows but get a height of 5 × 47 dp.
        displayRowNum = (ViewUtils.dpToPxOrZero(mContext, rowHeight) * (if (displayRowNum < 5) displayRowNum else 5))
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, displayRowNum)
        scrollView!!.layoutParams = params

        popup?.showAtAnchor(anchorView)
        val offY = ViewUtils.dpToPxOrZero(mContext, rowHeight)
        val rowIndex = selectedPos / 4
        // Posted so the scroll runs after the popup is shown and the new height is applied. For
        // example, selectedPos 9 is row 2, so the view scrolls down by 2 × 47 dp.
        scrollView?.post {
            scrollToRow(rowIndex, offY)
        }
    }

}
