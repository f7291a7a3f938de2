/*
 * A bottom-sheet dialog for reporting a comment. showForComment resets the selection and requests
 * the reason list for a comment id, and ReportCallback fills reasons and refreshes the adapter
 * when the list arrives. Tapping a reason either makes it the single selection or, for the reason
 * that matches the text check, opens its link and closes the dialog. The confirm button acts as
 * cancel until a reason is chosen; after that, submit sends the report through UserApi.
 */
package app.popup

import action.ActionItem
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.userapi.UserApi
import com.zalmetra.component.ui.view.CheckImage
import com.zalmetra.mobileshop.R
import com.zalmetra.mobileshop.biz.goods.goodsdetail.comment.GoodsCommentApi
import com.zalmetra.mobileshop.databinding.DialogCommentReportBinding
import home.guide.BonusItemClickListener
import app.click.SchemeRouter

class CommentReportDialog(context: Context) : Dialog(context, R.style.Dialog_Bottom) {
    internal val binding = DialogCommentReportBinding.inflate(LayoutInflater.from(context))
    /**
     * ReportCallback replaces this list's contents, and the adapter renders it row by row.
     */
    internal val reasons = ArrayList<ActionItem>()
    private var selectedReason: ActionItem? = null
    private var commentId = ""
    private var commentService: GoodsCommentApi? = null
    private var reportService: UserApi? = null
    internal var adapter: ReportAdapter? = null

    init {
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        commentService = GoodsCommentApi(getContext())
        reportService = UserApi(getContext())

        window?.setGravity(Gravity.BOTTOM)
        binding.btnOk.setOnClickListener(ReportClickListener(this, 0))
        binding.close.setOnClickListener(ReportClickListener(this, 1))

        adapter = ReportAdapter()
        binding.listView.setOnItemClickListener(BonusItemClickListener(this))
        binding.listView.adapter = adapter
    }

    fun onSubmitClick(view: View?) {
        // With no reason chosen the button reads as cancel, so a click only dismisses the dialog.
        if (selectedReason != null) {
            if (reportService != null) {
                reportService!!.feedBack("14", commentId, selectedReason!!.name, ReportSubmitCallback(this, context))
            }
        } else {
            dismiss()
        }
    }

    fun onReasonClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
        // A name containing the literal checked here skips selection and opens that reason's
        // action link instead; a null name is treated as empty.
        if (!reasons[position].name.orEmpty().contains("其他")) {
            binding.btnOk.text = "确认"
            // Clears isSelected on every other row, so at most one reason is selected at a time;
            // for example, tapping position 2 leaves only reasons[2] selected.
            var index = 0
            for (item in reasons) {
                item.isSelected = index == position
                index++
            }
            selectedReason = reasons[position]
            adapter?.notifyDataSetChanged()
            return
        }
        SchemeRouter.openLink(context, reasons[position].action)
        dismiss()
    }

    fun showForComment(commentId: String) {
        // Resets the previous comment's selection and button label before loading, so a reused
        // instance starts fresh.
        binding.loadView.showLoading()
        binding.btnOk.text = "取消"
        selectedReason = null
        this.commentId = commentId
        if (commentService != null) {
            commentService!!.getReportReasonList(commentId, ReportCallback(this, context))
        }
        adapter?.notifyDataSetChanged()
        show()
    }

    inner class ReportAdapter : BaseAdapter() {

        override fun getCount(): Int {
            return reasons.size
        }

        override fun getItem(position: Int): Any {
            return reasons[position]
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, view: View?, viewGroup: ViewGroup?): View {
            val rootView: View
            val holder: ViewHolder
            // Rows are recycled through the holder stored in the view tag, and a new row is
            // inflated only when no view is passed in.
            if (view == null) {
                rootView = LayoutInflater.from(viewGroup!!.context).inflate(R.layout.dialog_comment_report_list_item, viewGroup, false)
                holder = ViewHolder(rootView)
                rootView.tag = holder
            } else {
                holder = view.tag as ViewHolder
                rootView = view
            }
            val item = reasons[position]
            holder.titleView.text = item.name
            // The last row shows an arrow instead of the check image, and every other row shows
            // the check image.
            holder.arrowView.visibility = if (position == reasons.size - 1) View.VISIBLE else View.GONE
            holder.checkImage.visibility = if (position == reasons.size - 1) View.GONE else View.VISIBLE
            holder.checkImage!!.isChecked = item.isSelected
            return rootView
        }
    }

    private class ViewHolder(rootView: View) {
        val titleView: TextView = rootView.findViewById<TextView>(com.lihang.R.id.title)
        val checkImage: CheckImage = rootView.findViewById<CheckImage>(R.id.check_img)
        val arrowView: ImageView = rootView.findViewById<ImageView>(R.id.arrow)
    }
}
